/*
 * Checks the app's view bindings against layouts inflated under Robolectric. The pinned constants
 * in LayoutRes, ViewIds and DimenRes must equal the R values. Each binding is then built over an
 * inflated root and must return the very same View objects that findViewById finds. Inflation goes
 * through an AppTheme-wrapped context so the layouts' theme attributes can resolve.
 */
package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.res.LayoutRes
import app.res.ViewIds
import app.resources.DimenRes
import happy.paint.number.color.draw.puzzle.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingLayoutsTest {
    /**
     * A getter, so every use builds a new inflater over a ContextThemeWrapper that puts AppTheme
     * on the application context.
     */
    private val inflater get() = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun pinnedResourcesKeepTheIdsThatTheCodeHolds() {
        assertEquals(LayoutRes.activity_main, R.layout.activity_main)
        assertEquals(ViewIds.tv_title, R.id.tv_title)
        assertEquals(ViewIds.oldNavLayout, R.id.oldNavLayout)
        // a library's resource, pinned at the app's number
        assertEquals(DimenRes.design_appbar_elevation, com.google.android.material.R.dimen.design_appbar_elevation)
    }

    @Test
    fun bindingFindsTheViewsOfItsLayout() {
        val root = inflater.inflate(LayoutRes.activity_main, null)
        // The layout tag is on the root before binding. The checks below expect the binding
        // constructor to clear it and keep the root as both root and rootLayout.
        assertEquals("layout/activity_main_0", root.tag)
        val binding = AchieveFloatBindingImpl(null, root)
        assertSame(root, binding.root)
        assertSame(root, binding.rootLayout)
        assertNull(root.tag)
        assertSame(root.findViewById<View>(ViewIds.tv_title), binding.tvTitle)
        assertSame(root.findViewById<View>(ViewIds.iv_icon), binding.ivIcon)
        assertSame(root.findViewById<View>(ViewIds.content_view), binding.contentView)
        // Binding leaves the stub uninflated. The proxy holds only the ViewStub until something
        // inflates it.
        assertFalse(binding.oldNavLayout.isInflated)
        assertNotNull(binding.oldNavLayout.viewStub)
    }

    @Test
    fun writtenBindingSeesTheIdsThatTheAppLooksUp() {
        // LoadStatusView inflates view_global_empty and looks up empty_ic and empty_tips
        val root = inflater.inflate(LayoutRes.view_global_empty, null)
        val binding = EmptyTipsBinding(null, root)
        assertSame(root.findViewById<View>(ViewIds.empty_ic), binding.ivIcon)
        assertSame(root.findViewById<View>(ViewIds.empty_tips), binding.tvText)
    }

    @Test
    fun mergeLayoutBindsEachRootBySlot() {
        // A merge layout needs a parent and attachToRoot true. Its children become the roots, and
        // the binding maps them by position: index 0 to icon1, 1 to icon2, 2 to divider.
        val parent = FrameLayout(inflater.context)
        inflater.inflate(LayoutRes.merge_nav_icon, parent, true)
        val roots = Array(parent.childCount) { parent.getChildAt(it) }
        val binding = TwoIconBindingImpl(null, roots)
        assertEquals(3, roots.size)
        assertSame(roots[0], binding.icon1)
        assertSame(roots[1], binding.icon2)
        assertSame(roots[2], binding.divider)
    }
}
