/*
 * Shows a position picker as an overlay that fills the current activity's content FrameLayout. The
 * inner content is moved next to an anchor view according to the saved panel orientation. show
 * first dismisses any earlier overlay. It then inflates the layout, sets gravity and translation,
 * queues the list fill, adds the root, and registers a lifecycle observer that dismisses on
 * ON_DESTROY. dismiss undoes this: it removes the observer, hides the root and detaches it.
 * Choosing a different orientation dismisses the overlay, calls onSelected once and sends a click
 * event.
 */
package app.colorpanel2

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.binding.ColorPanelSwitchBaseBinding
import app.beltavo.ThemeColors
import app.event.PattleBtnClick
import app.extensions.send
import app.lifecycle.RootApplication
import app.util2.toPx
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.color_panel.PanelOrientation
import java.lang.ref.WeakReference

class PanelView(
    private var onSelected: ((PanelOrientation) -> Unit)?
) {

    companion object {
        // 弹窗尺寸，每次创建时按 dp 换算
        private var POPUP_WIDTH: Int = 0
        private var POPUP_HEIGHT: Int = 0
        private var POPUP_MARGIN: Int = 0
    }

    private var rootView: View? = null
    /**
     * Set only after addView succeeds; dismiss detaches the root only while this is true.
     */
    private var attached = false
    private var lifecycleObserver: LifecycleEventObserver? = null
    /**
     * A weak reference, so holding it does not keep the activity alive; removeObserver needs it to
     * reach the lifecycle.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null

    init {
        POPUP_WIDTH = 320.toPx()
        POPUP_HEIGHT = 130.toPx()
        POPUP_MARGIN = 8.toPx()
    }


    /**
     * Only an AppCompatActivity is observed; other activities get no automatic dismiss on destroy.
     */
    private fun observeActivity(activity: Activity) {
        if (activity is AppCompatActivity) {
            // 创建observer时会自动保存引用
            val observer = createObserver(activity) ?: return
            activity.lifecycle.addObserver(observer)

        }
    }

    /**
     * Also stores the activity reference and the observer, which removeObserver later depends on.
     */
    private fun createObserver(activity: AppCompatActivity): LifecycleEventObserver {
        // 创建弱引用
        activityRef = WeakReference(activity)

        return LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Removes the overlay when the activity is destroyed, so it does not outlive it.
                dismiss()
            }
        }.also {
            lifecycleObserver = it
        }
    }

    private fun removeObserver() {
        if (null == lifecycleObserver) {
            return
        }
        // If the activity has already been collected, this returns early and lifecycleObserver
        // stays set.
        val activity = activityRef?.get() ?: return
        activity.lifecycle.removeObserver(lifecycleObserver!!)
        lifecycleObserver = null
    }

    fun dismiss() {
        removeObserver()
        rootView?.let { root ->
            // 1. 先设置为不可见，避免继续响应触摸
            root.visibility = View.INVISIBLE
            // 2. 移除视图
            if (attached) {
                // A removal failure is only printed; attached is reset either way.
                try {
                    (root.parent as? ViewGroup)?.removeView(root)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                attached = false
            }
            // Clearing rootView makes a second dismiss do nothing beyond removeObserver.
            rootView = null
        }

    }

    fun show(anchor: View) {

        val act = RootApplication.currentActivity()
        // Runs before the activity checks, so an earlier overlay is removed even when this show
        // stops early.
        dismiss() // 保证只有一个全局 Host

        if (act?.isDestroyed == true || act?.isFinishing == true) {
            return

        }
        if (null == act) {
            return
        }

        // 2. 获取 content 容器
        val decorView = act.findViewById<ViewGroup>(android.R.id.content) as? FrameLayout
            ?: return

        // The root fills the content frame, so a tap anywhere outside contentView reaches
        // rootFrame and dismisses.
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )


        // inflate 弹窗布局
        val binding = ColorPanelSwitchBaseBinding
            .inflate(LayoutInflater.from(act), null, false)
        rootView = binding.rootFrame
        // The background is overridden only for non-default themes; the default keeps the inflated
        // background.
        if (!ThemeColors.isDefaultTheme()) {
            binding.bgView.setBackgroundColor(ThemeColors.getPaletteBackground())
        }

        // ✅ 拿到 contentLayout 的 LayoutParams
        val clp = binding.contentView.layoutParams as? FrameLayout.LayoutParams
        // 3. 计算正常显示位置的坐标（左右+上下操作）
        // 关键点：实际需要锁住外层的 rootFrame 的位置，然后移动内层的 contentLayout 的位置
        clp?.apply {
            // 4. 根据位置设置初始坐标 -- 使用平移
            // 这些值是contentLayout实际应该显示的位置
            val normalX: Float
            val normalY: Float

            // LEFT and RIGHT set only horizontal gravity, so the content starts at the top and is
            // moved down by normalY. Example: anchor y 1000, height 100, POPUP_HEIGHT 390,
            // POPUP_MARGIN 24 gives normalY 686, so the content's bottom sits POPUP_MARGIN above
            // the anchor's bottom.
            val s = ColorPanelController.getSavedOrientation()

            when (s) {
                PanelOrientation.LEFT -> {
                    // 左侧
                    gravity = Gravity.START
                    // The content starts at the anchor's right edge.
                    normalX = anchor.x + anchor.width
                    normalY = anchor.y + anchor.height - POPUP_HEIGHT - POPUP_MARGIN
                }

                PanelOrientation.RIGHT -> {
                    // 右侧
                    gravity = Gravity.END
                    // A negative value shifts the END-aligned content left by the anchor's width
                    // plus its end margin.
                    normalX = -anchor.width.toFloat() - ((anchor.layoutParams
                            as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0)
                    normalY = anchor.y + anchor.height - POPUP_HEIGHT - POPUP_MARGIN
                }

                PanelOrientation.BOTTOM -> {
                    // 底部
                    gravity = Gravity.BOTTOM
                    // The content's right edge lands POPUP_MARGIN left of the anchor's right edge.
                    normalX = anchor.width - POPUP_WIDTH + anchor.x - POPUP_MARGIN
                    // From bottom gravity, this lifts the content by the distance between the
                    // anchor's top and the screen height.
                    normalY = -(DisplayUtil.getScreenHeight() - anchor.y)
                }

                else -> {
                    // Any other orientation keeps the inflated gravity and applies no translation.
                    normalX = 0f
                    normalY = 0f
                }
            }

            binding.contentView.translationY = normalY
            binding.contentView.translationX = normalX
            // A tap on the backdrop outside the content dismisses the overlay.
            binding.rootFrame.setOnClickListener {
                dismiss()
            }
            binding.contentView.setOnClickListener {
                // 拦截点击，避免传到外层关闭弹窗
            }

            // ✅ 初始化内部列表
            binding.contentView.post {
                // Deferred with post, so the list is filled after show has returned rather than
                // during it.
                binding.list.updatePositionItems(
                    isDialog = false, selectedPos = ColorPanelController.getSavedOrientation()
                ) { selected ->
                    if (selected == ColorPanelController.getSavedOrientation()) {
                        // Choosing the orientation that is already saved leaves the overlay open
                        // and does nothing.
                        return@updatePositionItems
                    }
                    // The overlay is dismissed before the callback; onSelected is then cleared so
                    // it fires at most once.
                    dismiss()
                    onSelected?.invoke(selected)
                    onSelected = null
                    PattleBtnClick()
                        .setSource("pattle_position_btn")
                        .setPattlePosition(ColorPanelController.toConfigString(selected))
                        .send()
                }
            }
            // If attaching throws, attached stays false, so dismiss later skips removing the view.
            runCatching {
                binding.contentView.layoutParams = clp
                decorView.addView(binding.rootFrame, lp)
                attached = true
            }
            // 6. 观察 Activity 生命周期
            observeActivity(act)
        }

    }
}
