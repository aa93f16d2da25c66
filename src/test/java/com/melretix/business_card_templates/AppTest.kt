package com.melretix.business_card_templates

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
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
import java.io.File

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
    fun freshApp() {
        // The app keeps one database a process, and FileProvider its paths; each test's application
        // gets its own.
        val database = BusinessCardDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (database.get(null) as BusinessCardDatabase?)?.close()
        database.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        CardsAdapter.imageClick = false
    }

    @After
    fun tearDown() {
        Glide.tearDown()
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

    /** Where the app saves its PDFs. */
    val pdfFolder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Business Card Maker")

    fun <T : View> find(id: Int): T = screen.requireView().findViewById<T>(id)!!

    fun tap(id: Int) {
        find<View>(id).performClick()
        idle()
    }

    fun grant(permission: String) = shadowOf(app).grantPermissions(permission)

    /** Grants, or denies, the permission that the screen asked for last, as the system's dialog would. */
    fun answerPermissionRequest(granted: Boolean = true): String {
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) request.requestedPermissions.forEach { grant(it) }
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        )
        idle()
        return request.requestedPermissions.single()
    }

    /** The row views of a list, once laid out. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** This view and all views inside it. */
    fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** A real image: one of the app's own PNGs. */
    fun pngBytes() = app.resources.openRawResource(R.drawable.downlod_btn).readBytes()

    /** A content Uri whose bytes the media store serves, as a gallery would hand it on. */
    fun imageUri(bytes: ByteArray): Uri {
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, android.content.ContentValues())!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
        return uri
    }

    fun store(card: BusinessCardData) = runBlocking { dao.insert(card) }

    /** The stored cards, in id order, as the app's own query gives them. */
    fun cards(): List<BusinessCardData> {
        var rows: List<BusinessCardData>? = null
        val live = dao.getAllBusinessCards()
        val observer = Observer<List<BusinessCardData>> { rows = it }
        live.observeForever(observer)
        waitFor("the stored cards") { rows != null }
        live.removeObserver(observer)
        return rows!!
    }

    fun card(name: String, template: Int, logo: ByteArray? = null, id: Int = 0) = BusinessCardData(
        id, template, name, "Engineer", "Analytical Ltd", "Numbers first", "1 Loop Lane",
        "example.org", "ada@example.org", "555-0100", name, logo
    )
}
