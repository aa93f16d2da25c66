/*
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad. showBanner
 * hides the banner areas, and showAdAndGo goes straight on to what follows the ad.
 */
package com.melretix.business_card_templates.adsImplementation

import android.app.Activity
import android.content.Context
import android.view.View

fun showBanner(context: Context, layoutAdView: View, adViewContainer: View, ads: View) {
    layoutAdView.visibility = View.GONE
    adViewContainer.visibility = View.GONE
    ads.visibility = View.GONE
}

@JvmName("showBannerOn")
fun Context.showBanner(layoutAdView: View, adViewContainer: View, ads: View) =
    showBanner(this, layoutAdView, adViewContainer, ads)

fun showAdAndGo(activity: Activity, go: () -> Unit) {
    go()
}

@JvmName("showAdAndGoOn")
fun Activity.showAdAndGo(go: () -> Unit) = showAdAndGo(this, go)
