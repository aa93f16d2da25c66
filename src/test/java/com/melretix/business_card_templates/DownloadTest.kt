/*
 * Exercises the saved PDFs screen, which is reached from the main screen's download button and
 * reads the public Documents folder that AppTest names. Each test seeds that folder, or leaves it
 * absent, before start. It then answers the permission request and checks the listed rows, the
 * intents that rows start, and the toasts. uriOf builds the FileProvider Uri the app is expected
 * to hand out.
 */
package com.melretix.business_card_templates

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Job 9: the saved PDFs, viewed and shared. */
class DownloadTest : AppTest() {
    /**
     * The authority is the package name plus ".fileprovider", and the file must lie inside
     * pdfFolder.
     */
    private fun uriOf(name: String): Uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", File(pdfFolder, name))

    /** Taps a row's button, and lets its one-second guard pass. */
    private fun View.tapButton(id: Int) {
        findViewById<View>(id).performClick()
        // idleFor advances the looper's clock by one second, so a second tap on the same row is
        // not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun aMissingFolderIsMadeAndNothingIsListed() {
        start()
        tap(R.id.btnDownload)
        // A missing folder is created, the toast reports that nothing was found, and the empty
        // view shows.
        assertTrue(pdfFolder.isDirectory)
        assertEquals("Source Not Found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, find<View>(R.id.emptyId).visibility)
        assertEquals(View.GONE, find<View>(R.id.ads).visibility)
    }

    @Test
    fun theListShowsAlsoWhenImageAccessIsDenied() {
        pdfFolder.mkdirs()
        File(pdfFolder, "a.pdf").writeText("%PDF-1.4")
        start()
        tap(R.id.btnDownload)
        // Denying image access produces the toast but still lists a.pdf.
        answerPermissionRequest(granted = false)
        assertEquals("Storage Permission Denied!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("a.pdf"), rows(find(R.id.recyclerView)).map { it.findViewById<TextView>(R.id.pdfName).text.toString() })
    }

    @Test
    fun thePdfsAreListedAndEachOpensOrIsShared() {
        pdfFolder.mkdirs()
        // notes.txt has PDF contents, yet only the two .pdf names are expected, so the list goes
        // by the file name.
        listOf("a.pdf", "b.pdf", "notes.txt").forEach { File(pdfFolder, it).writeText("%PDF-1.4") }
        start()
        tap(R.id.btnDownload)
        answerPermissionRequest()
        assertEquals(View.GONE, find<View>(R.id.emptyId).visibility)
        val rows = rows(find(R.id.recyclerView))
        // The names are sorted because the row order is not asserted.
        assertEquals(listOf("a.pdf", "b.pdf"), rows.map { it.findViewById<TextView>(R.id.pdfName).text.toString() }.sorted())
        val row = rows.first { it.findViewById<TextView>(R.id.pdfName).text == "a.pdf" }

        row.tapButton(R.id.pdfView)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(uriOf("a.pdf"), view.data)
        assertEquals("application/pdf", view.type)
        // Without the read grant, a viewer could not open the FileProvider Uri.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        row.tapButton(R.id.share_img)
        // With nothing registered for ACTION_SEND of application/pdf, the share tap only shows a
        // toast. After one handler is registered, the next tap starts a chooser.
        assertEquals("No app available to handle PDF", ShadowToast.getTextOfLatestToast())
        val send = Intent(Intent.ACTION_SEND).setType("application/pdf")
        shadowOf(app.packageManager).addResolveInfoForIntent(send, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.share"; name = "Share" }
        })
        row.tapButton(R.id.share_img)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose stream is the same FileProvider Uri.
        @Suppress("DEPRECATION") val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        @Suppress("DEPRECATION") val stream = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertEquals(uriOf("a.pdf"), stream)

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves, so the view tap now shows the missing-viewer toast.
        shadowOf(app).checkActivities(true)
        row.tapButton(R.id.pdfView)
        assertEquals("No PDF viewer app installed", ShadowToast.getTextOfLatestToast())
    }
}
