/*
 * Converts between image Uris and raw bytes for Room and turns a PdfDocument into bytes. Bytes are
 * read from, and written to, media entries through a ContentResolver that initialize must set
 * first; without it fromUri gives an empty array and toUri gives null. toUri remembers the Uri
 * made for each byte content, so converting the same bytes again returns the existing entry
 * instead of inserting another.
 */
package com.melretix.business_card_templates.database

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.provider.MediaStore
import androidx.room.TypeConverter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer

class Converters {
    companion object{
        private var contentResolver: ContentResolver? = null
        /** The media entry made for each image's bytes, so the same bytes make one entry. */
        private val uris = HashMap<ByteBuffer, Uri>()

        /**
         * Also forgets every cached Uri, so entries made through an earlier resolver are not
         * handed out again.
         */
        fun initialize(contentResolver: ContentResolver) {
            this.contentResolver = contentResolver
            uris.clear()
        }
        @TypeConverter
        fun fromUri(uri: Uri?): ByteArray? {
            // Convert Uri to ByteArray
            if (uri == null) {
                // A null Uri stores null, not an empty array.
                return null
            }
            // An IOException while reading propagates, so the card is not saved without its image.
            try {
                val inputStream: InputStream? = contentResolver?.openInputStream(uri)
                val outputStream: ByteArrayOutputStream = ByteArrayOutputStream()
                // Reads the content in 1024-byte chunks until read returns -1; a null stream
                // leaves the result empty.
                inputStream?.let {
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (it.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    it.close()
                }
                return outputStream.toByteArray()
            }catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
        }

        @TypeConverter
        fun toUri(byteArray: ByteArray?): Uri? {
            // Convert ByteArray to Uri
            if (byteArray == null) {
                return null
            }
            // ByteBuffer equality compares contents, so two arrays with the same bytes find the
            // same cache entry.
            val key = ByteBuffer.wrap(byteArray)
            uris[key]?.let { return it }
            val uri: Uri?
            // Create a new MediaStore image entry for new bytes and write the bytes into it
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, "Image")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // Inserts a new row titled Image with JPEG MIME type into the external images
            // collection; the returned Uri is where the bytes go.
            uri = contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                try {
                    val outputStream: OutputStream? = contentResolver?.openOutputStream(uri)
                    outputStream?.write(byteArray)
                    outputStream?.close()
                    // Cached only after the write finishes without an IOException.
                    uris[key] = uri
                } catch (e: IOException) {
                    e.printStackTrace()
                    // An entry without the image's bytes is removed, and no Uri is given.
                    contentResolver?.delete(uri, null, null)
                    return null
                }
            }
            return uri
        }
        @TypeConverter
        @Throws(IOException::class)
        fun convertPdfDocumentToByteArray(pdfDocument: PdfDocument): ByteArray {
            val outputStream = ByteArrayOutputStream()
            // The PDF is written to a temporary file and read back in 1024-byte chunks; the file
            // is deleted once copied.
            val tempFile = File.createTempFile("temp", ".pdf")
            val fileOutputStream = FileOutputStream(tempFile)

            pdfDocument.writeTo(fileOutputStream)

            val inputStream = FileInputStream(tempFile)

            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }

            fileOutputStream.close()
            inputStream.close()
            tempFile.delete()

            return outputStream.toByteArray()
        }

    }

}
