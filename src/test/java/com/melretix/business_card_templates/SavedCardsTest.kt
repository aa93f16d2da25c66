/*
 * Tests the saved-cards screen and its update form by driving the app's navigation and checking
 * the results against the stored cards. Each test stores its cards first. Then openSavedCards
 * starts the app, taps the saved button and waits until the list holds as many rows as cards()
 * returns, so row indexes match stored order. Taps on rows lead to the preview or update screens,
 * and assertions check the destination, its arguments and the stored values.
 */
package com.melretix.business_card_templates

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.melretix.business_card_templates.adapters.ImageViewModel
import com.melretix.business_card_templates.database.BusinessCardData
import com.melretix.business_card_templates.utiles.MySharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 7 and 8: the saved cards, and updating one of them. */
class SavedCardsTest : AppTest() {
    private fun openSavedCards(): List<View> {
        start()
        tap(R.id.btnSaved)
        assertEquals(R.id.savedProfilesFragment, destination)
        val list = find<RecyclerView>(R.id.recyclerView)
        // Waiting on the adapter's count, instead of asserting it at once, gives the list time to
        // load before rows are read.
        waitFor("the saved cards") { list.adapter!!.itemCount == cards().size }
        return rows(list)
    }

    /** A card's values, its logo's bytes among them. */
    private fun BusinessCardData.values() = listOf(copy(byteArray = null), byteArray?.toList())

    private fun field(id: Int) = find<TextInputLayout>(id)

    @Test
    fun withNoCardTheEmptyMarkShows() {
        openSavedCards()
        waitFor("the empty mark") { find<View>(R.id.emptyId).visibility == View.VISIBLE }
        // When the list is empty, the ads view stays hidden along with the list.
        assertEquals(View.GONE, find<View>(R.id.ads).visibility)
        // A card stored later hides the mark again.
        store(card("first", 2))
        waitFor("the new card") { find<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        assertEquals(View.GONE, find<View>(R.id.emptyId).visibility)
    }

    @Test
    fun theListShowsEachCardAndItsTemplateAndOpensItsPreview() {
        store(card("first", 2))
        store(card("second", 9))
        val rows = openSavedCards()
        assertEquals(listOf("first", "second"), rows.map { it.findViewById<TextView>(R.id.textView4).text.toString() })
        // Each row shows its template's image, as the template picker does.
        val images = ImageViewModel().items.map { BitmapFactory.decodeResource(app.resources, it.imageResource).getPixel(1, 1) }
        // Rows pair with templates 2 and 9 in stored order, and images is indexed by template
        // number: template 2 matches the third picker item.
        for ((row, template) in rows.zip(listOf(2, 9))) {
            // The row's image may be set after the row is bound, so the test waits for it before
            // reading the bitmap.
            waitFor("the template image") { row.findViewById<ImageView>(R.id.imageView6).drawable != null }
            assertEquals(images[template], (row.findViewById<ImageView>(R.id.imageView6).drawable as BitmapDrawable).bitmap.getPixel(1, 1))
        }
        assertEquals(View.GONE, find<View>(R.id.emptyId).visibility)

        rows[0].findViewById<View>(R.id.downlod_img).performClick()
        idle()
        assertEquals(R.id.businessCardFirstFragment, destination)
        // The "type" argument carries the tapped card's template number, here 2.
        assertEquals(2, screen.requireArguments().getInt("type"))
        assertEquals(R.drawable.downlod_btn, shadowOf(find<ImageView>(R.id.fab).drawable).createdFromResId)
    }

    @Test
    fun theUpdateFormWritesTheCardAndOpensItsPreview() {
        store(card("first", 2))
        store(card("second", 9, pngBytes()))
        openSavedCards()[1].findViewById<View>(R.id.imageView6).performClick()
        idle()
        val second = cards()[1]
        // The default of -1 makes the check fail if no id was saved under "my_entity".
        assertEquals(second.id, MySharedPreferences(app).getUpdateEntity("my_entity", -1))
        assertEquals(R.id.updateFragment, destination)
        waitFor("the card's fields") { field(R.id.inputName).editText!!.text.toString() == "second" }
        assertEquals(
            listOf("second", "Engineer", "Analytical Ltd", "Numbers first", "1 Loop Lane", "example.org", "ada@example.org", "555-0100"),
            listOf(R.id.inputName, R.id.inputPosition, R.id.inputCompany, R.id.inputSlogan, R.id.inputAddress, R.id.inputWebsite, R.id.inputEmail, R.id.inputPhone)
                .map { field(it).editText!!.text.toString() }
        )
        assertNotNull(find<ImageView>(R.id.inputLogo).drawable)

        field(R.id.inputEmail).editText!!.setText("")
        tap(R.id.update)
        assertEquals("Field cannot be empty", field(R.id.inputEmail).error)
        assertEquals(R.id.updateFragment, destination)
        // values() splits the logo bytes into a list because ByteArray equality is by reference,
        // so this compares the bytes' contents. The blocked update left the card unchanged.
        assertEquals(second.values(), cards()[1].values())

        field(R.id.inputEmail).editText!!.setText("ada@example.org")
        field(R.id.inputPosition).editText!!.setText("Director")
        tap(R.id.update)
        waitFor("the update") { cards()[1].position == "Director" }
        val updated = cards()[1]
        // Apart from the new position, this update also stores template 1 in place of the card's
        // 9.
        assertEquals(second.copy(position = "Director", template = 1).values(), updated.values())
        assertEquals(R.id.businessCardFirstFragment, destination)
        // The preview receives the card's name under "int2".
        assertEquals("second", screen.requireArguments().getString("int2"))
    }

    @Test
    fun aTemplatePickedFromTheUpdateFormIsStoredByTheNextUpdate() {
        store(card("second", 9))
        openSavedCards()[0].findViewById<View>(R.id.imageView6).performClick()
        idle()
        tap(R.id.changeTemplate)
        assertEquals(R.id.templateFragment, destination)
        // An "updateT" of 1 shows that the picker was opened from the update form.
        assertEquals(1, screen.requireArguments().getInt("updateT"))
        // Row 4 of the picker should become template 4 in storage, so the row index equals the
        // template number.
        rows(find(R.id.recyclerView))[4].performClick()
        idle()
        assertEquals(R.id.updateFragment, destination)
        waitFor("the card's fields") { field(R.id.inputName).editText!!.text.toString() == "second" }
        tap(R.id.update)
        waitFor("the new template") { cards().single().template == 4 }
    }
}
