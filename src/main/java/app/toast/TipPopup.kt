/*
 * Shows one short-lived tip bubble as an application window over the current top activity, placed
 * next to the color panel and pointing at it with one of several arrow images. Callers use the
 * shared instance from get(). The two panel helpers work out gravity and pixel offsets from the
 * panel's geometry and current orientation, then call show. show removes any earlier bubble and
 * adds the layout to the activity's WindowManager; after the first layout pass it corrects the
 * offset, picks the arrow and margins, and runs the scale and fade entrance. The entrance
 * schedules hideRunnable, whose exit animation ends in dismiss; dismiss removes the window,
 * cancels animators and callbacks, and drops the observer that otherwise dismisses on ON_DESTROY.
 */
package app.toast

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.binding.ColorGuideToastBinding
import app.extensions.createAlphaAnimObject
import app.extensions.animateScaleXY
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.getSkinColor
import app.extensions.getStringRes
import app.extensions.setVerticalPadding
import app.extensions.setLayoutSize
import app.lifecycle.RootApplication
import app.res.ColorResources
import app.res.DimenIds
import app.res.StringIds
import app.util2.toPx
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.color.color_panel.ColorPanelController
import com.minovex.bussiness.color.color_panel.PanelOrientation
import java.lang.ref.WeakReference
import skin2.SkinHelper

class TipPopup {

    /**
     * Tells updateArrows which image to show, how far to rotate it and whether toastBg gets side
     * margins or top and bottom margins.
     */
    enum class Anchor {
        LEFT,
        RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP_RIGHT
    }

    /**
     * Set on each show that passes the duplicate check, including to null. With null, the "large"
     * and "small" levels show no image, and other levels show closeImage.
     */
    private var anchor: Anchor? = null

    /**
     * Vertical correction for applyOffset: adds or subtracts the whole or half of rootLayout's
     * measured height from the window y. DEFAULT keeps y as passed.
     */
    enum class Offset {
        PLUS,
        REDUCE,
        PLUS_HALF,
        REDUCE_HALF,
        DEFAULT
    }

    /**
     * With BOTTOM gravity the window y counts up from the screen's bottom edge. For example, a
     * screen height of 2000, panel y of 1200 and panel height of 600 give y = 200. For LEFT and
     * RIGHT, x is the margin plus the panel width minus 13dp in px, so the bubble overlaps the
     * panel's inner edge by that amount.
     */
    fun showPanelSwitchToast(panelView: ViewGroup) {
        val message = getStringRes(StringIds.panel_switch_toast)
        val offset = 13.toPx()
        // Passed to show and used by showRunnable as the delay before hiding; null there falls
        // back to 2000 ms.
        val duration = 5000L
        when(ColorPanelController.currentOrientation) {
            PanelOrientation.LEFT -> get().show(
                message,
                Gravity.BOTTOM or Gravity.START,
                DisplayUtil.getScreenHeight() - panelView.y.toInt() - panelView.height,
                panelView.layoutParams.run {
                    (if(this is ViewGroup.MarginLayoutParams) marginStart else 0) +
                            panelView.width - offset
                },
                duration,
                Anchor.LEFT
            )
            PanelOrientation.RIGHT -> get().show(
                message,
                Gravity.BOTTOM or Gravity.END,
                DisplayUtil.getScreenHeight() - panelView.y.toInt() - panelView.height,
                panelView.layoutParams.run {
                    (if(this is ViewGroup.MarginLayoutParams) marginEnd else 0) +
                            panelView.width - offset
                },
                duration,
                Anchor.RIGHT
            )
            // The bubble's bottom sits offset px below panelView.y, and x is only marginEnd from
            // the right edge. Any other orientation shows nothing.
            PanelOrientation.BOTTOM -> get().show(
                message,
                Gravity.BOTTOM or Gravity.END,
                DisplayUtil.getScreenHeight() - panelView.y.toInt() - offset,
                panelView.layoutParams.run {
                    (if(this is ViewGroup.MarginLayoutParams) marginEnd else 0)
                },
                duration,
                Anchor.BOTTOM_RIGHT
            )
            else -> {}
        }
    }

    fun showColorSelectHint(panelView: ViewGroup) {
        val message = getStringRes(StringIds.color_select_block_hint)
        // Filled with the panel's top-left corner in window coordinates, as [x, y].
        val panelTopLocalOnWindow = IntArray(2).apply {
            panelView.getLocationInWindow(this)
        }
        val panelX = panelTopLocalOnWindow[0]
        val panelY = panelTopLocalOnWindow[1]
        // Used for whichever axis the chosen gravity leaves centred, so that axis gets no shift.
        val positionEnd = 0
        // BOTTOM puts the bubble's bottom at the panel's top: a screen of 2400 and panelY of 1800
        // give y = 600. Any other orientation not listed does the same, but 16dp lower.
        when(ColorPanelController.currentOrientation) {
            // x.toPx() , x为dp值
            PanelOrientation.BOTTOM -> get().show(
                message,
                Gravity.BOTTOM,
                DisplayUtil.getScreenHeight() - panelY ,
                positionEnd,
                pointTo = Anchor.BOTTOM_LEFT
            )
            // x = panelX + width puts the left edge at the panel's right edge. With no vertical
            // gravity the window is centred vertically, and REDUCE_HALF then lifts it by half its
            // height.
            PanelOrientation.LEFT -> get().show(
                message,
                Gravity.LEFT,
                positionEnd,
                panelX + panelView.width,
                xyOffset = Offset.REDUCE_HALF,
                pointTo = Anchor.LEFT
            )
            // Gravity.RIGHT measures x from the right edge, so with a width of 1080 and panelX of
            // 800, x = 280 puts the bubble's right edge at the panel's left edge.
            PanelOrientation.RIGHT -> get().show(
                message,
                Gravity.RIGHT,
                positionEnd,
                DisplayUtil.getScreenWidth() - panelX,
                xyOffset = Offset.REDUCE_HALF,
                pointTo = Anchor.RIGHT
            )
            else -> get().show(
                message,
                Gravity.BOTTOM,
                DisplayUtil.getScreenHeight() - panelY - 16.toPx(),
                positionEnd,
                pointTo = Anchor.BOTTOM_LEFT
            )
        }
    }

    /**
     * Inflated once per instance from the application context, with no parent, and reused by every
     * show. binding.rootLayout is the view added to and removed from the window.
     */
    private val binding by lazy {
        ColorGuideToastBinding.inflateLayout(
            LayoutInflater.from(App.application),
            null,
            false
        )
    }

    /**
     * Entrance animation from 0.8 scale and zero alpha over 600 ms. Its end callback replaces any
     * pending hide with one delayed by the show's duration, so the countdown starts only once the
     * bubble is fully shown.
     */
    private val showRunnable = Runnable {
        animate(0.8f, 1f, 0f, 1f, true, 600) {
            binding.root
                .removeCallbacks(hideRunnable)
            binding.root
                .postDelayed(hideRunnable, duration?:2000)
        }
    }

    /**
     * Exit animation to 0.8 scale and zero alpha over 400 ms; dismiss runs when the fade ends.
     */
    private val hideRunnable = Runnable {
        animate(1f, 0.8f, 1f, 0f, false, 400) {
            dismiss()
        }
    }

    /**
     * Holds whatever the animation extension helpers return. Because it is typed Any?, animate and
     * dismiss cancel only the entries that are Animator instances.
     */
    private val animators: ArrayList<Any?> = arrayListOf()

    /**
     * Cancels any animation still running before starting the next, so a hide never overlaps a
     * show. If view is null or detached, it returns without calling end, so no hide is scheduled
     * and dismiss is not reached.
     */
    private fun animate(
        fromScale: Float, toScale: Float,
        fromAlpha: Float, toAlpha: Float,
        isShow: Boolean, time: Long,
        end: () -> Unit
    ) {
        if (view?.isAttachedToWindow != true) return
        view ?: return
        animators.forEach {
            if (it is Animator && it.isRunning) {
                it.cancel()
            }
            if (it is AnimatorSet && it.isRunning) {
                it.cancel()
            }
        }
        animators.clear()
        view!!.clearAnimation()

        // Resets the view to the show animation's start values before the first frame, so the
        // bubble does not appear at full size for a moment.
        if (isShow) {
            view!!.alpha = 0f
            val scale = 0.8f
            view!!.scaleX = scale
            view!!.scaleY = scale
        } else {
            if (!view!!.isAttachedToWindow) {
                end()
                return
            }
        }
        // Both animations share the duration and interpolator. Only the fade carries end, so end
        // runs once, when the fade finishes. onStart makes the view visible again, since dismiss
        // left it INVISIBLE.
        view!!.apply {
            animators.add(
                animateScaleXY(
                    fromScale = fromScale,
                    toScale = toScale,
                    duration = time,
                    interpolator = if (isShow) createEaseOutSmoothInterpolator() else createEaseInOutSoftInterpolator()
                )
            )
            animators.add(
                createAlphaAnimObject(
                    fromAlpha = fromAlpha,
                    toAlpha = toAlpha,
                    duration = time,
                    interpolator = if (isShow) createEaseOutSmoothInterpolator() else createEaseInOutSoftInterpolator(),
                    onStart = {
                        if (isShow) {
                            visibility = View.VISIBLE
                        }
                    },
                    onEnd = end
                )
            )
        }
    }

    /**
     * windowManager and view are set by show and cleared by dismiss. attached is true only after
     * addView succeeds, so dismiss calls removeView only for a window that was actually added.
     */
    private var windowManager: WindowManager? = null
    private var view: View? = null
    /**
     * Never cleared. Since dismiss nulls view, the same message is rejected only while a bubble is
     * still on screen.
     */
    private var lastMsg: String? = null
    private var attached = false
    private var duration:Long? = null

    /**
     * Held weakly so the singleton does not keep the activity alive; used only to remove the
     * observer.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    private var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * Ignores a call if the same non-null text is already visible. Otherwise it dismisses the old
     * bubble, adds the new window, and finishes layout-dependent work in the posted block.
     */
    fun show(
        msg: String?,
        gravity: Int? = Gravity.CENTER,
        offsetY: Int? = 0,     // 下移
        offsetX: Int? = 0,     // 右移
        duration: Long? = null,
        pointTo: Anchor? = null,
        xyOffset: Offset = Offset.DEFAULT,
    ) {
        val activity = RootApplication.getTopActivity()
        if (lastMsg != null && msg==lastMsg && view?.visibility==View.VISIBLE) {
            return
        }
        // Stored before the early returns, so a rejected call still changes what the next
        // showRunnable and updateArrows read.
        this.duration = duration
        anchor = pointTo

        // 先移除现有视图
        dismiss()
        // Comes after dismiss, so with no top activity the old bubble is still removed.
        if (activity==null) {
            return
        }
        // x and y are offsets from the edges that the gravity names; a null gravity falls back to
        // CENTER.
        val params = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION
            format = PixelFormat.TRANSPARENT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.gravity = gravity?:Gravity.CENTER
            flags = (
                    // 保持屏幕常亮
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            // 允许触摸穿透本 View
                            or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            // 不获取焦点
                            or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    )
            this.y = offsetY?:0
            this.x = offsetX?:0
        }
        // Checked before any view or observer is touched, so a finishing activity gets no window.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

        binding.toastBg.setWillNotDraw(false)
        binding.titleText.text = msg
        binding.titleText.setTextColor(
            SkinHelper.getInstance().getSourceColor(ColorResources.white)
        )
        binding.titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            ColorToast.textSizeGet
        )
        // 延迟布局和校正偏移
        view = binding.rootLayout
        lastMsg = msg

        // Runs after the first layout pass, so rootLayout.height is measured before applyOffset
        // reads it and titleText.width is known before it is clamped to ColorToast.maxWidthGet.
        binding.rootLayout.post{
            if (binding.titleText.width> ColorToast.maxWidthGet) {
                binding.titleText.setLayoutSize(ColorToast.maxWidthGet)
            }
            applyOffset(xyOffset,params)
            updateArrows()
            // The 200 ms delay applies only to the first show after process start, because
            // firstShow lives in the companion and is cleared here.
            if (firstShow) {
                view?.removeCallbacks(showRunnable)
                view?.postDelayed(showRunnable, 200L)
            } else {
                showRunnable.run()
            }
            firstShow = false
        }

        // A failed addView is swallowed and leaves attached false. The observer is still
        // registered on the next line.
        runCatching {
            windowManager?.addView(binding.rootLayout, params)
            attached = true
        }
        registerLifecycle(activity)

    }

    /**
     * Needs the measured height, so it runs only inside the posted block. updateViewLayout pushes
     * the changed y to the window that is already added. For example, a height of 120 with
     * REDUCE_HALF lowers y by 60.
     */
    private fun applyOffset(xyOffset:Offset,wmParams:WindowManager.LayoutParams) {
        when(xyOffset) {
            Offset.PLUS -> {
                wmParams.y += binding.rootLayout.height
                windowManager?.updateViewLayout(binding.rootLayout, wmParams)
            }
            Offset.REDUCE -> {
                wmParams.y -= binding.rootLayout.height
                windowManager?.updateViewLayout(binding.rootLayout, wmParams)
            }
            Offset.PLUS_HALF -> {
                wmParams.y += (binding.rootLayout.height)/2
                windowManager?.updateViewLayout(binding.rootLayout, wmParams)
            }
            Offset.REDUCE_HALF -> {
                wmParams.y -= (binding.rootLayout.height)/2
                windowManager?.updateViewLayout(binding.rootLayout, wmParams)
            }
            else -> {}
        }
    }

    /**
     * Only an AppCompatActivity gets the observer; other activities rely on the hide timer or an
     * explicit dismiss.
     */
    private fun registerLifecycle(activity: Activity) {
        (activity as? AppCompatActivity)?.let { actCompat ->
            createObserver(actCompat)?.let {
                actCompat.lifecycle.addObserver(it)
            }
        }
    }

    /**
     * Hides all five images first, so nothing from the previous anchor stays visible, then shows
     * at most one, chosen by App.deviceLevel and anchor.
     */
    private fun updateArrows() {
        binding.closeImage.visibility = View.GONE
        binding.shadowImage.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
        binding.arrowImage.visibility = View.GONE
        binding.bgImage.visibility = View.GONE


        binding.shadowImage.setColorFilter(getSkinColor(ColorResources.primary_01))
        binding.closeImage.setColorFilter(getSkinColor(ColorResources.primary_01))
        binding.shadowImage.setColorFilter(getSkinColor(ColorResources.primary_01))
        binding.iconImage.setColorFilter(getSkinColor(ColorResources.primary_01))
        binding.arrowImage.setColorFilter(getSkinColor(ColorResources.primary_01))
        binding.bgImage.setColorFilter(getSkinColor(ColorResources.primary_01))


        // 20dp in px, used as the vertical padding of rootLayout for side and top-right anchors.
        val horizontalVTargetMargin = 20.toPx()

        var marginStart = 0
        var marginTop = 0

        // The "large" and "small" levels differ only in which dimension resources set the margins.
        // Any other level treats TOP_RIGHT on its own and everything else as one case.
        val deviceLevel = App.deviceLevel
        if (deviceLevel == "large") {
            when(anchor) {
                Anchor.LEFT -> {
                    binding.arrowImage.visibility = View.VISIBLE
                    binding.arrowImage.rotation = -30f
                    binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                    marginStart = App.application.resources.getDimensionPixelSize(DimenIds.s26)
                }
                Anchor.RIGHT -> {
                    binding.iconImage.visibility = View.VISIBLE
                    binding.iconImage.rotation = 30f
                    binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                    marginStart = App.application.resources.getDimensionPixelSize(DimenIds.s26)
                }
                Anchor.BOTTOM_RIGHT -> {
                    binding.shadowImage.visibility = View.VISIBLE
                    binding.rootLayout.setVerticalPadding(0)
                    marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s48)
                }
                Anchor.TOP_RIGHT -> {
                    binding.bgImage.visibility = View.VISIBLE
                    binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                    marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s48)
                }
                Anchor.BOTTOM_LEFT -> {
                    binding.closeImage.visibility = View.VISIBLE
                    binding.rootLayout.setVerticalPadding(0)
                    marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s48)
                }

                else -> {}
            }
        } else if (deviceLevel == "small") {
            when (anchor) {
                Anchor.LEFT -> {
                    binding.arrowImage.visibility = View.VISIBLE
                    binding.arrowImage.rotation = -30f
                    binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                    marginStart = App.application.resources.getDimensionPixelSize(DimenIds.s35)

                }

                Anchor.RIGHT -> {
                    binding.iconImage.visibility = View.VISIBLE
                    binding.iconImage.rotation = 30f
                    binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                    marginStart = App.application.resources.getDimensionPixelSize(DimenIds.s35)
                }

                Anchor.BOTTOM_RIGHT -> {
                    binding.shadowImage.visibility = View.VISIBLE
                    binding.rootLayout.setVerticalPadding(0)
                    marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s46)
                }

                Anchor.TOP_RIGHT -> {
                    binding.bgImage.visibility = View.VISIBLE
                    binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                    marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s46)
                }

                Anchor.BOTTOM_LEFT -> {
                    binding.closeImage.visibility = View.VISIBLE
                    binding.rootLayout.setVerticalPadding(0)
                    marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s46)
                }

                else -> {}
            }
        } else {
            if (anchor == Anchor.TOP_RIGHT) {
                binding.bgImage.visibility = View.VISIBLE
                binding.rootLayout.setVerticalPadding(horizontalVTargetMargin)
                marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s46)
            } else {
                // This branch leaves rootLayout's vertical padding at whatever an earlier show
                // set.
                binding.closeImage.visibility = View.VISIBLE
                marginTop = App.application.resources.getDimensionPixelSize(DimenIds.s46)
            }
        }


        // The same value goes on both opposite sides, so the space is kept on either side. Setting
        // layoutParams again makes the change take effect.
        val params = binding.toastBg.layoutParams
        (params as? ViewGroup.MarginLayoutParams)?.apply {
            this.marginStart = marginStart
            this.marginEnd = marginStart
            this.topMargin = marginTop
            this.bottomMargin = marginTop
        }
        binding.toastBg.layoutParams = params
    }

    /**
     * Keeps the activity weakly and the observer in a field, so unregisterLifecycle can remove it
     * later. Only ON_DESTROY acts.
     */
    private fun createObserver(activity: AppCompatActivity): LifecycleEventObserver? {
        activityRef = WeakReference(activity)
        lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    dismiss()
                }
                else -> Unit
            }
        }
        return lifecycleObserver
    }

    /**
     * lifecycleObserver is cleared only if the activity can still be reached. If it has been
     * collected, the field keeps the old observer until the next registration overwrites it.
     */
    private fun unregisterLifecycle() {
        lifecycleObserver?.let { obs ->
            activityRef?.get()?.let {
                it.lifecycle.removeObserver(obs)
                lifecycleObserver = null
            }
        }
    }

    /**
     * Can be called repeatedly: each step checks state first, and once view is null the animator
     * and callback cleanup is skipped.
     */
    fun dismiss() {
        binding.root
            .removeCallbacks(hideRunnable)
        unregisterLifecycle()
        view?.let {
            it.visibility = View.INVISIBLE
            if (attached) {
                try {
                    windowManager?.removeView(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                attached = false
            }
            // 清空动画列表
            val running = animators.toList()
            animators.clear()
            running.forEach { anim ->
                if (anim is Animator) {
                    anim.cancel()
                }
            }
            // Drops the delayed first-show entrance if it has not run yet.
            it.removeCallbacks(showRunnable)
            view = null
            windowManager = null
        }
    }

    /**
     * One shared instance, created lazily under a lock; get and getInstance both return it.
     */
    companion object {
        private val instance: Lazy<TipPopup> =
            lazy (LazyThreadSafetyMode.SYNCHRONIZED) { create() }

        //首次显示时延迟 200ms 再开始动画
        private var firstShow = true
        fun get() = instance.value

        fun getInstance() = get()

        private fun create(): TipPopup = TipPopup()
    }
}
