/*
 * Drives card creation through the screens. Each test starts the app, taps create, checks the
 * template grid, taps one row and then works the form. find and tap look inside whichever screen
 * is current, so openCreateFormWithTemplate has to come first. Stored cards are read back through
 * the DAO and compared with what was typed.
 */
package com.melretix.business_card_templates

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.melretix.business_card_templates.utiles.MySharedPreferences
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 2, 3, 4 and 11: pick a template, fill the form with a logo, and go on to the preview. */
class CreateCardTest : AppTest() {
    /**
     * The order matters. fill(count) types into the first count fields, and errors() returns one
     * entry per field in this order, so errors()[2] belongs to inputCompany.
     */
    private val fields = listOf(
        R.id.inputName to "Ada Lovelace", R.id.inputPosition to "Engineer", R.id.inputCompany to "Analytical Ltd",
        R.id.inputSlogan to "Numbers first", R.id.inputAddress to "1 Loop Lane", R.id.inputWebsite to "example.org",
        R.id.inputEmail to "ada@example.org", R.id.inputPhone to "555-0100"
    )

    /**
     * The grid is expected to hold 12 templates in 2 columns. rows lays it out at 1080 by 4000,
     * and position must be one of the rows laid out in that space.
     */
    private fun openCreateFormWithTemplate(position: Int) {
        start()
        tap(R.id.btnCreate)
        assertEquals(R.id.templateFragment, destination)
        val grid = find<RecyclerView>(R.id.recyclerView)
        assertEquals(12, grid.adapter!!.itemCount)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        rows(grid)[position].performClick()
        idle()
    }

    private fun fill(count: Int) = fields.take(count).forEach { (id, text) -> find<TextInputLayout>(id).editText!!.setText(text) }

    /**
     * An entry is null for each field that shows no error.
     */
    private fun errors() = fields.map { find<TextInputLayout>(it.first).error?.toString() }

    @Test
    fun pickingATemplateStoresItsPositionAndOpensTheCreateForm() {
        openCreateFormWithTemplate(3)
        // The picked position is kept under "my_key". Here, position 3 reads back as 3.
        assertEquals(3, MySharedPreferences(app).getInt("my_key", -1))
        assertEquals(R.id.createBusinesscardFragment, destination)
        tap(R.id.changeTemplate)
        assertEquals(R.id.templateFragment, destination)
    }

    @Test
    fun theTemplateScreenShowsNoAd() {
        start()
        tap(R.id.btnCreate)
        // All three banner areas are expected to be hidden on the template screen.
        for (id in listOf(R.id.ads, R.id.include, R.id.ad_view_container)) {
            assertEquals(View.GONE, find<View>(id).visibility)
        }
    }

    @Test
    fun theFirstEmptyFieldAloneGetsTheError() {
        openCreateFormWithTemplate(0)
        tap(R.id.preview)
        // With every field empty, only the name field carries the error, and the other seven stay
        // null.
        assertEquals(listOf("Field cannot be empty") + List(7) { null }, errors())
        // After the name and position are filled, the error moves to the company field at index 2,
        // and no card is stored.
        fill(2)
        tap(R.id.preview)
        assertEquals("Field cannot be empty", errors()[2])
        assertEquals(emptyList<Any>(), cards())
    }

    @Test
    fun aFullFormWithALogoStoresTheCardAndOpensItsPreview() {
        openCreateFormWithTemplate(3)
        val logo = pngBytes()
        // The first tap only asks for READ_MEDIA_IMAGES. The request is granted, and the second
        // tap starts the gallery pick.
        tap(R.id.inputLogo)
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, answerPermissionRequest())
        tap(R.id.inputLogo)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        // The pick is answered with a media store Uri that serves the PNG's bytes, as a gallery
        // would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(imageUri(logo)))
        idle()
        assertNotNull(find<ImageView>(R.id.inputLogo).drawable)

        fill(8)
        tap(R.id.preview)
        // The insert finishes off the main thread, so the test waits for the navigation instead of
        // asserting at once.
        waitFor("the preview") { destination == R.id.businessCardFirstFragment }
        val card = cards().single()
        assertEquals(
            listOf(3, "Ada Lovelace", "Engineer", "Analytical Ltd", "Numbers first", "1 Loop Lane", "example.org", "ada@example.org", "555-0100"),
            listOf(card.template, card.name, card.position, card.companyName, card.slogan, card.address, card.website, card.email, card.phoneNumber)
        )
        // The stored logo must equal the picked image byte for byte.
        assertArrayEquals(logo, card.byteArray)
        // The preview is opened with the name under "int2" and the template under "type".
        assertEquals("Ada Lovelace", screen.requireArguments().getString("int2"))
        assertEquals(3, screen.requireArguments().getInt("type"))
    }

    @Test
    fun withoutALogoTheCardStoresNone() {
        openCreateFormWithTemplate(1)
        fill(8)
        tap(R.id.preview)
        waitFor("the preview") { destination == R.id.businessCardFirstFragment }
        // With no logo picked, the stored byte array is null.
        assertNull(cards().single().byteArray)
    }
}
