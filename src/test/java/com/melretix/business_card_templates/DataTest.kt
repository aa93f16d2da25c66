/*
 * Checks the data layer without any screen: the factory-built ViewModel over the test's fresh DAO,
 * watched through allNotes, and the Converters' byte and Uri round trips plus PDF serialisation.
 * Each write returns a Job that is awaited. The test then waits again for the observed list,
 * because that list changes only when the query emits.
 */
package com.melretix.business_card_templates

import android.graphics.pdf.PdfDocument
import com.melretix.business_card_templates.database.BusinessCardData
import com.melretix.business_card_templates.database.BusinessCardRepository
import com.melretix.business_card_templates.database.BusinessCardViewModel
import com.melretix.business_card_templates.database.BusinessCardViewModelFactory
import com.melretix.business_card_templates.database.Converters
import kotlinx.coroutines.Job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream

/** Job 10: the ViewModel over the app's own database, and the converters. */
class DataTest : AppTest() {
    @Test
    fun theViewModelWritesTheCardsAndEmitsThemInIdOrder() {
        // Because the factory is given BusinessCardViewModel itself, it builds a real ViewModel
        // over this test's database.
        val viewModel = BusinessCardViewModelFactory(BusinessCardRepository(dao)).create(BusinessCardViewModel::class.java)
        var shown: List<BusinessCardData> = emptyList()
        // observeForever needs no lifecycle owner. shown is replaced on each emission.
        viewModel.allNotes.observeForever { shown = it }
        fun finish(job: Job) = waitFor("the write") { job.isCompleted }
        fun shownCards() = shown.map { Triple(it.id, it.name, it.template) }

        // Id 2 is inserted before id 1, but the emission still lists id 1 first.
        finish(viewModel.insert(card("b", 1, id = 2)))
        finish(viewModel.insert(card("a", 0, id = 1)))
        waitFor("both cards") { shownCards() == listOf(Triple(1, "a", 0), Triple(2, "b", 1)) }
        // An id that is already stored is ignored.
        finish(viewModel.insert(card("other", 5, id = 1)))
        finish(viewModel.update(card("a", 7, id = 1)))
        // Template 7 shows the update took effect. It also shows the ignored insert left neither
        // "other" nor template 5 behind.
        waitFor("the update") { shownCards() == listOf(Triple(1, "a", 7), Triple(2, "b", 1)) }
        // The card is matched for deletion by its id, 2.
        finish(viewModel.delete(card("b", 1, id = 2)))
        waitFor("the delete") { shownCards() == listOf(Triple(1, "a", 7)) }
        finish(viewModel.deleteAllNotes())
        waitFor("no card") { shown.isEmpty() }
    }

    @Test
    fun theConvertersTurnUrisAndPdfsIntoBytes() {
        assertNull(Converters.fromUri(null))
        assertNull(Converters.toUri(null))
        // 2500 bytes whose values wrap past 127 to negative numbers, so every byte value occurs.
        val bytes = ByteArray(2500) { it.toByte() }
        assertArrayEquals(bytes, Converters.fromUri(Converters.toUri(bytes)))
        // Showing the same logo again, as each load of a card does, makes no new media entry.
        assertEquals(Converters.toUri(bytes), Converters.toUri(bytes.copyOf()))
        // A Uri that toUri did not make, here one from the media store, also reads back.
        assertArrayEquals(bytes, Converters.fromUri(imageUri(bytes)))

        val document = PdfDocument()
        // A single 300 by 200 page is enough to produce a complete document.
        document.finishPage(document.startPage(PdfDocument.PageInfo.Builder(300, 200, 1).create()))
        val written = ByteArrayOutputStream().also { document.writeTo(it) }.toByteArray()
        // The converter's bytes must equal what writeTo produces for the same document.
        assertArrayEquals(written, Converters.convertPdfDocumentToByteArray(document))
        document.close()
        assertEquals("%PDF-", String(written, 0, 5))
    }
}
