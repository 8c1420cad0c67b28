/*
 * Decides where the coloring panel sits (left, right or bottom) and places it in a
 * ConstraintLayout. It also runs the panel's and the banner's enter and exit animations. The
 * companion reads the "pad_palette" A/B string once per process: either "off" or "side,threshold".
 * It also holds process-wide state shared by all controllers: the applied side, the shared
 * position dialog and whether that dialog was shown. ensurePanelView must run first. It adds the
 * panel group to the container, then applies a side resolved from the stored preference, the A/B
 * side and the screen orientation. applyOrientation updates the shared side, the constraints and
 * the panel views, and the animations read that side to pick a horizontal or vertical slide.
 */
package com.minovex.bussiness.color.color_panel

import app.abtest.ABTestManager2
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.App
import com.minovex.bussiness.color.color_panel.normal.ColorPanelBgView
import com.minovex.bussiness.color.color_panel.normal.NormalColorPanelView
import library.LibraryFragment
import app.event.BtnClick
import extensions.animateAlpha
import app.extensions.animateHorizontalTranslation
import app.extensions.animateVerticalTranslation
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.setMarginAll
import app.extensions.setMargins
import app.animation2.PanelMenuLayout
import app.colorpanel2.PanelPositionDialog
import app.colorpanel2.PanelView as PanelPositionOverlay
import app.res.DimenIds
import app.res.ViewIds
import app.orientation.OrientationManager
import app.storage.PrefsStore
import app.beltavo.ThemeColors
import app.toast.TipPopup
import app.util2.toPx
import happy.paint.number.color.draw.puzzle.R

/**
 * 色板控制器
 *
 * 根据 A/B 参数 pad_palette（"off" 或 "方向,完成数阈值"）决定色板位置，
 * 负责色板的创建、布局约束、方向切换以及进出场动画。
 */
class ColorPanelController(
    private val id: String,
    private val container: ConstraintLayout,
    private val paintView: PaintColorView,
    private val resetBtn: View,
    private val triggerOrientation: () -> Unit,
) {
    /**
     * Side used in landscape. ensurePanelView seeds it from the stored or A/B side, and only
     * user-triggered changes made in landscape overwrite it.
     */
    private var userOrientation = PanelOrientation.DEFAULT //用户设置方向
    /**
     * Set by ensurePanelView: the inner panelView of a PanelMenuLayout, or the group itself for
     * the normal panel.
     */
    private var panelView: PanelView? = null // 持有色板 View，用于滚动和方向同步
    /**
     * At most one overlay is kept: attachOrientationListener dismisses the old one before creating
     * the next.
     */
    private var orientationListener: PanelPositionOverlay? = null

    /**
     * The group is built on first use. Its type depends on the lazily cached isPanelEnabled, so it
     * stays the same for this controller's life.
     */
    private fun getPanelGroup(): ViewGroup {
        return panelGroupLazy.value
    }

    private val panelGroupLazy = lazy { createPanelGroup() }


    /**
     * Everything here is static. currentOrientation, panelShown and dialog are shared by every
     * controller instance in the process.
     */
    companion object {
        // ── 配置 Lazy ──

        private val paletteConfigLazy = lazy { ABTestManager2.getString("pad_palette") }

        /** A/B 测试原始配置值 */
        val configString: String? get() = paletteConfigLazy.value
        /**
         * True only on a pad whose A/B string parses to a side other than DEFAULT. It is computed
         * once, so later config changes are not seen.
         */
        private val enabledLazy = lazy {
            return@lazy orientationSetting != PanelOrientation.DEFAULT && App.isPad()
        }

        /** 是否启用色板 UI */
        val isPanelEnabled: Boolean get() = enabledLazy.value
        /**
         * Parses the side from the first part. "left,5" gives LEFT, "off" gives DEFAULT, "left"
         * alone gives DEFAULT because two parts are required, and a null config gives DEFAULT
         * because split is skipped. An unknown word such as "top,3" gives DEFAULT.
         */
        private val orientationLazy = lazy {
            if (configString == "off") {
                return@lazy PanelOrientation.DEFAULT
            }

            val configs = configString?.split(",")
            if (configs.isNullOrEmpty() || configs.size < 2) {
                return@lazy PanelOrientation.DEFAULT
            }

            when (configs[0]) {
                "left" -> PanelOrientation.LEFT
                "bottom" -> PanelOrientation.BOTTOM
                "right" -> PanelOrientation.RIGHT
                else -> PanelOrientation.DEFAULT
            }
        }

        // ── Panel 配置 ──

        /**
         * 当前色板方向，UNKNOWN 表示尚未设置。
         */
        var currentOrientation = PanelOrientation.UNKNOWN

        /** 位置选择弹窗是否已展示过 */
        private var panelShown = false

        /** 当前展示的色板位置选择弹窗，null 表示未展示 */
        private var dialog: PanelPositionDialog? = null
        /**
         * The side taken from the A/B string alone, ignoring any stored user choice.
         */
        val orientationSetting: PanelOrientation
            get() {
                return orientationLazy.value
            }
        /**
         * The second part of the A/B string, trimmed, as an Int. For example, "bottom, 3" gives 3.
         * The result is null on low-end devices, for "off", for fewer than two parts, or for any
         * non-number, since every throwable is caught. The side is not checked here, so "top,3"
         * still yields 3.
         */
        private val countLazy = lazy<Int?> {
            if (App.isLowEndDevice()) {
                return@lazy null
            }
            if (configString == "off") {
                return@lazy null
            }
            try {
                val configs = configString?.split(",")
                if (configs.isNullOrEmpty() || configs.size < 2) {
                    return@lazy null
                }
                val threshold = configs[1].trim()
                return@lazy threshold.toInt()
            } catch (e: Throwable) {
                return@lazy null
            }
        }
        /** The side the user stored (applyOrientation), else the A/B side, as ensurePanelView restores it. */
        fun getSavedOrientation(): PanelOrientation =
            PrefsStore.getStringOrNull("pre_local_panel_set")?.takeIf { it.isNotEmpty() }?.let { fromConfig(it) } ?: orientationSetting

        /**
         * When this is null, completions are not counted and show() never opens the dialog.
         */
        val completeThreshold: Int?
            get() {
                return countLazy.value
            }

        /**
         * Only LEFT and RIGHT keep their own name; UNKNOWN, DEFAULT and BOTTOM all become
         * "bottom".
         */
        fun toConfigString(orientation: PanelOrientation): String {
            return when (orientation) {
                PanelOrientation.LEFT -> "left"
                PanelOrientation.RIGHT -> "right"
                else -> "bottom"
            }
        }

        /**
         * 从持久化字符串还原方向
         *
         * <p>合法值：left / right / bottom，其余返回 DEFAULT。
         *
         * @param value 字符串
         * @return 对应的方向枚举
         */
        private fun fromConfig(value: String?): PanelOrientation {
            // Reads back the strings that applyOrientation stores. "off", an empty string or null
            // falls to DEFAULT.
            return when (value) {
                "left" -> PanelOrientation.LEFT
                "right" -> PanelOrientation.RIGHT
                "bottom" -> PanelOrientation.BOTTOM
                else -> PanelOrientation.DEFAULT
            }
        }

        /**
         * 重置当前方向为 UNKNOWN
         */
        fun resetOrientation() {
            // With the side back at UNKNOWN, the next applyOrientation cannot match it, so that
            // call always runs in full.
            currentOrientation = PanelOrientation.UNKNOWN
        }

        /** 按屏幕尺寸设置重置按钮的边距 */
        fun applyPadding(view: View) {
            // The third margin argument depends on the screen type: s48 for "small", s80 for
            // "large" and s8 otherwise. The last argument is always toPx(8).
            val screenType = App.getScreenType()
            view.setMargins(
                0, 0,
                if (screenType == "small") {
                    view.resources.getDimensionPixelOffset(DimenIds.s48)
                } else if (screenType == "large") {
                    view.resources.getDimensionPixelOffset(DimenIds.s80)
                } else {
                    view.resources.getDimensionPixelOffset(DimenIds.s8)
                },
                toPx(8)
            )
        }

        /**
         * 递增完成作品计数
         *
         * <p>仅在配置了完成数阈值时计数。
         */
        fun incrementCompleteCount() {
            // Counting depends on completeThreshold, so low-end devices and the "off" config never
            // count.
            val threshold = completeThreshold
            if (threshold == null) {
                return
            }
            // Read-increment-write on the stored count; for example, a stored 2 becomes 3.
            var completeCount = ColorPanelController.getCompleteCount()
            completeCount = completeCount + 1
            PrefsStore.putInt("new_panel_complete_count", completeCount)
        }

        /**
         * Returns 0 when nothing has been stored yet.
         */
        fun getCompleteCount(): Int = PrefsStore.getInt("new_panel_complete_count", 0)

        /** The pad panel stands at a side, so the canvas keeps its bottom free. */
        fun isCompactPanel(): Boolean = isPanelEnabled &&
            (currentOrientation == PanelOrientation.LEFT || currentOrientation == PanelOrientation.RIGHT)
    }

    /** 启用时创建 Pad 色板容器，否则创建普通色板 */
    private fun createPanelGroup(): ViewGroup {
        // PanelMenuLayout gets onPanelAction as its callback, while the normal panel gets none.
        val pannelView = if (isPanelEnabled) PanelMenuLayout(
            container.context
        ) { this.onPanelAction() } else NormalColorPanelView(container.context)
        // A generated id lets ConstraintSet address the group in applyConstraints.
        pannelView.id = View.generateViewId()
        return pannelView
    }

    /**
     * Pad 色板的回调：关闭提示并展示位置调整浮层
     */
    private fun onPanelAction() {
        // The guide tip is closed first so it does not stay over the position overlay.
        TipPopup.get().dismiss()
        attachOrientationListener()
    }

    /**
     * Closes the guide tip and then shows the switch toast anchored to the panel group.
     */
    private fun showTooltipPanel() {
        // 隐藏色板引导提示
        TipPopup.get().dismiss()
        // 展示色板切换提示
        TipPopup.get()
            .showPanelSwitchToast(getPanelGroup())
    }

    /**
     * 展示位置调整浮层 + 监听方向变化
     */
    private fun attachOrientationListener() {
        // 关闭当前浮层
        orientationListener?.dismiss()
        // Each overlay reports its picked side to onOrientationChanged, which applies that side
        // and then releases the overlay.
        orientationListener = PanelPositionOverlay { this.onOrientationChanged(it) }
        orientationListener?.show(getPanelGroup())

        // Logs a click with the same source and button name that the dialog paths use.
        BtnClick().setSource("coloring_scr").setPicId(id)
                .setBtnName("pattle_position_btn").send()
    }

    /**
     * 位置调整浮层选中方向后应用该方向并释放浮层
     * @param orientation 变更方向
     */
    private fun onOrientationChanged(orientation: PanelOrientation) {
        // userTrigger is true, so the side is stored and triggerOrientation fires before the
        // overlay is released.
        applyOrientation(orientation, true)
        releaseListener()
    }

    /**
     * PanelPositionDialog 的方向回调：应用方向并上报点击
     */
    private fun onDialogOrientationChanged(orientation: PanelOrientation) {
        // Unlike the overlay path, the dialog is not dismissed here; it stays in the companion
        // until dismissDialog.
        applyOrientation(orientation, true)
        BtnClick().setSource("coloring_scr").setPicId(id)
                .setBtnName("pattle_position_btn").send()
    }

    /**
     * PanelPositionDialog 的第二个回调：展示色板切换提示
     */
    private fun onDialogCancel() {
        // Called when the dialog takes its second callback, and shows the panel switch toast.
        showTooltipPanel()
    }

    /**
     * 应用色板方向：更新约束并同步色板视图方向
     *
     * @param orientation 方向
     * @param userTrigger 用户主动设置时为 true
     * @param screenRotate 屏幕旋转触发时为 true，此时方向未变也会重新应用
     */
    private fun applyOrientation(
        orientation: PanelOrientation,
        userTrigger: Boolean = true,
        screenRotate: Boolean = false,
    ) {
        // Nothing is done when the side is unchanged, unless the call comes from a screen
        // rotation.
        if (ColorPanelController.currentOrientation == orientation && !screenRotate) {
            return
        }
        // 横屏下用户主动设置时记录用户方向
        if (OrientationManager.isLandscape() && userTrigger) {
            // Portrait choices are not kept here, because resolveOrientation forces BOTTOM in
            // portrait anyway.
            this.userOrientation = orientation
        }
        // The shared side is written before the constraints, and the animations read it later.
        ColorPanelController.currentOrientation = orientation
        applyConstraints(orientation)
        // 通知色板视图方向变更
        (getPanelGroup() as? PanelMenuLayout)?.setPanelOrientation(orientation)
        // Both the menu layout and the inner list view get the new side, and scrolling is stopped
        // before any re-scroll.
        panelView?.setPanelOrientation(orientation)
        panelView?.stopScroll()
        // 非旋转触发时清除画板选中状态
        if (!screenRotate) {
            // Rotation keeps the canvas selection; every other change clears it.
            paintView.clearSelection()
        }
        // 用户主动设置时保存偏好并通知外部
        if (userTrigger) {
            // Stores the enum value, for example LEFT as "left", which fromConfig reads back.
            // show() treats any non-empty stored value as a side already chosen.
            PrefsStore.putString("pre_local_panel_set", orientation.value)
            // Only user-triggered changes notify the caller and scroll the list to its selected
            // item.
            triggerOrientation.invoke()
            panelView?.scrollToSelected()
        }
    }

    /**
     * Clones the container's current constraints so that only the panel's and the reset button's
     * anchors change.
     */
    private fun applyConstraints(orientation: PanelOrientation) {

        val isPortrait = OrientationManager.isPortrait()
        val set = ConstraintSet()
        // With forceId off, ConstraintSet.clone does not throw on children that have no id.
        set.isForceId = false
        set.clone(container)
        when (orientation) {
            // The panel is pinned to the start edge, from below the back button to above the reset
            // button. A height of 0 makes it fill that span, and END is cleared so it is not
            // centered. The reset button sits at the start, above the banner.
            PanelOrientation.LEFT -> {
                set.connect(
                    getPanelGroup().id, ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                set.connect(
                    getPanelGroup().id,
                    ConstraintSet.TOP,
                    ViewIds.back_btn,
                    ConstraintSet.BOTTOM
                )
                set.connect(
                    getPanelGroup().id,
                    ConstraintSet.BOTTOM,
                    resetBtn.id,
                    ConstraintSet.TOP
                )
                set.constrainHeight(getPanelGroup().id, 0)
                set.clear(getPanelGroup().id, ConstraintSet.END)
                set.connect(
                    resetBtn.id,
                    ConstraintSet.BOTTOM,
                    ViewIds.bannerContainer,
                    ConstraintSet.TOP
                )
                set.connect(
                    resetBtn.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                set.clear(resetBtn.id, ConstraintSet.END)
            }

            // This mirrors LEFT on the end edge, where the hint button stands above the reset
            // button: the panel ends above the hint button.
            PanelOrientation.RIGHT -> {

                // Same as LEFT on the end edge, with the panel's bottom tied to hint_layout.
                set.connect(
                    getPanelGroup().id, ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                set.connect(
                    getPanelGroup().id,
                    ConstraintSet.TOP,
                    ViewIds.back_btn,
                    ConstraintSet.BOTTOM
                )
                set.connect(
                    getPanelGroup().id,
                    ConstraintSet.BOTTOM,
                    R.id.hint_layout,
                    ConstraintSet.TOP
                )
                set.constrainHeight(getPanelGroup().id, 0)
                set.clear(getPanelGroup().id, ConstraintSet.START)
                set.connect(
                    resetBtn.id,
                    ConstraintSet.BOTTOM,
                    ViewIds.bannerContainer,
                    ConstraintSet.TOP
                )
                set.connect(
                    resetBtn.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                set.clear(resetBtn.id, ConstraintSet.START)
            }

            else -> {
                set.clear(getPanelGroup().id, ConstraintSet.TOP)
                set.connect(
                    getPanelGroup().id, ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                set.connect(
                    getPanelGroup().id,
                    ConstraintSet.BOTTOM,
                    ViewIds.bannerContainer,
                    ConstraintSet.TOP
                )
                set.connect(
                    getPanelGroup().id, ConstraintSet.END, ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                // In landscape with the pad panel, the reset button sits above the banner;
                // otherwise it sits above the panel.
                if (!isPortrait && ColorPanelController.isPanelEnabled) {
                    set.connect(
                        resetBtn.id,
                        ConstraintSet.BOTTOM,
                        ViewIds.bannerContainer,
                        ConstraintSet.TOP
                    )
                } else {
                    set.connect(
                        resetBtn.id,
                        ConstraintSet.BOTTOM,
                        getPanelGroup().id,
                        ConstraintSet.TOP
                    )
                }
                set.connect(
                    resetBtn.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                set.clear(resetBtn.id, ConstraintSet.START)
            }
        }
        //更新约束
        set.applyTo(container)

        // The margins are set in a later posted task, using the isPortrait value read at the start
        // of this call.
        resetBtn.post {
            applyPanelVisibility(isPortrait)
        }
    }

    /** 根据屏幕方向和色板启用状态设置重置按钮边距 */
    private fun applyPanelVisibility(isPortrait: Boolean) {
        // Portrait or the normal panel uses the screen-type margins from applyPadding; a landscape
        // pad panel uses toPx(8) on all sides.
        if (isPortrait || !isPanelEnabled) {
            applyPadding(resetBtn)
        } else {
            resetBtn.setMarginAll(toPx(8))
        }
    }

    /**
     * 释放位置调整浮层
     */
    fun releaseListener() {
        // The field is cleared so that a later attach or release does not dismiss the same overlay
        // twice.
        orientationListener?.dismiss()
        orientationListener = null
    }

    /**
     * 关闭色板位置选择弹窗
     */
    fun dismissDialog() {
        // The dialog is static, so this closes the dialog any controller opened.
        dialog?.dismiss()
        dialog = null
    }

    private fun hideView(view: View) {
        // INVISIBLE keeps the banner's layout space, so the constraints tied to it stay in place.
        view.visibility = View.INVISIBLE
    }

    /**
     * 将色板加入容器并按当前配置初始化方向
     * @return 色板列表视图
     */
    fun ensurePanelView(): PanelView {
        // The call can be repeated: once the group is attached and panelView is set, the cached
        // view is returned.
        val parent = getPanelGroup().parent
        if (parent != null && panelView != null) {
            return panelView!!
        }
        // Read before any layout change; the result is null or empty when the user never chose a
        // side.
        val config = PrefsStore.getStringOrNull("pre_local_panel_set")
        // 计算插入索引：放在 color_guide 之前，使其绘制在色板之上
        var insertIndex = -1
        // Finds the first color_guide child. The panel goes just before it, so color_guide is
        // drawn later and therefore on top.
        container.children.forEachIndexed { i, child ->
            if (insertIndex < 0 && child.id == ViewIds.color_guide) insertIndex =
                i
        }
        (parent as? ViewGroup)?.removeView(getPanelGroup())
        // Full width and wrap-content height. The side layouts then override the height to 0
        // through the ConstraintSet.
        val lp = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // When color_guide is missing (-1) or at index 0, the group is appended at the end
        // instead.
        if (insertIndex > 0) {
            container.addView(getPanelGroup(), insertIndex, lp)
        } else {
            container.addView(getPanelGroup(), lp)
        }
        // A stored "right" gives RIGHT; with nothing stored, the A/B side is used. With the panel
        // disabled, DEFAULT is always used.
        val orientation = if (isPanelEnabled) {
            if (!config.isNullOrEmpty()) fromConfig(config) else orientationSetting
        } else {
            PanelOrientation.DEFAULT
        }
        // For the normal panel, the group itself is cast to PanelView.
        panelView = if (getPanelGroup() is PanelMenuLayout) (getPanelGroup() as PanelMenuLayout).panelView else getPanelGroup() as PanelView
        // Seeds the landscape side, so that resolveOrientation returns the stored or A/B side in
        // landscape.
        userOrientation = orientation
        // The direction the last screen left in the companion is not this screen's: without the reset
        // applyOrientation would see it unchanged and leave the new panel group unplaced.
        resetOrientation()
        // 按解析后的方向初始化布局
        applyOrientation(resolveOrientation(), false)
        // Non-null here, because panelView was assigned just above.
        return panelView!!
    }

    /**
     * 根据当前配置和方向解析实际应使用的色板方向。
     *
     * @return 当前需渲染的色板方向
     */
    private fun resolveOrientation(): PanelOrientation {
        // For example, a user who chose LEFT still gets BOTTOM in portrait and gets LEFT back in
        // landscape.
        return if (!isPanelEnabled) {
            // 未启用 → 默认方向
            PanelOrientation.DEFAULT
        } else if (OrientationManager.isPortrait()) {
            // 竖屏 → bottom
            PanelOrientation.BOTTOM
        } else {
            // 横屏 → 使用用户选择的方向
            userOrientation
        }
    }

    /**
     * 屏幕方向变化时按当前配置重新应用色板方向
     */
    fun refreshAllStates(orientation: Int) {
        // Does nothing for the normal panel. userTrigger is false, so nothing is stored and
        // triggerOrientation is not called.
        if (isPanelEnabled) {
            val expected = resolveOrientation()
            // screenRotate is true, so the side is applied again even when it is unchanged, and
            // the canvas selection is kept.
            applyOrientation(expected, false, true)
            applyConstraints(expected)
            ColorPanelController.currentOrientation = expected
            panelView?.setPanelOrientation(expected)
            (getPanelGroup() as? PanelMenuLayout)?.setPanelOrientation(expected)
            // Lets an open position dialog show the side now in effect.
            dialog?.refreshSelection()
        }
    }

    /**
     * 设置入场动画前色板和 banner 的初始位置
     */
    fun setInitialPosition(bannerContainer: View) {
        // Example: with a banner 100 high and a bottom panel 300 high, both the panel and the
        // banner start 400 below their places. A side panel is shifted off screen by its own
        // width, and the banner then moves by only 100.
        var transY = bannerContainer.height.toFloat()
        when (currentOrientation) {
            PanelOrientation.LEFT -> {
                getPanelGroup().translationX = -getPanelGroup().width.toFloat()
            }

            PanelOrientation.RIGHT -> {
                getPanelGroup().translationX = getPanelGroup().width.toFloat()
            }

            PanelOrientation.UNKNOWN, PanelOrientation.DEFAULT, PanelOrientation.BOTTOM -> {
                getPanelGroup().alpha = 1f
                transY += getPanelGroup().height.toFloat()
                getPanelGroup().translationY = transY
            }
        }
        // Both views start fully transparent; animateShow sets them back to opaque.
        bannerContainer.alpha = 0f
        getPanelGroup().alpha = 0f
        bannerContainer.translationY = transY
    }

    /**
     * 清理资源：清除背景缓存、释放位置调整浮层并关闭弹窗
     */
    fun reset() {
        // Clears the shared background composition and closes both the overlay and the dialog.
        ColorPanelBgView.clearSharedComposition()
        releaseListener()
        dismissDialog()
    }

    /**
     * 绘画层背景色更新
     */
    fun updateBackground(bannerContainer: View?) {
        // The default theme keeps the banner's current color, and a null banner is skipped.
        if (ThemeColors.isDefaultTheme() || bannerContainer == null) {
            return
        }
        // The pad panel gets the paper background, while the normal panel gets the panel
        // background.
        if (isPanelEnabled) {
            bannerContainer.setBackgroundColor(ThemeColors.getPaperBackground())
        } else {
            bannerContainer.setBackgroundColor(ThemeColors.getPanelBackground())
        }
    }

    /**
     * 完成作品数达到阈值且未设置过方向时，弹出色板位置选择弹窗
     */
    fun show(activity: FragmentActivity?) {
        // panelShown is static, so the dialog opens at most once per process.
        if (activity == null || panelShown) return
        // No threshold means no dialog, for example on a low-end device or with "off".
        completeThreshold ?: return
        // For example, with a threshold of 3, the dialog opens from the third stored completion
        // onward.
        if (getCompleteCount() >= completeThreshold!!) {
            // An empty default means "never set"; any stored side skips the dialog.
            val pre = PrefsStore.getString("pre_local_panel_set", "")
            // 已设置过方向则不展示引导
            if (pre.isNotEmpty()) {
                return
            }
            // 设备为竖屏则不展示
            if (OrientationManager.isPortrait()) {
                return
            }
            //关闭当前弹窗
            dialog?.dismiss()
            // The first callback applies and logs the chosen side; the second shows the switch
            // toast.
            val newpanelPosDialog = PanelPositionDialog(
                activity,
                id,
                { this.onDialogOrientationChanged(it) }) { this.onDialogCancel() }
            dialog = newpanelPosDialog
            dialog?.showDialog()
            // Marked only after the dialog is shown, so an early return lets a later call try
            // again.
            panelShown = true

            BtnClick().setSource("coloring_scr").setPicId(id)
                    .setBtnName("pattle_position_btn").send()
        }
    }

    /**
     * 色板和 banner 的退场动画
     */
    fun animateHide(bannerContainer: View) {
        // In this mode the panel and the banner only fade out over 200 ms. The banner is neither
        // moved nor hidden, and the method returns before the slide logic.
        if (LibraryFragment.isAldaTixMode()) {
            // 该模式下色板和 banner 只做透明度渐隐
            getPanelGroup().animateAlpha(
                0f, 200L, interpolator = createEaseInOutSmoothInterpolator()
            )
            bannerContainer.animateAlpha(
                0f, 200L, interpolator = createEaseInOutSmoothInterpolator()
            )
            return
        }
        //插值器
        val easeInterpolator = createEaseOutSmoothInterpolator()
        //移动的距离
        var transY = bannerContainer.height.toFloat()
        // LEFT and RIGHT slide only the panel sideways, while the banner still moves down by its
        // own height.
        when (currentOrientation) {
            //左布局：色板向左移出
            PanelOrientation.LEFT ->
                getPanelGroup().animateHorizontalTranslation(
                    0f,
                    -getPanelGroup().width.toFloat(),
                    1000L,
                    interpolator = easeInterpolator
                )
            //右布局：色板向右移出
            PanelOrientation.RIGHT ->
                getPanelGroup().animateHorizontalTranslation(
                    0f,
                    getPanelGroup().width.toFloat(),
                    1000L,
                    interpolator = easeInterpolator
                )
            // The bottom panel moves down together with the banner, by the banner's height plus
            // its own.
            PanelOrientation.UNKNOWN, PanelOrientation.DEFAULT, PanelOrientation.BOTTOM -> {
                //底部布局：色板随 banner 一起下移 banner 高度 + 色板高度
                transY += getPanelGroup().height
                getPanelGroup().alpha = 1f
                getPanelGroup().animateVerticalTranslation(
                    0f,
                    transY,
                    1000L,
                    interpolator = easeInterpolator
                )
            }
        }
        // 大框往下移动
        bannerContainer.animateVerticalTranslation(
            0f,
            transY,
            1000L,
            interpolator = createEaseOutSmoothInterpolator(),
            onEnd = {
                //完成后 隐藏
                hideView(bannerContainer)
            })

    }

    /**
     * 色板和 banner 的进场动画
     * @param endCallback banner 动画结束回调
     */
    fun animateShow(bannerContainer: View, endCallback: (() -> Unit)?) {
        // The reverse of animateHide, over 800 ms. The start offsets match setInitialPosition, so
        // the views do not jump.
        val easeInterpolator = createEaseOutSmoothInterpolator()
        //banner 的进场起始位移
        var transY = bannerContainer.height.toFloat()
        // Undoes the zero alpha from setInitialPosition; side panels slide while opaque.
        getPanelGroup().alpha = 1f

        // Each case starts from the same offset that setInitialPosition gave that side.
        when (currentOrientation) {
            PanelOrientation.LEFT -> {
                //左边的位移起始为负宽度，目标为 0
                getPanelGroup().animateHorizontalTranslation(
                    -getPanelGroup().width.toFloat(),
                    0f,
                    800L,
                    interpolator = easeInterpolator,
                )
            }
            PanelOrientation.RIGHT -> {
                //右边的位移起始为正宽度，目标为 0
                getPanelGroup().animateHorizontalTranslation(
                    getPanelGroup().width.toFloat(),
                    0f,
                    800L,
                    interpolator = easeInterpolator,
                )
            }
            // Example: with a banner 100 high and a panel 300 high, both move from 400 to 0.
            PanelOrientation.UNKNOWN, PanelOrientation.DEFAULT, PanelOrientation.BOTTOM -> {
                // 底部布局：色板从 banner 高度 + 色板高度 移动到 0
                transY += getPanelGroup().height
                getPanelGroup().animateVerticalTranslation(
                    transY,
                    0f,
                    800L,
                    interpolator = easeInterpolator,
                )
            }
        }
        // The banner is made opaque before it moves, so it slides in rather than fading.
        bannerContainer.alpha = 1f
        // endCallback is tied only to the banner animation, not to the panel's.
        bannerContainer.animateVerticalTranslation(
            transY,
            0f,
            800L,
            interpolator = createEaseOutSmoothInterpolator(),
            onEnd = endCallback,
        )


    }

}
