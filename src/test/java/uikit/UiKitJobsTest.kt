package uikit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.binding.HomeFragmentBinding
import app.res.StringIds
import android.view.Gravity
import app.toast.TipPopup
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.ui.LoadingDialog
import library.LibraryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import app.res.LayoutRes
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper
import start.HomeDriver.startToHome

/** The UI kit's jobs as the screens reach them, from the app's start. */
@RunWith(AndroidStartRunner::class)
class UiKitJobsTest {

    private fun <T : ViewDataBinding> Fragment.bound(): T = DataBindingUtil.getBinding<T>(requireView())!!

    /** The text views of every window of [home] (its own and the toast/popup windows). */
    private fun windowTexts(home: HomeActivity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        Shadow.extract<ShadowWindowManagerImpl>(home.windowManager).views.forEach { walk(it) }
        return texts
    }

    @Test
    fun screensInflateTheirBindingsThroughTheAppMapper() {
        val home = startToHome()
        val content = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertNotNull("home layout binding", DataBindingUtil.getBinding<ViewDataBinding>(content))
        val library = home.getCurrentFragment() as LibraryFragment
        val binding = DataBindingUtil.getBinding<ViewDataBinding>(library.requireView())
        assertTrue("$binding", binding is HomeFragmentBinding)
        // The bound views are the ones shown, down to a widget that binds its own layout.
        val navIcon = (binding as HomeFragmentBinding).navIcon
        assertTrue(navIcon.isShown)
        assertSame(navIcon, navIcon.mBinding.root.parent)
    }

    @Test
    fun backPressShowsTheExitToastAndATipPointsAtTheCategoryButton() {
        val home = startToHome()
        home.onBackPressed()
        runLooper(300)
        val exit = home.getString(StringIds.press_again_exit)
        assertTrue(windowTexts(home).contains(exit))
        assertTrue(runLooper(5000) { !windowTexts(home).contains(exit) })
        // A tip pointing at the Library's category button, shown as CategoryGuide shows its guide.
        val button = (home.getCurrentFragment() as LibraryFragment).bound<HomeFragmentBinding>().categoryBtn
        TipPopup.get().show("Pick your categories", Gravity.TOP or Gravity.END, button.y.toInt(), 0, 3000L, TipPopup.Anchor.TOP_RIGHT)
        runLooper(300)
        assertTrue(windowTexts(home).contains("Pick your categories"))
        assertTrue(runLooper(5000) { !windowTexts(home).contains("Pick your categories") })
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun loadingDialogTurnsOverHomeUntilDismissed() {
        val home = startToHome()
        // As LoginDialog shows it while signing in: with its text...
        val signing = LoadingDialog(home, "Signing in")
        signing.showDialog()
        runLooper(500)
        assertTrue(signing.isResumed && signing.mBinding.root.isShown)
        assertTrue(signing.mBinding.titleText.text.startsWith("Signing in"))
        assertTrue(signing.mBinding.iconImage.rotation > 0f) // the icon turns
        // A box over home: the icon shows, above its text.
        val (icon, text) = listOf(signing.mBinding.iconImage, signing.mBinding.titleText).map { v -> IntArray(2).also { v.getLocationOnScreen(it) }[1].let { it..it + v.height } }
        assertTrue("icon $icon, text $text", icon.last > icon.first && icon.last <= text.first)
        val root = signing.mBinding.root.rootView
        val shot = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(shot))
        java.io.File("target/loading-dialog.png").outputStream().use { shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        signing.dismiss()
        runLooper(1000)
        assertTrue(home.supportFragmentManager.fragments.none { it is LoadingDialog })
        // ...and as logging out shows it: no text, the title stays hidden.
        val plain = LoadingDialog(home)
        plain.showDialog()
        runLooper(500)
        assertEquals(View.GONE, plain.mBinding.titleText.visibility)
    }

    @Test
    fun appMapperRoutesKnownLayoutsByTagAndLeavesOthersToTheLibraries() {
        val mapper = happy.paint.number.color.draw.puzzle.DataBinderMapperImpl()
        val context = RuntimeEnvironment.getApplication()
        // A layout this app doesn't map is left to the library mappers.
        assertNull(mapper.getDataBinder(null, View(context), android.R.layout.simple_list_item_1))
        // A mapped layout whose view carries no tag, or another layout's tag, is an error.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, View(context), LayoutRes.view_toast_custom) }
        val wrong = View(context).apply { tag = "layout/activity_debug_0" }
        val e = assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, wrong, LayoutRes.view_toast_custom) }
        assertTrue(e.message!!.contains("view_toast_custom"))
        assertEquals(LayoutRes.activity_debug, mapper.getLayoutId("layout/activity_debug_0"))
    }

    @After
    fun close() = HomeDriver.closeHome()
}
