package com.melretix.business_card_templates;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fullscreenBackgroundColor = 2130903583;
        public static int fullscreenTextColor = 2130903584;

        private attr() {
        }
    }

    public static final class drawable {
        public static int back = 2131165455;
        public static int business_card_0 = 2131165464;
        public static int business_card_1 = 2131165465;
        public static int business_card_10 = 2131165466;
        public static int business_card_11 = 2131165467;
        public static int business_card_2 = 2131165468;
        public static int business_card_3 = 2131165469;
        public static int business_card_4 = 2131165470;
        public static int business_card_5 = 2131165471;
        public static int business_card_6 = 2131165472;
        public static int business_card_7 = 2131165473;
        public static int business_card_8 = 2131165474;
        public static int business_card_9 = 2131165475;
        public static int businesscard_back_0 = 2131165476;
        public static int businesscard_back_1 = 2131165477;
        public static int businesscard_back_10 = 2131165478;
        public static int businesscard_back_11 = 2131165479;
        public static int businesscard_back_2 = 2131165480;
        public static int businesscard_back_3 = 2131165481;
        public static int businesscard_back_4 = 2131165482;
        public static int businesscard_back_5 = 2131165483;
        public static int businesscard_back_6 = 2131165484;
        public static int businesscard_back_7 = 2131165485;
        public static int businesscard_back_8 = 2131165486;
        public static int businesscard_back_9 = 2131165487;
        public static int businesscard_front_0 = 2131165488;
        public static int businesscard_front_1 = 2131165489;
        public static int businesscard_front_10 = 2131165490;
        public static int businesscard_front_11 = 2131165491;
        public static int businesscard_front_2 = 2131165492;
        public static int businesscard_front_3 = 2131165493;
        public static int businesscard_front_4 = 2131165494;
        public static int businesscard_front_5 = 2131165495;
        public static int businesscard_front_6 = 2131165496;
        public static int businesscard_front_7 = 2131165497;
        public static int businesscard_front_8 = 2131165498;
        public static int businesscard_front_9 = 2131165499;
        public static int change_temp = 2131165500;
        public static int create = 2131165520;
        public static int create_business = 2131165521;
        public static int create_businesscard = 2131165522;
        public static int done_btn = 2131165528;
        public static int down_icon = 2131165529;
        public static int downloads = 2131165530;
        public static int downlod_btn = 2131165531;
        public static int eight_email = 2131165532;
        public static int eight_location = 2131165533;
        public static int eight_phone = 2131165534;
        public static int eight_web = 2131165535;
        public static int email_icon_2 = 2131165536;
        public static int gradient_background = 2131165539;
        public static int ic_launcher_background = 2131165550;
        public static int ic_launcher_foreground = 2131165551;
        public static int icon_ = 2131165560;
        public static int icon_1 = 2131165561;
        public static int icon_10 = 2131165562;
        public static int icon_11 = 2131165563;
        public static int icon_2 = 2131165564;
        public static int icon_3 = 2131165565;
        public static int icon_4 = 2131165566;
        public static int icon_5 = 2131165567;
        public static int icon_6 = 2131165568;
        public static int icon_7 = 2131165569;
        public static int icon_8 = 2131165570;
        public static int icon_9 = 2131165571;
        public static int loc = 2131165572;
        public static int location_icon = 2131165573;
        public static int location_icon_1 = 2131165574;
        public static int location_icon_2 = 2131165575;
        public static int location_icon_3 = 2131165576;
        public static int mail = 2131165588;
        public static int mail_icon = 2131165589;
        public static int mail_icon_1 = 2131165590;
        public static int mail_icon_2 = 2131165591;
        public static int mail_icon_3 = 2131165592;
        public static int main_back = 2131165593;
        public static int pdf_icon = 2131165655;
        public static int phone = 2131165656;
        public static int phone_icon = 2131165657;
        public static int phone_icon_1 = 2131165658;
        public static int phone_icon_2 = 2131165659;
        public static int phone_icon_3 = 2131165660;
        public static int phone_icon_4 = 2131165661;
        public static int primum = 2131165662;
        public static int privacy_policy = 2131165663;
        public static int rate_us = 2131165664;
        public static int rectangle_back = 2131165665;
        public static int roundview = 2131165666;
        public static int save_profile = 2131165667;
        public static int share = 2131165668;
        public static int share_icon = 2131165669;
        public static int splash_screen = 2131165670;
        public static int ten_loc = 2131165671;
        public static int ten_mail = 2131165672;
        public static int ten_phone = 2131165673;
        public static int ten_website = 2131165674;
        public static int update_icon = 2131165678;
        public static int web_icon = 2131165679;
        public static int web_icon_1 = 2131165680;
        public static int web_icon_2 = 2131165681;
        public static int web_icon_3 = 2131165682;
        public static int web_icon_4 = 2131165683;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_splash_screen = 2131492893;
        public static int adaptive_ad_layout = 2131492894;
        public static int cards_item_text = 2131492898;
        public static int custom_gallery_view = 2131492900;
        public static int dialog_loading = 2131492916;
        public static int fcm_notification = 2131492918;
        public static int fragment_business_card_eight = 2131492919;
        public static int fragment_business_card_eleven = 2131492920;
        public static int fragment_business_card_first = 2131492921;
        public static int fragment_business_card_first_one = 2131492922;
        public static int fragment_business_card_five = 2131492923;
        public static int fragment_business_card_four = 2131492924;
        public static int fragment_business_card_nine = 2131492925;
        public static int fragment_business_card_seven = 2131492926;
        public static int fragment_business_card_six = 2131492927;
        public static int fragment_business_card_ten = 2131492928;
        public static int fragment_business_card_three = 2131492929;
        public static int fragment_business_card_two = 2131492930;
        public static int fragment_create_businesscard = 2131492931;
        public static int fragment_download = 2131492932;
        public static int fragment_main = 2131492933;
        public static int fragment_saved_profiles = 2131492934;
        public static int fragment_template = 2131492935;
        public static int fragment_update = 2131492936;
        public static int item_layout = 2131492939;

        private layout() {
        }
    }

    public static final class id {
        public static int action_businesscardFirstFragment_to_mainFragment = 2131296314;
        public static int action_createBusinesscardFragment_to_BusinessCardFirstFragment = 2131296317;
        public static int action_createBusinesscardFragment_to_templateFragment = 2131296318;
        public static int action_mainFragment_to_downloadFragment = 2131296321;
        public static int action_mainFragment_to_savedProfilesFragment = 2131296322;
        public static int action_mainFragment_to_templateFragment = 2131296323;
        public static int action_savedProfilesFragment_to_businesscardFirstFragment = 2131296329;
        public static int action_savedProfilesFragment_to_updateFragment = 2131296330;
        public static int action_templateFragment_to_createBusinesscardFragment = 2131296331;
        public static int action_templateFragment_to_updateFragment = 2131296332;
        public static int action_updateFragment_to_businesscardFirstFragment = 2131296334;
        public static int action_updateFragment_to_templateFragment = 2131296335;
        public static int ad_view_container = 2131296338;
        public static int address = 2131296340;
        public static int addressId = 2131296341;
        public static int ads = 2131296344;
        public static int back = 2131296362;
        public static int btnCreate = 2131296379;
        public static int btnCreate2 = 2131296380;
        public static int btnDownload = 2131296381;
        public static int btnSaved = 2131296382;
        public static int businessCardFirstFragment = 2131296383;
        public static int cardViewMain = 2131296388;
        public static int changeTemplate = 2131296398;
        public static int company = 2131296409;
        public static int company1 = 2131296410;
        public static int createBusinesscardFragment = 2131296423;
        public static int downloadFragment = 2131296449;
        public static int downlod_img = 2131296450;
        public static int email = 2131296468;
        public static int emptyId = 2131296470;
        public static int fab = 2131296478;
        public static int fcm_icon = 2131296480;
        public static int fcm_short_dis = 2131296481;
        public static int front = 2131296496;
        public static int guideline = 2131296512;
        public static int imageView = 2131296527;
        public static int imageView1 = 2131296528;
        public static int imageView10 = 2131296529;
        public static int imageView11 = 2131296530;
        public static int imageView12 = 2131296531;
        public static int imageView13 = 2131296532;
        public static int imageView14 = 2131296533;
        public static int imageView16 = 2131296534;
        public static int imageView17 = 2131296535;
        public static int imageView2 = 2131296536;
        public static int imageView3 = 2131296537;
        public static int imageView4 = 2131296538;
        public static int imageView5 = 2131296539;
        public static int imageView6 = 2131296540;
        public static int imageView7 = 2131296541;
        public static int imageView8 = 2131296542;
        public static int imageView9 = 2131296543;
        public static int include = 2131296545;
        public static int inputAddress = 2131296549;
        public static int inputCompany = 2131296550;
        public static int inputEmail = 2131296551;
        public static int inputLogo = 2131296552;
        public static int inputName = 2131296553;
        public static int inputPhone = 2131296554;
        public static int inputPosition = 2131296555;
        public static int inputSlogan = 2131296556;
        public static int inputWebsite = 2131296557;
        public static int iv_fcm_feature = 2131296562;
        public static int layout_adView = 2131296567;
        public static int ll_title_desc = 2131296577;
        public static int logo = 2131296579;
        public static int logo1 = 2131296580;
        public static int mainFragment = 2131296583;
        public static int mainView = 2131296584;
        public static int mainView1 = 2131296585;
        public static int name = 2131296645;
        public static int nav_graph = 2131296647;
        public static int nav_host_fragment = 2131296648;
        public static int pdfName = 2131296697;
        public static int pdfView = 2131296698;
        public static int phone = 2131296701;
        public static int phoneNumber = 2131296702;
        public static int position = 2131296704;
        public static int preview = 2131296707;
        public static int privacy_policy = 2131296708;
        public static int rate_us = 2131296712;
        public static int recyclerView = 2131296715;
        public static int removeAds = 2131296716;
        public static int rl_app_detail = 2131296723;
        public static int savedProfilesFragment = 2131296729;
        public static int screenId = 2131296733;
        public static int share = 2131296752;
        public static int share_img = 2131296753;
        public static int slogan = 2131296766;
        public static int slogan1 = 2131296767;
        public static int templateFragment = 2131296810;
        public static int textView = 2131296818;
        public static int textView3 = 2131296819;
        public static int textView4 = 2131296820;
        public static int textView7 = 2131296821;
        public static int toolBarText = 2131296836;
        public static int tv_ad = 2131296848;
        public static int tv_fcm_long_dis = 2131296849;
        public static int tv_title = 2131296850;
        public static int update = 2131296855;
        public static int updateFragment = 2131296856;
        public static int view = 2131296859;
        public static int view0 = 2131296860;
        public static int view1 = 2131296861;
        public static int view3 = 2131296862;
        public static int view4 = 2131296863;
        public static int view5 = 2131296864;
        public static int website = 2131296873;
        public static int yourName = 2131296884;
        public static int yourPosition = 2131296885;

        private id() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int add_company_logo = 2131886107;
        public static int address = 2131886108;
        public static int ads = 2131886109;
        public static int app_name = 2131886111;
        public static int application_id = 2131886113;
        public static int appopen = 2131886114;
        public static int bannerad = 2131886115;
        public static int business_card = 2131886122;
        public static int company_name = 2131886152;
        public static int company_slogan = 2131886153;
        public static int create_business_card = 2131886155;
        public static int default_web_client_id = 2131886156;
        public static int design_your_professional_identity = 2131886157;
        public static int dummy_button = 2131886159;
        public static int dummy_content = 2131886160;
        public static int email = 2131886161;
        public static int empty_saved_files = 2131886162;
        public static int gcm_defaultSenderId = 2131886172;
        public static int google_api_key = 2131886173;
        public static int google_app_id = 2131886174;
        public static int google_crash_reporting_api_key = 2131886175;
        public static int google_storage_bucket = 2131886176;
        public static int interestitialad = 2131886179;
        public static int loading_ad = 2131886181;
        public static int phone = 2131886302;
        public static int preview = 2131886303;
        public static int project_id = 2131886304;
        public static int title_activity_perchases = 2131886319;
        public static int update_business_card = 2131886320;
        public static int website = 2131886322;
        public static int yourPosition = 2131886323;
        public static int your_name = 2131886324;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogTitleStyle = 2131951618;
        public static int Base_Theme_BusinessCard = 2131951706;
        public static int ThemeOverlay_BusinessCard_FullscreenContainer = 2131952255;
        public static int Theme_BusinessCard = 2131952163;
        public static int Theme_BusinessCard_Fullscreen = 2131952164;
        public static int Widget_Theme_BusinessCard_ActionBar_Fullscreen = 2131952738;
        public static int Widget_Theme_BusinessCard_ButtonBar_Fullscreen = 2131952739;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] FullscreenAttrs = {2130903583, 2130903584};
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
        public static int file_path = 2132082691;
        public static int file_paths = 2132082692;

        private xml() {
        }
    }

    public static final class color {
        public static int app_static_color = 2131034141;
        public static int background_color = 2131034142;
        public static int black = 2131034147;
        public static int black_overlay = 2131034148;
        public static int item_bg = 2131034226;
        public static int light_blue_600 = 2131034227;
        public static int light_blue_900 = 2131034228;
        public static int light_blue_A200 = 2131034229;
        public static int light_blue_A400 = 2131034230;
        public static int text_color = 2131034904;
        public static int white = 2131034907;

        private color() {
        }
    }

    public static final class font {
        public static int lato_bold = 2131230720;
        public static int lato_regular = 2131230721;
        public static int montserrat_extrabold = 2131230722;
        public static int montserrat_extralight = 2131230723;
        public static int roboto_bold = 2131230724;
        public static int roboto_light = 2131230725;

        private font() {
        }
    }
}
