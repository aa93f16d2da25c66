/*
 * Collects a business card's text fields and an optional logo image, checks that every text field
 * is filled, and stores the card through the database's card DAO. It then navigates to a card
 * screen, passing the card's name and template type. The view is inflated once and kept in _view,
 * so binding and the listeners set in onViewCreated all point at the same views. Tapping the logo
 * first checks the media or storage permission. Once the permission is held, setupGalleryButton
 * swaps in a picker listener, and pickImageLauncher shows the picked image and keeps its Uri for
 * the save step.
 */
package com.melretix.business_card_templates.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.melretix.business_card_templates.MyApplication
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.adsImplementation.showAdAndGo
import com.melretix.business_card_templates.database.BusinessCardData
import com.melretix.business_card_templates.database.BusinessCardDatabase
import com.melretix.business_card_templates.database.BusinessCardRepository
import com.melretix.business_card_templates.database.BusinessCardViewModel
import com.melretix.business_card_templates.database.BusinessCardViewModelFactory
import com.melretix.business_card_templates.database.CardDAO
import com.melretix.business_card_templates.database.Converters
import com.melretix.business_card_templates.databinding.FragmentCreateBusinesscardBinding
import com.melretix.business_card_templates.utiles.MySharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CreateBusinesscardFragment : Fragment() {
lateinit var binding: FragmentCreateBusinesscardBinding
lateinit var database: BusinessCardDatabase
lateinit var bundle: Bundle
var selectedImageUri: Uri? = null
private lateinit var viewModel: BusinessCardViewModel
lateinit var businessCard:BusinessCardData
/**
 * Request code sent with the storage permission request on devices below Android 13.
 */
private val REQUEST_CODE_STORAGE_PERMISSION=8888
/**
 * Lockout in milliseconds applied by disableButtonTemporarily after each logo tap.
 */
private val clickDelay = 1000L
/**
 * Cleared during the lockout, so a repeated logo tap is ignored until the delayed reset runs.
 */
private var isButtonClickable = true
/**
 * Keeps the inflated root across onCreateView calls, so binding keeps referring to the same views
 * when the fragment's view is requested again.
 */
private var _view: View? = null

/**
 * Registered as a property initializer because registerForActivityResult must be called before the
 * fragment is created. A grant only swaps the logo's listener, and a denial leaves it unchanged.
 */
private val requestPermissionLauncher: ActivityResultLauncher<String> =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            setupGalleryButton()
        }

    }


/**
 * Only RESULT_OK updates the logo, so a cancelled pick keeps the previous Uri and image. The
 * stored Uri is read later by the preview handler.
 */
private val pickImageLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            selectedImageUri = data?.data
            binding.inputLogo.setImageURI(selectedImageUri)
        }
    }


override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
): View? {
    // Inflate the layout once and reuse it
    if (_view == null) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        binding =
            FragmentCreateBusinesscardBinding.inflate(inflater, container, false)
        _view = binding.root
    }
    return _view

}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The database comes from the application object, so every screen that reads it this way
    // shares one instance.
    database = (requireActivity().application as MyApplication).database
    val dao: CardDAO = database.cardDAO()
    val repository = BusinessCardRepository(dao)
    // The ViewModel is scoped to this fragment, and the factory supplies the repository built on
    // the DAO above.
    viewModel = ViewModelProvider(this, BusinessCardViewModelFactory(repository)).get(BusinessCardViewModel::class.java)

    // Must run after database is assigned, because the preview handler's save step reads it.
    validation()
    binding.inputLogo.setOnClickListener {
        if (isButtonClickable) {
            // API 33 and above ask for READ_MEDIA_IMAGES, while older versions check
            // WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissionLauncher.launch(android.Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    setupGalleryButton()
                    // Fires the listener just installed by setupGalleryButton, so the gallery
                    // opens on this same tap instead of on a second one.
                    binding.inputLogo.performClick()
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    setupGalleryButton()
                    binding.inputLogo.performClick()
                } else {

                    // The result of this request goes to the activity's permission callback rather
                    // than to requestPermissionLauncher.
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_CODE_STORAGE_PERMISSION,
                    )
                }
            }

            // Runs on every branch, whether a permission prompt or the gallery was opened.
            disableButtonTemporarily(binding.inputLogo)

        }

    }

    binding.changeTemplate.setOnClickListener {
        findNavController().navigate(R.id.action_createBusinesscardFragment_to_templateFragment)
    }

}

/**
 * For example, a tap at 0 ms disables the view, and at 1000 ms the posted runnable re-enables it
 * and restores isButtonClickable.
 */
private fun disableButtonTemporarily(button: ImageView) {
    isButtonClickable = false
    button.isEnabled = false
    android.os.Handler().postDelayed({
        isButtonClickable = true
        button.isEnabled = true
    }, clickDelay)
}

private fun setupGalleryButton() {
    // Replaces the permission-checking listener for the rest of this view's life, so later taps
    // open the picker directly.
    binding.inputLogo.setOnClickListener {
        val galleryIntent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickImageLauncher.launch(galleryIntent)
    }
}


/**
 * The preview listener validates the fields, builds the card, inserts it and then navigates.
 */
private fun validation() {
    binding.preview.setOnClickListener {
        val nameText = binding.inputName.editText?.text.toString()
        // Checks run top to bottom and return at the first empty field. With name and email both
        // empty, only the name field gets the error.
        if (nameText.isEmpty()) {
            binding.inputName.error = "Field cannot be empty"
            return@setOnClickListener
        }
        val positionText = binding.inputPosition.editText?.text.toString()
        if (positionText.isEmpty()) {
            binding.inputPosition.error = "Field cannot be empty"
            return@setOnClickListener
        }
        val companyText = binding.inputCompany.editText?.text.toString()
        if (companyText.isEmpty()) {
            binding.inputCompany.error = "Field cannot be empty"
            return@setOnClickListener

        }
        val sloganText = binding.inputSlogan.editText?.text.toString()
        if (sloganText.isEmpty()) {
            binding.inputSlogan.error = "Field cannot be empty"
            return@setOnClickListener
        }
        val addressText = binding.inputAddress.editText?.text.toString()
        if (addressText.isEmpty()) {
            binding.inputAddress.error = "Field cannot be empty"
            return@setOnClickListener
        }
        val websiteText = binding.inputWebsite.editText?.text.toString()
        if (websiteText.isEmpty()) {
            binding.inputWebsite.error = "Field cannot be empty"
            return@setOnClickListener

        }
        val emailText = binding.inputEmail.editText?.text.toString()
        if (emailText.isEmpty()) {
            binding.inputEmail.error = "Field cannot be empty"
            return@setOnClickListener

        }

        val phoneText = binding.inputPhone.editText?.text.toString()
        if (phoneText.isEmpty()) {
            binding.inputPhone.error = "Field cannot be empty"
            return@setOnClickListener

        }
        val sharedPreferences = MySharedPreferences(requireContext())

        GlobalScope.launch(Dispatchers.Main) {
            try {
                // When no logo was picked, selectedImageUri is still null and is passed to
                // Converters.fromUri as is.
                val logoBytes = Converters.fromUri(selectedImageUri)
                // The template type is read from shared preferences under "my_key" and is 0 when
                // nothing has been stored.
                val keyType=sharedPreferences.getInt("my_key", 0)

                 // The text fields are read again from the inputs rather than taken from the
                 // validated locals above.
                 businessCard = BusinessCardData(
                    0,
                    keyType,
                    binding.inputName.editText?.text.toString(),
                    binding.inputPosition.editText?.text.toString(),
                    binding.inputCompany.editText?.text.toString(),
                    binding.inputSlogan.editText?.text.toString(),
                    binding.inputAddress.editText?.text.toString(),
                    binding.inputWebsite.editText?.text.toString(),
                    binding.inputEmail.editText?.text.toString(),
                    binding.inputPhone.editText?.text.toString(),
                    "",
                    logoBytes
                )
                val dao: CardDAO = database.cardDAO()
                dao.insert(businessCard)
                // The destination receives the card name under "int2" and the template under
                // "type".
                bundle = Bundle()
                bundle.putString("int2",businessCard.name)
                bundle.putInt("type",businessCard.template)
                // Navigation runs inside the callback given to showAdAndGo, so it happens only
                // when that helper invokes the callback.
                showAdAndGo (requireActivity()) {
                    findNavController().navigate(R.id.action_createBusinesscardFragment_to_BusinessCardFirstFragment,bundle)
                }

            } catch (e: Exception) {
                // Any exception from converting the image, inserting or navigating is shown as a
                // short toast with its message.
                GlobalScope.launch(Dispatchers.Main) {
                    Toast.makeText(requireContext(), e.message.toString(), Toast.LENGTH_SHORT).show()
                }
            }

        }


    }
}


}
