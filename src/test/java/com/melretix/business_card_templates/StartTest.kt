package com.melretix.business_card_templates

import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 1: the app starts on the main screen, whose three buttons open their screens. Also the README's start. */
class StartTest : AppTest() {
    @Test
    fun startsOnTheMainScreenAndEachButtonOpensItsScreen() {
        start()
        assertEquals(R.id.mainFragment, destination)
        val buttons = listOf(R.id.btnCreate, R.id.btnSaved, R.id.btnDownload)
        println("MainActivity shows the main screen: " + buttons.joinToString { "[" + find<Button>(it).text + "]" })
        val screens = listOf(R.id.templateFragment, R.id.savedProfilesFragment, R.id.downloadFragment)
        for ((button, screen) in buttons.zip(screens)) {
            tap(button)
            assertEquals(screen, destination)
            activity.onBackPressedDispatcher.onBackPressed()
            idle()
            assertEquals(R.id.mainFragment, destination)
        }
    }
}
