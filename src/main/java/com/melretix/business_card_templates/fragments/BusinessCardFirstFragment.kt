/*
 * Shows one of twelve business card layouts, picked by the "type" argument, fills it with the
 * stored card whose name equals the "int2" argument, and exports the drawn layout as a PDF.
 * onCreateView inflates the layout and stores its views in the fields that the rest of the class
 * shares. onViewCreated then builds the view model from the application's database, observes all
 * cards and writes the matching one into those views and into businessCardData. A fab tap runs
 * checkStoragePermission, then showPdfNameDialog, then savePdf. savePdf draws the card view on the
 * main thread and hands the page to savePdfToFile on the IO dispatcher, while the dialog also
 * updates the database row and navigates back to the main screen.
 */
package com.melretix.business_card_templates.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

import com.melretix.business_card_templates.MyApplication
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.adapters.CardsAdapter
import com.melretix.business_card_templates.adsImplementation.showAdAndGo
import com.melretix.business_card_templates.database.BusinessCardData
import com.melretix.business_card_templates.database.BusinessCardDatabase
import com.melretix.business_card_templates.database.BusinessCardRepository
import com.melretix.business_card_templates.database.BusinessCardViewModel
import com.melretix.business_card_templates.database.BusinessCardViewModelFactory
import com.melretix.business_card_templates.database.Converters
import com.melretix.business_card_templates.databinding.FragmentBusinessCardEightBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardElevenBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardFirstBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardFirstOneBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardFiveBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardFourBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardNineBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardSevenBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardSixBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardTenBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardThreeBinding
import com.melretix.business_card_templates.databinding.FragmentBusinessCardTwoBinding

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BusinessCardFirstFragment : Fragment() {

    /**
     * Request code passed to ActivityCompat.requestPermissions on devices below Android 13;
     * nothing in this class reads it back.
     */
    private val REQUEST_CODE_STORAGE_PERMISSION = 8888
    /**
     * The text and image view fields are nullable and assigned only in initializeLayout, so the
     * observer writes to them through safe calls.
     */
    private var yourName: TextView? = null
    /**
     * Root layout of the card. Its measured width and height set the PDF page size in savePdf, and
     * the layout draws itself onto that page.
     */
    private lateinit var screenId : ConstraintLayout
    private var yourPosition: TextView? = null
    private var address: TextView? = null
    private var phoneNumber: TextView? = null
    private var email: TextView? = null
    private var website: TextView? = null
    private var company: TextView? = null
    /**
     * Layouts 0 to 4 and 8 point company1, slogan1 and logo1 at the same views as company, slogan
     * and logo, so the observer sets those views twice with the same value. Layouts 5 to 7 and 9
     * to 11 bind separate second views.
     */
    private var company1: TextView? = null
    private var slogan: TextView? = null
    private var slogan1: TextView? = null
    private var logo: ImageView? = null
    private var logo1: ImageView? = null
    /**
     * Set in onViewCreated from MyApplication. setupViewModel reads it, and so does the database
     * update started from the PDF name dialog.
     */
    lateinit var database : BusinessCardDatabase
    /**
     * Holds the card found by the observer and stays uninitialized until a match arrives. The fab
     * checks isInitialized, because showPdfNameDialog reads and changes this object.
     */
    lateinit var businessCardData: BusinessCardData
    private lateinit var mainViewModel: BusinessCardViewModel
    private lateinit var fab : ImageView
    /**
     * Both this field and layoutBinding end up holding the same inflated binding object;
     * onCreateView returns the root of layoutBinding.
     */
    private var binding: ViewBinding? = null
    private var layoutBinding: ViewBinding? = null
    private  lateinit var back : ImageView

    /**
     * Runs before onViewCreated, so every view field that onViewCreated uses, including the
     * lateinit back and fab, is already assigned here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = determineLayoutBasedOnCondition()
        initializeLayout(inflater, container, layoutId)
        return layoutBinding?.root
    }

    /**
     * Must run after database is set. The provider is scoped to this fragment, so the factory only
     * builds a new BusinessCardViewModel when none is stored for this owner yet.
     */
    private fun setupViewModel() {
        val cardDAO = database.cardDAO()

        val repository= BusinessCardRepository(cardDAO)

        mainViewModel = ViewModelProvider(
            this,
            BusinessCardViewModelFactory(repository)
        ).get(BusinessCardViewModel::class.java)
    }

    /**
     * Maps the layout type to a binding class: 0 and 1 use the two "First" bindings, and 2 to 11
     * use Two to Eleven. For example, type 5 inflates FragmentBusinessCardFiveBinding with its own
     * company1, slogan1 and logo1. Any other value, such as 12 or -1, throws
     * IllegalArgumentException during onCreateView.
     */
    private fun initializeLayout(inflater: LayoutInflater, container: ViewGroup?, layoutId: Int) {
        when (layoutId) {
            0 -> {
                val binding = FragmentBusinessCardFirstBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company
                slogan = binding.slogan
                slogan1 = binding.slogan
                logo = binding.logo
                logo1 = binding.logo
                back = binding.back
                // Every branch has to assign back, fab and screenId, since they are lateinit and
                // onViewCreated and savePdf read them directly.
                fab = binding.fab
                layoutBinding = binding
            }
            1 -> {
                val binding = FragmentBusinessCardFirstOneBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company
                slogan = binding.slogan
                slogan1 = binding.slogan
                logo = binding.logo
                logo1 = binding.logo
                                back = binding.back
                                fab = binding.fab
                layoutBinding = binding

            }
            2-> {
                val binding = FragmentBusinessCardTwoBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company
                slogan = binding.slogan
                slogan1 = binding.slogan
                logo = binding.logo
                logo1 = binding.logo
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            3-> {
                val binding = FragmentBusinessCardThreeBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company
                slogan = binding.slogan
                slogan1 = binding.slogan
                logo = binding.logo
                logo1 = binding.logo
                back = binding.back
                fab =binding.fab
                layoutBinding = binding
            }
            4-> {
                val binding = FragmentBusinessCardFourBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company
                slogan = binding.slogan
                slogan1 = binding.slogan
                logo = binding.logo
                logo1 = binding.logo
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            5-> {
                val binding = FragmentBusinessCardFiveBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company1
                slogan = binding.slogan
                slogan1 = binding.slogan1
                logo = binding.logo
                logo1 = binding.logo1
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            6-> {
                val binding = FragmentBusinessCardSixBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company1
                slogan = binding.slogan
                slogan1 = binding.slogan1
                logo = binding.logo
                logo1 = binding.logo1
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            7-> {
                val binding = FragmentBusinessCardSevenBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company1
                slogan = binding.slogan
                slogan1 = binding.slogan1
                logo = binding.logo
                logo1 = binding.logo1
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            8-> {
                val binding = FragmentBusinessCardEightBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements  similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company
                slogan = binding.slogan
                slogan1 = binding.slogan
                logo = binding.logo
                logo1 = binding.logo
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            9-> {
                val binding = FragmentBusinessCardNineBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company1
                slogan = binding.slogan
                slogan1 = binding.slogan1
                logo = binding.logo
                logo1 = binding.logo1
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            10-> {
                val binding = FragmentBusinessCardTenBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company1
                slogan = binding.slogan
                slogan1 = binding.slogan1
                logo = binding.logo
                logo1 = binding.logo1
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            11-> {
                val binding = FragmentBusinessCardElevenBinding.inflate(inflater, container, false)
                this.binding = binding
                // Assign UI elements similarly
                screenId = binding.screenId
                yourName = binding.yourName
                yourPosition = binding.yourPosition
                address = binding.address
                phoneNumber = binding.phoneNumber
                email = binding.email
                website = binding.website
                company = binding.company
                company1 = binding.company1
                slogan = binding.slogan
                slogan1 = binding.slogan1
                logo = binding.logo
                logo1 = binding.logo1
                back = binding.back
                fab = binding.fab
                layoutBinding = binding
            }
            else -> throw IllegalArgumentException("Unknown layout ID: $layoutId")
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Casts the application to MyApplication to reach the shared database instance; any other
        // application class would cause a ClassCastException here.
        database = (requireActivity().application as MyApplication).database

        setupViewModel()

        // requireArguments throws if the fragment has no arguments at all, while a missing "int2"
        // key only gives null.
        val nameToFind = requireArguments().getString("int2")

        // The observer runs again on every change to the card list and scans the whole list. Each
        // match overwrites businessCardData and the views, so with duplicate names the last match
        // in the list wins, and the dialog always edits the latest emitted row.
        mainViewModel.allNotes.observe(viewLifecycleOwner, Observer {notes->
            for (note in notes) {
                // Check if the name of the current note matches the name you want to find
                if (note.name == nameToFind) {
                    // When "int2" is missing, this yields null and no card is loaded. The fab then
                    // does nothing.
                    val currentNote = nameToFind?.let {
                        // The dialog later edits the object built here and passes it to the DAO
                        // update.
                        note.copy() }
                    if (currentNote !=null) {
                        businessCardData = currentNote
                        yourName?.text = businessCardData.name
                        yourPosition?.text = businessCardData.position
                        company?.text = businessCardData.companyName
                        company1?.text = businessCardData.companyName
                        // Both logo views get the same URI built from the stored byte data; in
                        // single-logo layouts they are the same view.
                        logo?.setImageURI(Converters.toUri(businessCardData.byteArray))
                        logo1?.setImageURI(Converters.toUri(businessCardData.byteArray))
                        address?.text = businessCardData.address
                        slogan?.text = businessCardData.slogan
                        slogan1?.text = businessCardData.slogan
                        phoneNumber?.text = businessCardData.phoneNumber
                        website?.text = businessCardData.website
                        email?.text = businessCardData.email

                    }
                }
            }
           })
        // This back handler is registered once and enabled only after the fab is tapped; it is
        // tied to the view lifecycle.
        val backHandler = object : OnBackPressedCallback(false) {
            // Goes back to the main fragment through the navigation graph action instead of the
            // default back behaviour.
            override fun handleOnBackPressed() {
                findNavController().navigate(R.id.action_businesscardFirstFragment_to_mainFragment)
            }
        }
        // Registering with viewLifecycleOwner removes the callback when this view is destroyed, so
        // a recreated view does not stack a second copy.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backHandler)

        // The on-screen back button always returns to the main screen.
        back.setOnClickListener {
            // Calling handleOnBackPressed directly skips the isEnabled check, so this button
            // navigates even while the system back handler is still disabled.
            backHandler.handleOnBackPressed()

        }
        fab.setOnClickListener {
            // Does nothing until the card has been loaded
            if (!::businessCardData.isInitialized) return@setOnClickListener

            // On Android 13 and later the name dialog opens from the permission callback.
            // Below 13 it opens here only if the write permission is already granted.
            checkStoragePermission()

            // Set right after checkStoragePermission returns, without waiting for the dialog, so
            // system back goes to the main screen after the first tap even if the dialog is
            // cancelled.
            backHandler.isEnabled = true
        }

        // When the adapter's imageClick flag is set, the fab shows the download icon. savePdf
        // reads the same flag and clears it.
        if(CardsAdapter.imageClick){
            fab.setImageResource(R.drawable.downlod_btn)
        }
    }

    /**
     * The launcher is created as a property so it is registered before the fragment reaches
     * STARTED, as registerForActivityResult requires. The dialog opens whatever the answer, since
     * the app's own document needs no image access.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        // The granted result is ignored, so the dialog opens whether the permission was granted or
        // denied.
        showPdfNameDialog(requireContext())
    }

    private fun checkStoragePermission() {
        // TIRAMISU is API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and above
            requestPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
                showPdfNameDialog(requireContext())
            } else {
                ActivityCompat.requestPermissions(requireActivity(),
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_STORAGE_PERMISSION
                )
            }
        }
    }

    /**
     * Prefills the field with the card's current cardName. OK with a trimmed non-empty name
     * renames the card, writes the PDF, updates the row and leaves the screen. For example, "
     * Acme  " becomes "Acme" and the file "Acme.pdf". OK with a blank name just closes the dialog,
     * and nothing is saved.
     */
    private fun showPdfNameDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Enter PDF Name")

        val pdfNameEditText = EditText(context).apply {
           setText(businessCardData.cardName)
        }
        builder.setView(pdfNameEditText)

        builder.setPositiveButton("OK") { _, _ ->
            val pdfName = pdfNameEditText.text.toString().trim()
            if (pdfName.isNotEmpty()) {

                businessCardData.cardName = pdfName  // Set the cardName in your data object.

                // savePdf draws the card while this view still exists, which has to happen before
                // navigation below tears it down.
                savePdf(businessCardData.cardName.toString())  // Use the cardName when saving the PDF.

                // The update is not tied to the fragment's lifecycle. It can finish after
                // navigation, and it runs at the same time as the IO write started by savePdf.
                GlobalScope.launch{


                    // Update the database
                    database.cardDAO().update(businessCardData)

                }
                // Navigation is passed in as the block showAdAndGo runs; the card was already
                // drawn above.
                showAdAndGo(requireActivity()) {
                    findNavController().navigate(R.id.action_businesscardFirstFragment_to_mainFragment)
                }
            }
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.cancel()
        }

        // getButton returns null until the dialog is shown, so the button colours are applied
        // after show().
        val dialog = builder.create()
        dialog.show()

        // Set text color for positive and negative buttons
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, R.color.app_static_color))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, R.color.app_static_color))
    }

    /**
     * Produces a one-page document whose page size equals the view's pixel size; a 1080 by 600
     * view gives a 1080 by 600 page numbered 1. PageInfo.Builder rejects a width or height of
     * zero, so the view must already be laid out.
     */
    private fun savePdf(pdfFileName: String) {
        val fileName = "$pdfFileName.pdf"
        // The view is drawn here on the main thread; only the file is written on the IO thread.
        val mPdfDocument = PdfDocument()

        val width = screenId.width
        val height = screenId.height
        val pageInfo = PdfDocument.PageInfo.Builder(width, height, 1).create()
        val mPage = mPdfDocument.startPage(pageInfo)
        val canvas: Canvas = mPage.canvas
        // Renders the whole card view hierarchy onto the page canvas; finishPage has to come
        // before writeTo.
        screenId.draw(canvas)
        mPdfDocument.finishPage(mPage)

        // The document is closed only after all writes in this coroutine finish, because writeTo
        // cannot be used on a closed PdfDocument.
        GlobalScope.launch(Dispatchers.IO) {
            savePdfToFile(mPdfDocument, fileName)

            if (CardsAdapter.imageClick) {
                savePdfToFile(mPdfDocument, fileName)
                // Clearing the flag here means later openings show the default fab icon unless the
                // flag is set again elsewhere.
                CardsAdapter.imageClick = false
            }

            mPdfDocument.close()
        }
    }

    /**
     * Writes to a "Business Card Maker" folder under the public Documents directory and creates
     * missing parent folders. FileOutputStream truncates an existing file, so saving under the
     * same name replaces the earlier PDF.
     */
    private suspend fun savePdfToFile(pdfDocument: PdfDocument, pdfFileName: String) {
        val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Business Card Maker")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val file = File(directory, pdfFileName)

        try {
            val outputStream: OutputStream = FileOutputStream(file)
            // use closes the stream even when writeTo throws, and an IOException then reaches the
            // catch below.
            outputStream.use { pdfDocument.writeTo(it) }
            // The toasts are skipped once the fragment is detached, since requireActivity() and
            // requireContext() would throw then.
            if (isAdded) {
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), "PDF saved successfully", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: IOException) {
            // Only IOException is caught; any other exception from the write escapes the
            // coroutine.
            if (isAdded) showToast("PDF could not be saved")
        }
    }

    /**
     * Posts the toast to the UI thread because callers run on the IO dispatcher. requireActivity
     * throws once the fragment is detached, so callers check isAdded first.
     */
    private fun showToast(message: String) {
        requireActivity().runOnUiThread {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * getInt returns 0 when "type" is missing, which selects layout 0. The value is logged under
     * the tag "position" before being returned.
     */
    private fun determineLayoutBasedOnCondition(): Int {
        Log.d("position",requireArguments().getInt("type").toString())
        return requireArguments().getInt("type")
    }



}
