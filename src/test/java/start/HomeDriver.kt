package start

import android.app.Activity
import com.minovex.bussiness.color.color_panel.PanelView
import com.cyvinex.paintcolor.view.PaintColorView
import app.beltavo.BeltaVoFragment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minovex.bussiness.HomeActivity
import contentserver.ContentServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import privacy.PrivacyDialog
import java.time.Duration

/**
 * Drives a test's app as a user does, for tests run by AndroidStartRunner: the launcher activity that the
 * manifest names, through the privacy dialog and the splash to the home screen, with the content server
 * (the stand-in in stubs/contentserver) running on this machine as the app's base URL.
 */
object HomeDriver {
    var server: ContentServer? = null

    /** The home that the last startToHome started; a test closes it with [closeHome]. */
    var started: ActivityController<out Activity>? = null

    fun startToHome(): HomeActivity {
        if (server == null) server = ContentServer.start(0)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        started = Robolectric.buildActivity(launcher, launch)
        val home = started!!.setup().get() as HomeActivity
        runLooper(1000)
        if (PrivacyDialog.isDialogShowing()) {
            val ok = app.getString(app.resources.getIdentifier("pbn_common_btn_ok", "string", app.packageName))
            val button = findClickableWithText(home.window.decorView, ok)
            assertTrue("privacy dialog OK button", button != null)
            tapAt(button!!)
            // The dialog counts as showing until its 400 ms exit animation has ended.
            assertTrue(runLooper(1000) { !PrivacyDialog.isDialogShowing() })
        }
        assertTrue("home content shown", runLooper(60_000) { home.isContentShown() })
        return home
    }

    fun closeHome() {
        started?.pause()?.stop()?.destroy()
        started = null
        server?.stop()
        server = null
    }

    /**
     * Runs the main looper in 100 ms steps (real threads get a moment each step). A wait for [done]
     * that is not met by then goes on at the pace of real time for up to [maxMs] more, so that work on
     * real threads has that long on a slow machine too.
     */
    fun runLooper(maxMs: Long, done: (() -> Boolean)? = null): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        var ms = 0L
        while (done?.invoke() != true && ms < maxMs) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            ms += 100
        }
        val end = System.currentTimeMillis() + maxMs
        while (done != null && !done() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        looper.idle()
        return done?.invoke() ?: false
    }

    /**
     * Taps [view] as a user does: a touch down and up at its centre on screen, dispatched to the
     * window that shows it (its root view), so a view that covers it takes the touch instead.
     */
    fun tapAt(view: View) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val window = IntArray(2).also { view.rootView.getLocationOnScreen(it) }
        val x = at[0] - window[0] + view.width / 2f
        val y = at[1] - window[1] + view.height / 2f
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scrolls the view's scrolling parent until the view stands at its top (as far as it goes), then taps it. */
    /** The system's back key, down and up, through the activity's window. */
    fun pressBack(activity: Activity) {
        for (action in listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP))
            activity.window.decorView.dispatchKeyEvent(android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun scrollToAndTap(view: View) {
        var p = view.parent
        while (p != null && p !is androidx.core.widget.NestedScrollView) p = p.parent
        (p as? View)?.let { s ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            s.scrollBy(0, at[1] - IntArray(2).also { s.getLocationOnScreen(it) }[1])
        }
        tapAt(view)
    }

    fun findClickableWithText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            return v ?: view
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) findClickableWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    fun <T : View> shown(view: View, type: Class<T>): T? =
        if (type.isInstance(view) && view.isShown) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), type) } }

    /** The user picks number [num] on the colour panel and taps the picture's point (x, y): its region fills. */
    fun colour(page: BeltaVoFragment, num: Int, x: Int, y: Int) {
        val root = page.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 400, 800)
        val panel = shown(root, PanelView::class.java)!!
        var cell: View = (0 until panel.childCount).map { panel.getChildAt(it) }.first { panel.getChildAdapterPosition(it) == panel.indexOfItem(panel.findItemById(num)!!) }
        while (!cell.hasOnClickListeners() && cell is ViewGroup) cell = cell.getChildAt(0)
        cell.performClick()
        runLooper(1000)
        val canvas = shown(root, PaintColorView::class.java)!!
        assertTrue("number $num picked", runLooper(3000) { canvas.selectHintNum == num })
        val before = canvas.coloredRegions?.size ?: 0
        val p = floatArrayOf(x.toFloat(), y.toFloat()).also { canvas.mapToEdit(it) }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { MotionEvent.obtain(t, t + 10, it, p[0], p[1], 0).also { e -> canvas.dispatchTouchEvent(e) }.recycle() }
        assertTrue("region at $x,$y filled", runLooper(5000) { (canvas.coloredRegions?.size ?: 0) == before + 1 })
    }
}
