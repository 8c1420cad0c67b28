/*
 * Tests the UI kit's pieces on their own, with no app start: data binding through the app's
 * mapper, ColorToast, CommonButton, LoadStatusView and the centring list layout manager. The
 * application is AppContextHolder, the skin helper is initialised before every test, and views are
 * built either in the AppTheme-wrapped context or in ThemedActivity when they need a window or
 * must be attached. Window counts come from Robolectric's window manager shadow.
 */
package uikit

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.binding.AbstractToastBinding
import app.res.LayoutRes
import app.res.ViewIds
import app.toast.ColorToast
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.LoadStatusView
import com.minovex.bussiness.common.uikit.recyclerview.CenterScrollLinearLayoutManager
import happy.paint.number.color.draw.puzzle.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import skin2.SkinHelper
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = appcontext.AppContextHolder::class)
class UiKitTest {
    /**
     * A new themed wrapper each time it is read, so the kit's layouts inflate with AppTheme's
     * attributes.
     */
    private val context get() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Runs before each test, so every layout inflated here has the skin helper ready.
     */
    @Before
    fun initSkin() {
        // as App.onCreate does before any screen shows
        SkinHelper.getInstance().init(RuntimeEnvironment.getApplication())
    }

    class ThemedActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // Set before super.onCreate, so AppCompat's creation work already sees AppTheme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun dataBindingUtilInflatesAMappedLayoutThroughTheAppMapper() {
        // Inflated with no parent and not attached, so the root is the layout's own top view.
        val binding = DataBindingUtil.inflate<AbstractToastBinding>(
            LayoutInflater.from(context), LayoutRes.view_toast_custom, null, false
        )
        assertNotNull(binding)
        // The binding's toastText field is the very view with id content.
        assertSame(binding.root.findViewById<View>(ViewIds.content), binding.toastText)
        assertNull(binding.root.tag) // the binding clears the layout tag it was found by
        // The binding is found again from its root, and it is the same object.
        assertSame(binding, DataBindingUtil.getBinding<AbstractToastBinding>(binding.root))
    }

    @Test
    fun colorToastShowsOneMessageInTheActivityWindowAndHidesOnCancel() {
        // setup() takes the activity through create, start, resume and visible, so its window is
        // in the window manager.
        val activity: Activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val wm = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager)
        val toast = ColorToast.getInstance()
        val base = wm.views.size // the activity's own window
        toast.showInActivity(activity, "saved", null, Gravity.CENTER, 0, 5000L)
        ShadowLooper.idleMainLooper() // the toast fades in
        assertEquals(base + 1, wm.views.size)
        // The newest window is the toast's, and its content text view shows the message.
        assertEquals("saved", wm.views.last().findViewById<TextView>(ViewIds.content).text.toString())
        // the same message while it is still shown is dropped, not stacked
        toast.showInActivity(activity, "saved", null, Gravity.CENTER, 0, 5000L)
        assertEquals(base + 1, wm.views.size)
        // Cancelling removes the window at once, without idling the looper.
        toast.cancel()
        assertEquals(base, wm.views.size)
        // a finishing activity gets no toast window
        activity.finish()
        toast.showInActivity(activity, "other", null, Gravity.CENTER, 0, null)
        assertEquals(base, wm.views.size)
    }

    @Test
    fun commonButtonDimsWhilePressedAndWhenDisabled() {
        val button = LayoutInflater.from(context).inflate(LayoutRes.view_global_error, null)
            .findViewById<CommonButton>(ViewIds.error_action)
        // Made clickable so the view's touch handling treats the down and up as a press.
        button.isClickable = true
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Alpha is 0.6 while pressed, back to 1 on release, and 0.4 while disabled.
        assertEquals(0.6f, button.alpha)
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(1f, button.alpha)
        button.isEnabled = false
        assertEquals(0.4f, button.alpha)
        // no press dimming while disabled, so a release does not undo the disabled look
        button.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(0.4f, button.alpha)
        button.setText("Retry")
        assertEquals("Retry", button.getButtonText())
    }

    @Test
    fun loadStatusViewShowsOneStateAtATime() {
        // Built with no attributes and not attached; each show call leaves a single child.
        val status = LoadStatusView(context, null)
        status.showLoading()
        assertEquals(1, status.childCount)
        val loading = status.getChildAt(0)
        status.showLoading() // already showing: nothing is added
        assertEquals(1, status.childCount)
        // showEmpty replaces the loading view: still one child, but a different one, with the
        // given text in empty_tips.
        status.setEmptyInfo(0, "Nothing here")
        status.showEmpty()
        assertEquals(1, status.childCount)
        assertTrue(status.getChildAt(0) !== loading)
        assertEquals("Nothing here", status.getChildAt(0).findViewById<TextView>(ViewIds.empty_tips).text.toString())
        // hideStates leaves no child at all.
        status.hideStates()
        assertEquals(0, status.childCount)
        // Runs whatever the state changes posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun loadStatusViewSpinnerTurnsAgainWhenReattached() {
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val status = LoadStatusView(activity, null)
        content.addView(status)
        status.showLoading()
        val spinner = status.getChildAt(0)
        content.removeView(status) // as a list or pager moves the page out and back in
        content.addView(status)
        // The assertion checks the spinner captured before detaching, which must be animating
        // again after this call.
        status.showLoading()
        assertNotNull(spinner.animation)
    }

    @Test
    fun centerScrollListIgnoresAScrollBeforeItsItemsLoad() {
        val list = RecyclerView(context)
        // Horizontal and not reversed.
        list.layoutManager = CenterScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.scrollToPosition(0) // no adapter items yet
        list.smoothScrollToPosition(0)
        // With no adapter, both scroll calls leave the list empty and throw nothing.
        assertEquals(0, list.childCount)
    }
}
