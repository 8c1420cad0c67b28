/*
 * Abstract base for a bottom navigation bar built on ConstraintLayout: subclasses supply the tab
 * views and override the open hooks, while the base holds the shared sizing, eye-icon placement
 * and skin wiring. While attached to a window the bar is registered with SkinManager, and each
 * changeTheme call is routed to onRefresh. Tab items are laid out by constrainTabItem, with
 * spacing and text size chosen from App.utils.deviceLevel. anchorEyeViewTo pins the optional
 * NavEyeView beside a tab label, waiting until that label has been laid out. clickCallback
 * receives tab numbers from subclasses and is dropped on detach.
 */
package com.minovex.bussiness.common.ui.nav

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.achievement2.AchEntrance
import app.extensions.setLayoutSize
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.valsavan.ValsaVanPicHelper
import app.res.DimenIds
import app.res.ViewIds
import app.util2.intToPx
import app.util2.lazyValue
import com.minovex.App
import skin.SkinManager
import contract.CollectContract

@SuppressLint("ViewConstructor")
abstract class BaseNavLayout: ConstraintLayout, CollectContract {
    /**
     * Receives the tab number a subclass reports on a click; onDetachedFromWindow sets it to null,
     * so a caller that reattaches the bar must assign it again.
     */
    var clickCallback: ((Int) -> Unit)? = null

    // 底部资源的间距
    protected val bottomTabSpace by lazyValue {
        when (App.utils.deviceLevel) {
            "small" -> {
                resources.getDimensionPixelOffset(DimenIds.s8)
            }
            "large" -> {
                resources.getDimensionPixelOffset(DimenIds.s16)
            }
            else -> {
                0
            }
        }
    }

    // 底部导航栏文字尺寸
    protected val size by lazyValue {
        when (App.utils.deviceLevel) {
            "small" -> 14
            "large" -> 16
            else -> 12
        }
    }

    /**
     * Re-evaluated on every read: it is null whenever ValsaVanPicHelper.shouldShowEyeGuide()
     * returns false, and then every eye-related call in this class does nothing.
     */
    val eyeView get() = if (ValsaVanPicHelper.shouldShowEyeGuide()) findEyeView() else null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
        super(context, attrs, defStyle)

    init {
        // Setting a listener makes the bar clickable, so taps on its empty areas are consumed by
        // the bar instead of reaching views behind it.
        setOnClickListener(::ignoreClick)
    }

    private fun ignoreClick(view: View) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removal in onDetachedFromWindow, so a bar is only notified of skin changes
        // while attached.
        SkinManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinManager.getInstance().removeObserver(this)
        this.clickCallback = null
    }

    open fun onRefresh() {
        // override me
    }

    /** The skin changed: the bar draws its icons again. */
    override fun changeTheme() {
        onRefresh()
    }

    open fun updateBadges() {
        // override me
    }

    protected fun anchorEyeViewTo(tv: AppCompatTextView) {
        // 锚定眼睛图标的位置, 放到文字的右侧
        val eyeView = eyeView ?: return
        // The constraint set is cloned from and applied to the eye view's own parent, which need
        // not be this bar, so that parent must be a ConstraintLayout or nothing is anchored.
        val parent = eyeView.parent
        if (parent !is ConstraintLayout) {
            return
        }
        // Constraints against tv are applied at once only when it has a settled layout; otherwise
        // the same steps run from a one-shot layout listener on tv.
        if (tv.isLaidOut && !tv.isLayoutRequested) {
            // Cloning the parent keeps every other child's constraints and rewrites only the eye
            // view's start, bottom and top links.
            val set = ConstraintSet()
            set.clone(parent)
            run {
                // clear start and bottom
                set.clear(ViewIds.eyeView, ConstraintSet.START)
                set.clear(ViewIds.eyeView, ConstraintSet.BOTTOM)
                // 相对文字的尾部
                set.connect(ViewIds.eyeView, ConstraintSet.START, tv.id, ConstraintSet.END)
                set.connect(ViewIds.eyeView, ConstraintSet.BOTTOM, tv.id, ConstraintSet.BOTTOM)
                // 相对同级
                set.connect(ViewIds.eyeView, ConstraintSet.TOP, tv.id, ConstraintSet.TOP)
            }
            // 注意, 这里传入parent, parent必须是ConstraintLayout
            set.applyTo(parent)
            // Size and margins are set after applyTo, each value passed through intToPx first.
            val firstTabEyeSize = intToPx(14)
            eyeView.setLayoutSize(firstTabEyeSize, firstTabEyeSize)
            eyeView.setStartMargin(intToPx(6))
            eyeView.setTopMargin(intToPx(1))
        } else {
            // 等文字布局完成后再锚定
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so the anchoring runs once per deferred call even if tv lays
                    // out again later; each deferred call adds its own listener.
                    v.removeOnLayoutChangeListener(this)

                    val set = ConstraintSet()
                    set.clone(parent)
                    run {
                        // clear start and bottom
                        set.clear(ViewIds.eyeView, ConstraintSet.START)
                        set.clear(ViewIds.eyeView, ConstraintSet.BOTTOM)
                        // 相对文字的尾部
                        set.connect(ViewIds.eyeView, ConstraintSet.START, tv.id, ConstraintSet.END)
                        set.connect(ViewIds.eyeView, ConstraintSet.BOTTOM, tv.id, ConstraintSet.BOTTOM)
                        // 相对同级
                        set.connect(ViewIds.eyeView, ConstraintSet.TOP, tv.id, ConstraintSet.TOP)
                    }
                    // 注意, 这里传入parent, parent必须是ConstraintLayout
                    set.applyTo(parent)
                    val firstTabEyeSize = intToPx(14)
                    eyeView.setLayoutSize(firstTabEyeSize, firstTabEyeSize)
                    eyeView.setStartMargin(intToPx(6))
                    eyeView.setTopMargin(intToPx(1))
                }
            }.also {
                tv.addOnLayoutChangeListener(it)
            }
        }
    }

    /**
     * The base returns null, which keeps eyeView null for subclasses that have no eye icon.
     */
    open fun findEyeView(): NavEyeView? = null

    /**
     * 清理所有状态
     */
    open fun clearSelection() {
        // override me
    }

    /**
     * 点击首位导航栏
     */
    open fun clickFirstTab() {
        // override me
    }

    /**
     * get navLayout2 width
     */
    open val firstTabGroupWidth: Int get() = 0

    /**
     * get navLayout2 x
     */
    open val firstTabGroupX: Float get() = 0f

    /**
     * Check if the item (navLayout) is selected
     */
    open fun isItemSelected(item: Int):Boolean {
        return false
    }

    open fun selectItem(item: Int, needAnim: Boolean = false) {
        // With no eye view the base does nothing; otherwise the eye is shown only while item 1 is
        // selected, so selectItem(2) hides it.
        val eyeView = eyeView ?: return
        val show = item == 1
        eyeView.visibility = if (show) VISIBLE else GONE
    }

    /**
     * set item (navLayout) red point visible or gone
     */
    open fun setBadgeVisible(item: Int, show: Boolean) {
        AchEntrance.isEnabled()
    }

    protected fun constrainTabItem(iconView: View, tv: AppCompatTextView, @IdRes parentId: Int) {
        // Both views must already carry ConstraintLayout.LayoutParams, or these casts throw
        // ClassCastException.
        val layoutParams = iconView.layoutParams as ConstraintLayout.LayoutParams
        val textLp = tv.layoutParams as ConstraintLayout.LayoutParams

        // 相对父节点
        layoutParams.startToStart = parentId
        layoutParams.topToTop = parentId
        layoutParams.bottomToBottom = parentId
        // 尾部相对textview
        layoutParams.endToStart = tv.id
        // Icon start to parent start, icon end to text start, text start to icon end and text end
        // to parent end form a two-view horizontal chain; the packed style on the icon, the chain
        // head, centres both as one group, with the icon's end margin as the gap.
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
        // 居中对齐
        layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        // 文字图标间距
        layoutParams.setMarginEnd(bottomTabSpace)

        // 文字约束
        textLp.startToEnd = iconView.id
        textLp.topToTop = parentId
        textLp.bottomToBottom = parentId
        // 右侧约束
        textLp.endToEnd = parentId
        // Stale top and start links are unset so the text's only start anchor is the icon.
        textLp.topToBottom = ConstraintLayout.LayoutParams.UNSET
        textLp.startToStart = ConstraintLayout.LayoutParams.UNSET

        // Reassigning the params makes each view pick up the changed constraints on its next
        // layout.
        iconView.layoutParams = layoutParams
        tv.layoutParams = textLp

        // 设置文字尺寸
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }
    open fun setSwitchState(isOpen: Boolean) {
        // Passes the open or closed state to the eye view; nothing happens when eyeView is null.
        eyeView?.setSwitchState(isOpen)
    }

}
