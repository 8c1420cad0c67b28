/*
 * Concrete three-tab bar inflated from HomeNavBinding, mapping tab numbers 1, 2 and 3 to
 * navLayout2, navLayout1 and navLayout3 and to their library, daily and mine icon and text views.
 * Clicks report those numbers through clickCallback. Selection is held in the groups' isSelected
 * flags, and skin refreshes rebuild the icons and the eye view's paths. updateBadges lays out the
 * three tabs and anchors the eye icon to the library label.
 */
package com.minovex.bussiness.common.ui.nav

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.binding.HomeNavBinding
import app.extensions.setClickWithTrigger
import app.home.SelectableIconFactory
import app.res.DrawableIds
import app.util2.lazyValue

@SuppressLint("ViewConstructor")
class HomeNavLayoutOld: BaseNavLayout {
    /**
     * Inflated and attached to this bar on first access, which happens inside init through eyeView
     * and refreshIcons.
     */
    private val binding by lazyValue { HomeNavBinding.inflate(LayoutInflater.from(context), this, true) }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        super(context, attrs, defStyle)

    init {
        // The eye icon in this bar never draws its glow; the call is skipped whenever eyeView is
        // null.
        eyeView?.hasLight = false

        refreshIcons()

        // navLayout2, not navLayout1, reports tab 1, matching the numbering used by
        // isItemSelected, selectItem and setBadgeVisible.
        binding.navLayout2.setClickWithTrigger {
            clickCallback?.invoke(1)
        }
        binding.navLayout1.setClickWithTrigger {
            clickCallback?.invoke(2)
        }
        binding.navLayout3.setClickWithTrigger {
            clickCallback?.invoke(3)
        }
    }

    /**
     * Called from init and from onRefresh, which changeTheme invokes on each skin change, so the
     * state drawables are rebuilt each time.
     */
    private fun refreshIcons() {
        eyeView?.refreshPaths()
        with(binding.ivLibrary) {
            setImageDrawable(SelectableIconFactory.createStateDrawable(this@HomeNavLayoutOld.context, DrawableIds.ic_tab_home))
        }
        with(binding.ivDaily) {
            setImageDrawable(SelectableIconFactory.createStateDrawable(this@HomeNavLayoutOld.context, DrawableIds.ic_tab_daily))
        }
        with(binding.ivMine) {
            setImageDrawable(SelectableIconFactory.createStateDrawable(this@HomeNavLayoutOld.context, DrawableIds.ic_tab_gallery))
        }
    }

    override val firstTabGroupWidth: Int get() = binding.navLayout2.width

    override val firstTabGroupX: Float get() = binding.navLayout2.x

    override fun onRefresh() {
        super.onRefresh()
        refreshIcons()
    }

    override fun updateBadges() {
        constrainTabItem(binding.ivLibrary, binding.tvLibrary, binding.navLayout2.id)
        constrainTabItem(binding.ivDaily, binding.tvDaily, binding.navLayout1.id)
        constrainTabItem(binding.ivMine, binding.tvMine, binding.navLayout3.id)

        // 锚定眼睛图标的位置, 放到首页文字的右侧
        anchorEyeViewTo(binding.tvLibrary)
    }

    override fun findEyeView(): NavEyeView = binding.eyeView

    override fun clearSelection() {
        super.clearSelection()
        binding.navLayout2.isSelected = false
        binding.navLayout1.isSelected = false
        binding.navLayout3.isSelected = false
    }

    override fun clickFirstTab() {
        // Simulates a tap on tab 1's group so its click handling runs as for a real tap.
        binding.navLayout2.performClick()
    }

    override fun isItemSelected(item: Int): Boolean = when(item) {
        1 -> binding.navLayout2.isSelected
        2 -> binding.navLayout1.isSelected
        3 -> binding.navLayout3.isSelected
        else -> super.isItemSelected(item)
    }

    override fun selectItem(item: Int, needAnim: Boolean) {
        super.selectItem(item, needAnim)

        // Runs after the base has toggled the eye; all three flags are cleared so exactly one
        // group stays selected, or none for a number outside 1 to 3.
        clearSelection()

        when (item) {
            1 -> {
                binding.navLayout2.isSelected = true
            }
            2 -> {
                binding.navLayout1.isSelected = true
            }
            3 -> {
                binding.navLayout3.isSelected = true
            }
        }
    }

    /**
     * Numbers outside 1 to 3 are ignored, and the base method is not called.
     */
    override fun setBadgeVisible(item: Int, show: Boolean) {
        when (item) {
            1 -> {
                binding.ivLibrary.setRedPointVisible(show)
            }
            2 -> {
                binding.ivDaily.setRedPointVisible(show)
            }
            3 -> {
                binding.ivMine.setRedPointVisible(show)
            }
        }
    }
}
