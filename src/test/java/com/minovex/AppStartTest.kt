/*
 * Runs the app's real startup with native graphics and checks the home screen it reaches. The
 * first test checks the Application class, that BootProvider was created, that the Library tab is
 * current, and that the feed requests thumbnails and hides its placeholder overlays. It then
 * writes the screenshot and view dump. The second test taps the bottom bar's labels and checks the
 * fragment each tab shows. startToHome, runLooper and the server that records requests all come
 * from HomeDriver.
 */
package com.minovex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minovex.bussiness.HomeActivity
import com.minovex.framework.BootProvider
import daily.DailyFragment
import daily.DailyV2Fragment
import happy.paint.number.color.draw.puzzle.R
import library.LibraryFragment
import mygallery.MyGalleryFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import privacy.PrivacyDialog
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android does (AndroidStartRunner): the Application and its providers from the
 * manifest, then the launcher activity that the manifest names. The main looper runs through the privacy dialog and
 * the splash to the home screen. The first test also leaves a screenshot and a view-tree dump in
 * target/ (the README's start command).
 */
@RunWith(AndroidStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Test
    fun firstLaunchAcceptsPrivacyAndEndsOnLibraryTab() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("application: $app", app is App)
        assertTrue(BootProvider.created)
        val home = startToHome()
        assertTrue(home.isFirstTab())
        val library = home.getCurrentFragment()
        assertTrue("current tab: $library", library is LibraryFragment && library.isVisible)
        // The cells load their thumbnails (at the cell's size, over https) from the content stand-in, and their
        // image-ready step hides each cell's placeholder overlay.
        val thumbnails = { HomeDriver.server!!.requests.filter { it.key.startsWith("/imageView/") } }
        val feed = library!!.requireView().findViewById<ViewGroup>(R.id.libraryRecyclerView)
        // Follows feed child 0, its child 0, then that view's child 1. Any missing level or
        // non-ViewGroup gives null, which never equals View.GONE.
        val overlay = { ((feed.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? ViewGroup)?.getChildAt(1)?.visibility }
        // The condition needs at least two thumbnail requests and the first cell's overlay gone
        // within 10 s. The message carries both values for a failure report.
        assertTrue("thumbnail requests: ${thumbnails()}, first cell's overlay ${overlay()}", runLooper(10_000) { thumbnails().size >= 2 && overlay() == View.GONE })
        // Another second of looper time runs before the view is drawn for the screenshot.
        runLooper(1000)
        writeScreenshotAndViewTree(home)
    }

    @Test
    fun navBarSwitchesBetweenTheThreeTabs() {
        val home = startToHome()
        // A user's tap at the middle of a tab's label, which its tab group (the bar's clickable view) takes.
        fun tap(label: Int) {
            val view = home.findViewById<View>(label)
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            val x = at[0] + view.width / 2f
            val y = at[1] + view.height / 2f
            // The label must be shown, and its centre must lie within the bottom bar's height of
            // the decor view's bottom, so the tap goes through the bar as a user's would.
            assertTrue("label at ($x, $y) in the bar at the bottom", view.isShown && y > home.window.decorView.height - home.getNavBar()!!.height)
            val now = SystemClock.uptimeMillis()
            // Dispatched to the activity, not the label, so normal touch routing picks the target;
            // down and up are at the same point, 50 ms apart.
            home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        }
        tap(R.id.tv_daily)
        runLooper(2000)
        val daily = home.getCurrentFragment()
        // Which daily fragment is expected depends on DailyV2Fragment.isRedPointEnabled.
        assertTrue("daily tab: $daily", if (DailyV2Fragment.isRedPointEnabled()) daily is DailyV2Fragment else daily is DailyFragment)
        assertTrue(daily!!.isVisible)
        tap(R.id.tv_mine)
        runLooper(2000)
        val gallery = home.getCurrentFragment()
        assertTrue("gallery tab: $gallery", gallery is MyGalleryFragment && gallery.isVisible)
        assertTrue(!daily.isVisible)
        tap(R.id.tv_library)
        runLooper(2000)
        assertTrue(home.isFirstTab() && home.getCurrentFragment() is LibraryFragment)
    }

    private fun writeScreenshotAndViewTree(activity: Activity) {
        val root = activity.window.decorView
        File("target").mkdirs()
        // Width and height are raised to at least 1 because Bitmap.createBitmap throws on a zero
        // dimension.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dump = StringBuilder()
        // Depth-first dump: two spaces per level, the class name, the #id, bounds, visibility when
        // not visible and a TextView's non-empty text.
        fun walk(v: View, depth: Int) {
            // Only positive ids are looked up, and runCatching turns an id with no resource entry
            // into no name.
            val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            dump.append("  ".repeat(depth)).append(v.javaClass.name)
            if (id != null) dump.append(" #").append(id)
            dump.append(" [").append(v.left).append(',').append(v.top).append(' ').append(v.width).append('x').append(v.height).append(']')
            if (v.visibility != View.VISIBLE) dump.append(if (v.visibility == View.GONE) " gone" else " invisible")
            if (v is TextView && v.text.isNotEmpty()) dump.append(" \"").append(v.text).append('"')
            dump.append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        File("target/start-views.txt").writeText(dump.toString())
        // Only the PNG's size is checked; an empty file means compress wrote nothing.
        assertTrue(File("target/start-home.png").length() > 0)
    }
}
