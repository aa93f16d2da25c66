/*
 * Lets the user edit a stored business card and save it back to the database. On view creation it
 * builds a view model over the application's database, reads a card id from shared preferences
 * and, when the id is valid, fills the form from the matching row once the observed list delivers
 * it. The update click checks the fields, builds a new BusinessCardData that reuses the loaded
 * card's id and card name, writes it through the DAO, and navigates to businessCardFirstFragment
 * after showAdAndGo's callback. The logo view first asks for a media or storage permission that
 * depends on the SDK level, then swaps in a listener that opens the gallery.
 */
package com.melretix.business_card_templates.fragments

import android.Manifest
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
import android.widget.Toast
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
import com.melretix.business_card_templates.database.Converters
import com.melretix.business_card_templates.databinding.FragmentUpdateBinding
import com.melretix.business_card_templates.utiles.MySharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateFragment : Fragment() {
    private lateinit var viewModel: BusinessCardViewModel
    lateinit var database: BusinessCardDatabase
    /**
     * Supplies the id and cardName carried into the updated row; as a lateinit it has no value
     * until setAllViews finds a matching row.
     */
    private lateinit var loadedCard:  BusinessCardData
    /**
     * Comes from the stored card's bytes through Converters.toUri, or from a gallery pick, and is
     * null when neither has happened; the update passes it to Converters.fromUri.
     */
    private var selectedImageUri: Uri? = null
    private lateinit var binding  : FragmentUpdateBinding
    /**
     * Rebuilt on each successful update click and carries the name under "int2" and the template
     * under "type".
     */
    lateinit var bundle: Bundle
    lateinit var businessCard: BusinessCardData
    /**
     * Used only on the pre-API 33 path; after a grant there, the next tap finds the permission
     * held and opens the picker.
     */
    private val REQUEST_CODE_STORAGE_PERMISSION = 8888
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
    // Inflate the layout for this fragment
        binding = FragmentUpdateBinding.inflate(inflater,container,false)
       return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the application class is not MyApplication.
        val myApplication = requireActivity().application as MyApplication
        database = myApplication.database
        val cardDao = database.cardDAO()
        val repository = BusinessCardRepository(cardDao)
        val factory = BusinessCardViewModelFactory(repository)
        // Scoped to this fragment, so the factory is used only when no view model exists yet for
        // this owner.
        viewModel = ViewModelProvider(this, factory)[BusinessCardViewModel::class.java]
       // Only ids of 0 or more load a card. Otherwise loadedCard stays unassigned, and the
       // update click ends in the catch block below.
       val cardId  = MySharedPreferences(requireContext()).getUpdateEntity("my_entity",-1)
        if (cardId>=0){
        setAllViews(cardId)
        }
        // These listeners are attached whether or not a card id was found.
        imageClick()
        validation()
        changeTemp()
}

    private fun changeTemp() {
        binding.changeTemplate.setOnClickListener {
            val bundle = Bundle()
            // The "updateT" flag set to 1 goes to the template screen; the form's current text is
            // not saved before navigating.
            bundle.putInt("updateT",1)
            findNavController().navigate(R.id.action_updateFragment_to_templateFragment,bundle)
        }
    }

    private fun validation() {
        binding.update.setOnClickListener {
            // Checks run in a fixed order and only the first empty field gets an error. For
            // example, with the name filled and both position and company empty, only position is
            // marked. Errors set on earlier clicks are not cleared. If editText is null, the
            // expression yields the string "null", which is not empty.
            if (binding.inputName.editText?.text.toString().isEmpty()) {
                binding.inputName.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputPosition.editText?.text.toString().isEmpty()) {
                binding.inputPosition.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputCompany.editText?.text.toString().isEmpty()) {
                binding.inputCompany.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputSlogan.editText?.text.toString().isEmpty()) {
                binding.inputSlogan.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputAddress.editText?.text.toString().isEmpty()) {
                binding.inputAddress.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputWebsite.editText?.text.toString().isEmpty()) {
                binding.inputWebsite.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputEmail.editText?.text.toString().isEmpty()) {
                binding.inputEmail.error = "Field cannot be empty"
                return@setOnClickListener
            } else if (binding.inputPhone.editText?.text.toString().isEmpty()) {
                binding.inputPhone.error = "Field cannot be empty"
                return@setOnClickListener
            }
            val mySharedPreferences = MySharedPreferences(requireContext())
            try {
                // Kept inside the try, so a failure here or when reading an unassigned loadedCard
                // shows as a Toast instead of a crash.
                val imageArray = Converters.fromUri(selectedImageUri)
                // Reusing loadedCard.id lets the DAO update target the existing row; the second
                // argument is the int stored under "my_key", or 1 if it is absent.
                businessCard = BusinessCardData(
                    loadedCard.id,
                    mySharedPreferences.getInt("my_key", 1),
                    binding.inputName.editText?.text.toString(),
                    binding.inputPosition.editText?.text.toString(),
                    binding.inputCompany.editText?.text.toString(),
                    binding.inputSlogan.editText?.text.toString(),
                    binding.inputAddress.editText?.text.toString(),
                    binding.inputWebsite.editText?.text.toString(),
                    binding.inputEmail.editText?.text.toString(),
                    binding.inputPhone.editText?.text.toString(),
                    loadedCard.cardName,
                    imageArray,

                )


                // launch returns at once, so the navigation below is queued without waiting for
                // the update to finish.
                GlobalScope.launch(Dispatchers.Main) {
                    database.cardDAO().update(businessCard)
                }
                bundle = Bundle()
                bundle.putString("int2", businessCard.name)
                bundle.putInt("type",businessCard.template)
                // Navigation happens only inside the callback handed to showAdAndGo.
                requireActivity().showAdAndGo{
                findNavController().navigate(
                    R.id.businessCardFirstFragment,
                    bundle
                )}

            } catch (e: Exception) {
                GlobalScope.launch(Dispatchers.Main) {

                    // If the exception has no message, toString on the null prints "null".
                    Toast.makeText(requireContext(), e.message.toString(), Toast.LENGTH_SHORT)
                        .show()

                }
            }

        }
    }

    private fun imageClick() {
        binding.inputLogo.setOnClickListener {

            // TIRAMISU is API 33, where READ_MEDIA_IMAGES applies; older versions check
            // WRITE_EXTERNAL_STORAGE instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_MEDIA_IMAGES
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // The result is delivered to requestPermissionLauncher.
                    requestPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    // This swaps the click listener, and the new listener opens the picker now.
                    setupGalleryButton()
                    binding.inputLogo.performClick()
                }
            }
            else {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) ==
                    PackageManager.PERMISSION_GRANTED) {
                    setupGalleryButton()
                    binding.inputLogo.performClick()
                } else {
                    // The result of this request goes to the activity, not to this fragment's
                    // launcher, so the listener stays as it is until a later tap sees the
                    // permission granted.
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_CODE_STORAGE_PERMISSION
                    )
                }
            }

        }
    }
    /**
     * This is registered as a property initializer because the Activity Result API requires
     * registration before the fragment starts. A grant only swaps the listener, so the user must
     * tap again to open the picker.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        if (isGranted) {
            setupGalleryButton()
        }
    }
    // Makes the logo view open the gallery picker
    private fun setupGalleryButton() {
        binding.inputLogo.setOnClickListener {
            // ACTION_PICK over MediaStore's external images lets the user choose one image and
            // return its content URI.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickImageLauncher.launch(intent)
        }
    }
    /**
     * Any result other than RESULT_OK, such as a cancel, keeps the previous URI and image.
     */
    private val pickImageLauncher  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            // data?.data can be null even with RESULT_OK; in that case the URI becomes null and
            // the image view is cleared.
            selectedImageUri = data?.data
            binding.inputLogo.setImageURI(selectedImageUri)
        }
    }
    private fun setAllViews(cardId: Int) {

        // This runs on every emission of allNotes and rewrites every field from the stored row. It
        // fills loadedCard only when a row's id matches.
        viewModel.allNotes.observe(viewLifecycleOwner) { notes ->

            for (element in notes){
                // Each element is compared, so if several rows share the id the last one wins, and
                // if none match the form stays unchanged.
                if (cardId==element.id){
                    loadedCard = element
                    binding.inputName.editText?.setText(element.name)
                    binding.inputPosition.editText?.setText(element.position)
                    binding.inputCompany.editText?.setText(element.companyName)
                    binding.inputSlogan.editText?.setText(element.slogan)
                    binding.inputAddress.editText?.setText(element.address)
                    binding.inputWebsite.editText?.setText(element.website)
                    binding.inputEmail.editText?.setText(element.email)
                    binding.inputPhone.editText?.setText(element.phoneNumber)
                    binding.inputLogo.setImageURI(Converters.toUri(element.byteArray))
                    selectedImageUri = Converters.toUri(element.byteArray)

                }
            }
        }
    }

    }
