/*
 * Builds a two-column grid of the PDFs found in one Documents subfolder and shows them through the
 * GetSavedImages adapter. onCreateView inflates the layout once and starts the banner.
 * onViewCreated sets up the grid, shows the empty label when getData finds nothing, and then
 * either fills the adapter at once or first asks for a permission that depends on the API level.
 * Each getData call scans the folder again.
 */
package com.melretix.business_card_templates.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretix.business_card_templates.adsImplementation.showBanner
import com.melretix.business_card_templates.databinding.FragmentDownloadBinding
import com.melretix.business_card_templates.downlods_pdf.Model
import android.net.Uri
import java.io.File

/**
 * Lists the PDFs saved in the "Business Card Maker" folder in a two-column grid. That folder lies
 * in Documents, where the preview saves them, on every API level.
 */
class DownloadFragment : Fragment() {

    /**
     * Request code for the permission request below Tiramisu; its result goes to the hosting
     * activity, not to the launcher below.
     */
    private val REQUEST_CODE_STORAGE_PERMISSION = 8888
    private lateinit var rv: RecyclerView
    private lateinit var binding : FragmentDownloadBinding
    /**
     * Keeps the root view across onCreateView calls on the same fragment instance, so a returning
     * fragment reuses its binding and does not load the banner again.
     */
    private var _view : View? = null

    /**
     * Registered in a property initializer so that it exists before the fragment is created, which
     * registerForActivityResult requires.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            // The launcher is launched only from onViewCreated, after rv is assigned, so rv is
            // initialised here. The app's own PDFs are listed whatever the answer.
            rv.adapter = GetSavedImages(requireContext(), getData())
            if (!isGranted) {
                Toast.makeText(requireContext(), "Storage Permission Denied!", Toast.LENGTH_SHORT)
                    .show()
            }
        }

    /**
     * Returns one Model for each file whose extension is exactly "pdf", in the reverse of the
     * order listFiles gives. For a.pdf, b.txt, c.PDF and a subfolder, only a.pdf is added, because
     * the extension check is case-sensitive. If the folder is missing, it tries to create it,
     * shows a toast and returns an empty list.
     */
    private fun getData(): ArrayList<Model> {
        val modelList = ArrayList<Model>()
        var targetPath: File
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q the folder is Documents/Business Card Maker as well.
            targetPath = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Business Card Maker")
            if (targetPath.exists()) {
                val files = targetPath.listFiles()
                // listFiles returns null when the path is not a readable directory, and the list
                // then stays empty.
                if (files != null) {
                    // newest-listed entries first
                    for (file in files.reversed()) {
                        if (file.isFile && file.extension == "pdf") {
                            val model = Model()
                            model.uri = Uri.fromFile(file)
                            modelList.add(model)
                        }
                    }
                }
            } else {
                try {
                    // mkdir creates only the last level and returns false rather than throwing
                    // when the parent is missing; the toast is shown either way.
                    targetPath.mkdir()
                    Toast.makeText(requireContext(), "Source Not Found", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // The subfolder is passed inside the type string, which resolves to the same Documents
            // path as the branch above.
            targetPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "Business Card Maker")
            if (targetPath.exists()) {
                val files = targetPath.listFiles()
                if (files != null) {
                    for (file in files.reversed()) {
                        if (file.isFile && file.extension == "pdf") {
                            val model = Model()
                            model.uri = Uri.fromFile(file)
                            modelList.add(model)
                        }
                    }
                }
            } else {
                try
                {
                    targetPath.mkdir()
                    Toast.makeText(requireContext(), "Source Not Found", Toast.LENGTH_SHORT).show()
                }
                catch (e:Exception)
                {
                    e.printStackTrace()
                }
            }

        }
        return modelList
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_view == null) {
            binding = FragmentDownloadBinding.inflate(inflater, container, false)
            _view = binding.root

            requireContext().showBanner(binding.include.layoutAdView, binding.include.adViewContainer, binding.ads)
        }
        return _view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv = binding.recyclerView
        rv.layoutManager = GridLayoutManager(requireContext(), 2)
        rv.setHasFixedSize(true)

        // The folder is scanned here for the empty check and again for the adapter, so a missing
        // folder gets its own mkdir attempt and toast on each scan. Nothing in this class hides
        // the label once it is shown.
        if (getData().size <= 0) {
            binding.emptyId.visibility = View.VISIBLE
        }

        // From Tiramisu on, READ_MEDIA_IMAGES is requested through the launcher, whose callback
        // sets the adapter; below Tiramisu, WRITE_EXTERNAL_STORAGE is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                rv.adapter = GetSavedImages(requireContext(), getData())
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                rv.adapter = GetSavedImages(requireContext(), getData())

            } else {
                // This fragment sets no adapter on this path; the answer arrives in the activity's
                // onRequestPermissionsResult with code 8888.
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_STORAGE_PERMISSION
                )
            }
        }
    }

}
