/*
 * Turns a list of Model file URIs into grid rows, each with the file's name, an open button and a
 * share button. Every bind converts the file path into a content URI from the app's FileProvider,
 * and both actions pass that URI to other apps through intents that grant read access. One
 * clickable flag is shared by all rows, so a tap on any button blocks every row for a second,
 * while only the tapped button is drawn disabled.
 */
package com.melretix.business_card_templates.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.melretix.business_card_templates.R
import com.melretix.business_card_templates.downlods_pdf.Model
import java.io.File

class GetSavedImages(private val context: Context, private val models: ArrayList<Model>) :
    RecyclerView.Adapter<GetSavedImages.ViewHolder>() {

    private var isButtonClickable = true
    private val clickDelay: Long = 1000L
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.custom_gallery_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fileUri = models[position].uri
        // Every Model must carry a uri with a path, or this line throws. getUriForFile throws
        // IllegalArgumentException for a file outside the paths set up for that authority.
        val filePath = fileUri?.path!!
        val file = File(filePath)
        val contentUri = FileProvider.getUriForFile(
            context, context.packageName + ".fileprovider", file
        )
        // contentUri has the content scheme, so the name comes from the provider query.
        holder.pdfName.text = getFileNameFromUri(context, contentUri)
        holder.pdfView.setOnClickListener {
            if (isButtonClickable) {
                openPdfWithIntent(context, contentUri)
                disableButtonTemporarily(holder.pdfView)
            }

        }
        holder.pdfShare.setOnClickListener {
            if (isButtonClickable) {
                sharePdfFile(context, contentUri)
                disableButtonTemporarily(holder.pdfShare)
            }
        }
    }

    /**
     * The task is posted on the current thread's looper and re-enables the flag and the button
     * after clickDelay, 1000 ms. Clicks in that window are ignored because both listeners check
     * the flag first.
     */
    fun disableButtonTemporarily(button: ImageView) {
        isButtonClickable = false
        button.isEnabled = false

        android.os.Handler().postDelayed({
            isButtonClickable = true
            button.isEnabled = true
        }, clickDelay)
    }

    override fun getItemCount(): Int {
        return models.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pdfView: ImageView = itemView.findViewById(R.id.pdfView)
        var pdfName: TextView = itemView.findViewById(R.id.pdfName)
        var pdfShare: ImageView = itemView.findViewById(R.id.share_img)
    }

    /**
     * The read grant lets the viewer open the content URI. If no app handles ACTION_VIEW for
     * application/pdf, a toast is shown instead of a crash.
     */
    fun openPdfWithIntent(context: Context, pdfUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(pdfUri, "application/pdf")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No PDF viewer app installed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sharePdfFile(context: Context, fileUri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, fileUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooserIntent = Intent.createChooser(intent, "Share PDF using:")
        // Resolution is tested on the plain send intent, and the chooser built from it is started
        // only when some app can take that intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooserIntent)
        } else {
            Toast.makeText(context, "No app available to handle PDF", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Returns the file name for file URIs, the display-name column of the first row for content
     * URIs, and null for other schemes or an empty cursor. DISPLAY_NAME is the "_display_name"
     * column, which a FileProvider query also reports.
     */
    fun getFileNameFromUri(context: Context, uri: Uri): String? {
        var fileName: String? = null

        if (uri.scheme == "file") {
            val file = File(uri.path!!)
            fileName = file.name
        } else if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                    fileName = it.getString(columnIndex)
                }
            }
        }
        return fileName
    }
}
