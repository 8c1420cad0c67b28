package shell

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.SettingsBinding2
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.ui.TouchScaleFrameLayout
import com.minovex.bussiness.setting.SettingFragment
import happy.paint.number.color.draw.puzzle.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome
import java.io.File

/**
 * A user's walk on a phone of 360 by 740 dp, by touch from the start: the three tabs, their top bars' buttons,
 * a Library picture and the settings rows that open dialogs. Each screen's shown views are printed and drawn
 * to target/walk-<screen>.png; each tapped control has a size, lies on the screen and takes the touch.
 */
@RunWith(AndroidStartRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneWalkTest {

    @After
    fun close() = HomeDriver.closeHome()

    private lateinit var home: HomeActivity

    /** The shown root views of the app's windows, the top one last. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).filter { it.isShown }
    }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isAdded }.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** What shows now: the windows and the added fragments. */
    private fun state(): Set<Any> = (windows() + fragments(home.supportFragmentManager)).toSet()

    private fun screenBox(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    /** The app's windows drawn where they lie on the screen. */
    private fun draw(): Bitmap {
        val metrics = home.resources.displayMetrics
        val shot = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        for (root in windows()) Canvas(shot).apply { screenBox(root).let { translate(it.left.toFloat(), it.top.toFloat()) }; root.draw(this) }
        return shot
    }

    /** Prints each shown view of each window and draws the windows to target/walk-[name].png. */
    private fun show(name: String) {
        runLooper(1000)
        val out = StringBuilder("== $name\n")
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val id = if (v.id > 0) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            out.append("  ".repeat(depth)).append("${v.javaClass.simpleName}$id ${v.width}x${v.height} ${screenBox(v).let { "${it.left},${it.top}" }}")
            if (v is TextView && v.text.isNotEmpty()) out.append(" \"${v.text}\"")
            out.append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        windows().forEach { walk(it, 0) }
        println(out)
        File("target/walk-$name.png").outputStream().use { draw().compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Taps [v] where it sits: it has a size, lies on the screen, shows more than one colour, and the touch opens a window or a screen. */
    private fun tap(what: String, v: View) {
        val box = screenBox(v)
        val screen = android.graphics.Rect(0, 0, home.resources.displayMetrics.widthPixels, home.resources.displayMetrics.heightPixels)
        assertTrue("$what shown, ${v.width}x${v.height} at $box", v.isShown && v.width > 0 && v.height > 0 && screen.contains(box))
        val shot = draw()
        assertTrue("$what drawn in one colour", (box.left until box.right).flatMap { x -> (box.top until box.bottom).map { y -> shot.getPixel(x, y) } }.toSet().size > 1)
        val before = state()
        Thread.sleep(350) // the tap throttle
        HomeDriver.tapAt(v)
        assertTrue("$what opens something", runLooper(5000) { (state() - before).isNotEmpty() })
        show(what)
    }

    /** The back key to the top window, until what shows is [to] again. */
    private fun back(to: Set<Any>) {
        repeat(3) {
            if (state() == to) return
            val top = windows().last()
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            runLooper(2000) { state() == to }
        }
        assertTrue("back to ${to.size} windows and screens", state() == to)
    }

    private fun <T : ViewDataBinding> Fragment.bound(): T = DataBindingUtil.getBinding<T>(requireView())!!

    @Test
    fun aPhoneUserReachesEachScreenWithinThreeTouches() {
        // The Library shows its search icon (the A/B value the test service would deliver).
        @Suppress("UNCHECKED_CAST")
        (app.abtest.ABTestManager2::class.java.getDeclaredField("cache\$delegate").apply { isAccessible = true }.get(app.abtest.ABTestManager2) as Lazy<HashMap<String, String>>).value["search_pic"] = "b"
        home = startToHome()
        org.robolectric.Shadows.shadowOf(home).lastRequestedPermission?.let { home.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size) { -1 }) }
        runLooper(2000)
        show("library")
        val atHome = state()
        val library = home.getCurrentFragment()!!.requireView()
        // The selected category's underline has its size.
        val tabs = library.findViewById<ViewGroup>(R.id.tabRecyclerView)
        assertTrue((0 until tabs.childCount).all { ((tabs.getChildAt(it) as ViewGroup).getChildAt(1)).width > 0 })
        // Settings, from the Library's top bar, and its rows that open dialogs.
        tap("settings", library.findViewById(R.id.navIcon))
        val settings = home.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().last().bound<SettingsBinding2>()
        val atSettings = state()
        for ((name, row) in listOf("login" to settings.settingLoginBtn, "shadow" to settings.rootLayout, "remove-ads" to settings.clAd, "privacy" to settings.privacyDialog)) {
            if (!row.isShown) { println("== $name not shown"); continue }
            settings.scrollView.scrollBy(0, screenBox(row).top - screenBox(settings.scrollView).top)
            tap(name, row)
            back(atSettings)
        }
        back(atHome)
        // The Library's other top-bar buttons and a picture.
        for ((name, id) in listOf("search" to R.id.searchIcon, "scenes" to R.id.sceneEntrance)) {
            val icon = library.findViewById<View>(id)
            if (!runLooper(5000) { icon.isShown && icon.alpha == 1f }) { println("== $name not shown"); continue }
            tap(name, icon)
            back(atHome)
        }
        val feed = library.findViewById<ViewGroup>(R.id.libraryRecyclerView)
        assertTrue(runLooper(20_000) { feed.childCount > 0 })
        fun cell(v: View): View? = if (v is TouchScaleFrameLayout) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { cell(g.getChildAt(it)) } }
        tap("picture", cell(feed.getChildAt(0))!!)
        runLooper(10_000)
        show("picture")
        back(atHome)
        // Daily and My Gallery, and their top bars' buttons.
        for ((tab, label, icons) in listOf(Triple("daily", R.id.tv_daily, listOf(R.id.setting)), Triple("gallery", R.id.tv_mine, listOf(R.id.ivTopBtnLeft, R.id.ivTopBtnRight)))) {
            tap(tab, home.findViewById(label))
            val atTab = state()
            assertTrue("$tab title", home.getCurrentFragment()!!.requireView().findViewById<TextView>(R.id.tv_title).text.isNotEmpty())
            // The gallery underlines its selected list alone.
            if (tab == "gallery") assertTrue(home.findViewById<View>(R.id.view_complete).visibility == View.GONE)
            for (id in icons) {
                val icon = home.getCurrentFragment()!!.requireView().findViewById<View>(id)
                tap("$tab-" + home.resources.getResourceEntryName(id), icon)
                back(atTab)
            }
        }
    }
}
