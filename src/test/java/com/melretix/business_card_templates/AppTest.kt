package com.melretix.business_card_templates

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.melretix.business_card_templates.adapters.CardsAdapter
import com.melretix.business_card_templates.database.BusinessCardData
import com.melretix.business_card_templates.database.BusinessCardDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app from MainActivity, as a user would, and reads what its screens show. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var activity: MainActivity

    val app get() = RuntimeEnvironment.getApplication() as MyApplication
    val dao get() = app.database.cardDAO()
    val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val screen: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!
    val destination get() = navHost.navController.currentDestination!!.id

    @Before
    fun freshDatabase() {
        // The app keeps one database a process; each test's application gets its own.
        BusinessCardDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        CardsAdapter.imageClick = false
    }

    @After
    fun tearDown() {
        Glide.tearDown()
        app.database.close()
    }

    fun start(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; Room and the app's coroutines work on other threads. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        repeat(500) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun <T : View> find(id: Int): T = screen.requireView().findViewById<T>(id)!!

    fun tap(id: Int) {
        find<View>(id).performClick()
        idle()
    }

    fun store(card: BusinessCardData) = runBlocking { dao.insert(card) }

    /** The stored cards, in id order, as the app's own query gives them. */
    fun cards(): List<BusinessCardData> {
        var rows: List<BusinessCardData>? = null
        val live = dao.getAllBusinessCards()
        live.observeForever { rows = it }
        waitFor("the stored cards") { rows != null }
        return rows!!
    }

    fun card(name: String, template: Int, logo: ByteArray? = null, id: Int = 0) = BusinessCardData(
        id, template, name, "Engineer", "Analytical Ltd", "Numbers first", "1 Loop Lane",
        "example.org", "ada@example.org", "555-0100", name, logo
    )
}
