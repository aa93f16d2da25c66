/*
 * Opens the preview directly through the nav controller with the arguments the create form passes:
 * a name under "int2" and a template number under "type". Most tests store a card with that name
 * first and wait until it shows. Saving goes fab, permission, name dialog, positive button. The
 * PDF is written on another thread, so tests poll the folder before reading the toast.
 */
package com.melretix.business_card_templates

import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melretix.business_card_templates.adapters.ImageViewModel
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 5 and 6: the preview of a stored card in its template's layout, and saving it as a PDF. */
class PreviewTest : AppTest() {
    /**
     * idle lets the navigation transaction finish, so screen and destination refer to the preview.
     */
    private fun openPreview(type: Int) {
        navHost.navController.navigate(R.id.businessCardFirstFragment, Bundle().apply {
            putString("int2", "Grace Hopper")
            putInt("type", type)
        })
        idle()
    }

    private fun text(id: Int) = find<TextView>(id).text.toString()

    @Test
    fun eachTemplateShowsTheStoredCardInItsOwnLayout() {
        // The picker's images in order, so index type gives that template's image.
        val templateImages = ImageViewModel().items.map { it.imageResource }
        store(card("Grace Hopper", 0, pngBytes()))
        start()
        for (type in 0..11) {
            openPreview(type)
            waitFor("the card's values") { text(R.id.yourName) == "Grace Hopper" }
            // Each layout shows its card on the image of its template.
            assertEquals(templateImages[type], shadowOf(find<View>(R.id.screenId).background).createdFromResId)
            // These six templates also show company1 and slogan1 and have a logo1 view. The other
            // six have no logo1.
            val doubled = type in listOf(5, 6, 7, 9, 10, 11)
            val expected = mapOf(
                R.id.yourPosition to "Engineer", R.id.company to "Analytical Ltd", R.id.slogan to "Numbers first",
                R.id.address to "1 Loop Lane", R.id.phoneNumber to "555-0100", R.id.email to "ada@example.org",
                R.id.website to "example.org"
            ) + if (doubled) mapOf(R.id.company1 to "Analytical Ltd", R.id.slogan1 to "Numbers first") else emptyMap()
            expected.forEach { (id, value) -> assertEquals("type $type", value, text(id)) }
            // This lookup does not use find, because find would fail on the templates that lack
            // logo1.
            assertEquals(doubled, screen.requireView().findViewById<View>(R.id.logo1) != null)
            assertNotNull(find<ImageView>(R.id.logo).drawable)
        }
    }

    /**
     * Type 12 is one past the last template, 11.
     */
    @Test(expected = IllegalArgumentException::class)
    fun aTypeOutsideTheTwelveTemplatesThrows() {
        start()
        openPreview(12)
    }

    private fun openStoredCard() {
        store(card("Grace Hopper", 4))
        start()
        openPreview(4)
        waitFor("the card") { text(R.id.yourName) == "Grace Hopper" }
    }

    /**
     * Granting first means the fab opens the name dialog directly, without a permission request.
     */
    private fun saveDialog(): AlertDialog {
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        tap(R.id.fab)
        return nameDialog()
    }

    private fun nameDialog(): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Enter PDF Name", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        return dialog
    }

    /**
     * Fills the dialog's only EditText and presses OK. runOneTask runs just the posted click,
     * leaving later work queued.
     */
    private fun AlertDialog.answer(name: String) {
        window!!.decorView.all().filterIsInstance<EditText>().single().setText(name)
        getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog hands the click on through the main looper.
        shadowOf(Looper.getMainLooper()).runOneTask()
    }

    @Test
    fun aNamedPdfIsSavedAndTheCardKeepsItsName() {
        openStoredCard()
        val dialog = saveDialog()
        // The dialog is prefilled with the card's stored name.
        assertEquals("Grace Hopper", dialog.window!!.decorView.all().filterIsInstance<EditText>().single().text.toString())
        val card = find<View>(R.id.screenId)
        val pdf = File(pdfFolder, "hopper-card.pdf")
        dialog.answer("hopper-card")
        // The save runs on another thread while the main thread goes on to the main screen; the
        // toast shows when the file is written before the preview has left.
        repeat(500) { if (pdf.length() == 0L) Thread.sleep(10) }
        // A non-empty file can still be mid-write. The extra pause lets the write finish and its
        // toast be posted.
        Thread.sleep(100)
        idle()
        assertEquals("PDF saved successfully", ShadowToast.getTextOfLatestToast())
        val text = pdf.readText()
        assertTrue(text.startsWith("%PDF-"))
        // The page's MediaBox equals the card view's size, so the PDF has the exact bounds of
        // screenId.
        assertTrue(text, text.contains("/MediaBox [0 0 ${card.width} ${card.height}]"))
        assertEquals(R.id.mainFragment, destination)
        // Saving also renames the stored card to the PDF's name.
        waitFor("the new name") { cards().single().cardName == "hopper-card" }

        // The new file then appears in the saved PDFs list.
        tap(R.id.btnDownload)
        assertTrue(rows(find(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.pdfName).text == "hopper-card.pdf" })
    }

    @Test
    fun aPdfThatCannotBeWrittenSaysSo() {
        openStoredCard()
        // The slash in the name makes the write fail, and no letters subfolder is created. Waiting
        // for pdfFolder to appear shows that the attempt has run.
        saveDialog().answer("letters/hopper")
        repeat(500) { if (!pdfFolder.exists()) Thread.sleep(10) }
        Thread.sleep(100)
        idle()
        assertEquals("PDF could not be saved", ShadowToast.getTextOfLatestToast())
        assertFalse(File(pdfFolder, "letters").exists())
    }

    @Test
    fun theNameIsAskedForAlsoWhenImageAccessIsDenied() {
        openStoredCard()
        tap(R.id.fab)
        // Even with access denied, the name is still asked for.
        answerPermissionRequest(granted = false)
        nameDialog()
    }

    @Test
    fun withNoCardLoadedTheFabDoesNothing() {
        start()
        openPreview(4)
        grant(Manifest.permission.READ_MEDIA_IMAGES)
        // With no stored card matching the name, the fab opens no dialog, even with permission
        // granted.
        tap(R.id.fab)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aBlankNameSavesNothingAndStays() {
        openStoredCard()
        // A name of only spaces counts as blank. Nothing is written, the screen stays put, and the
        // card keeps its name.
        saveDialog().answer("   ")
        idle()
        assertEquals(R.id.businessCardFirstFragment, destination)
        assertFalse(pdfFolder.exists() && pdfFolder.list()!!.isNotEmpty())
        assertEquals("Grace Hopper", cards().single().cardName)
    }

    @Test
    fun theBackButtonAndAfterTheFabTheSystemBackReturnToTheMainScreen() {
        openStoredCard()
        // Popping once returns to the preview, so the back button puts the main screen above the
        // preview instead of popping it.
        tap(R.id.back)
        assertEquals(R.id.mainFragment, destination)
        navHost.navController.popBackStack()
        idle()
        assertEquals(R.id.businessCardFirstFragment, destination)
        // After the save dialog has been opened and dismissed, system back still leads to the main
        // screen.
        saveDialog().dismiss()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.mainFragment, destination)
    }
}
