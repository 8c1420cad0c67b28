/*
 * Shows one reusable toast view as an application window over an activity, with a scale-and-fade
 * in, a timed fade out and removal. showInActivity tears down any current toast, fills the shared
 * binding, adds the background view to the activity's WindowManager, then posts the in-animation.
 * When that animation ends it schedules hideRunnable, which plays the out-animation and calls
 * hide. hide is the single teardown path for timeouts, new toasts, cancel() and the activity's
 * ON_DESTROY.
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
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.binding.AbstractToastBinding
import appcontext.AppContextHolder
import app.extensions.createAlphaAnimLogged
import app.extensions.animateScaleXY
import app.extensions.setLayoutWidth
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.lifecycle.RootApplication
import app.log.Log
import app.res.ColorResources
import app.res.DimenIds
import app.res.LayoutRes
import skin2.SkinHelper
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

class ColorToast private constructor() {

    companion object {

        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ColorToast() }

        val instance: ColorToast
            /**
             * Renames the getter to instance() so it does not clash with getInstance() on the JVM.
             */
            @JvmName("instance") get() = sInstance

        fun getInstance(): ColorToast {
            return sInstance
        }

        /**
         * Ids start at 10001 and only tag log lines, so show and hide entries can be matched.
         */
        private val idCounter = AtomicInteger(10000)

        /**
         * Text size in dip, chosen once from the device level: small 22, large 26, others 18.
         */
        private val textSize by lazy {
            when (App.deviceLevel) {
                "small" -> 22f
                "large" -> 26f
                else -> 18f
            }
        }

        val textSizeGet: Float get() = textSize

        /**
         * Width cap in pixels, computed once. Small and large devices use the DimenIds.s360 or
         * s400 dimension. Others use screen width less two DimenIds.s32 margins, e.g. 1080 − 2×48
         * = 984 if s32 resolves to 48 px.
         */
        private val maxWidth by lazy {
            val context = App.application
            val deviceLevel = App.deviceLevel
            if (deviceLevel == "small") context.resources.getDimensionPixelSize(DimenIds.s360)
            else if (deviceLevel == "large") context.resources.getDimensionPixelSize(DimenIds.s400)
            else DisplayUtil.getScreenWidth() - context.resources.getDimensionPixelSize(DimenIds.s32) * 2
        }
        val maxWidthGet: Int get() = maxWidth

    }

    /**
     * One inflated layout is reused for every toast, so each show must reset the width, icon and
     * text it may have changed.
     */
    private val binding by lazy { DataBindingUtil.inflate<AbstractToastBinding>(LayoutInflater.from(AppContextHolder.instance), LayoutRes.view_toast_custom, null, false) }

    private var windowManager: WindowManager? = null
    private var view: View? = null

    private var lastMessage: String? = null

    /**
     * True only after addView succeeded; hide removes the view from the window only in that case.
     */
    private var isAttached = false
    private var toastId = 0

    /** 当前所在Activity（弱引用） */
    private var activityWeakReference: WeakReference<AppCompatActivity>? = null
    private var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * Removes the observer only while the activity is still reachable through the weak reference.
     */
    private fun removeLifecycleObserver() {
        if (lifecycleObserver != null) {
            val activity = activityWeakReference?.get()
            if (activity != null) {
                activity.lifecycle.removeObserver(lifecycleObserver!!)
                lifecycleObserver = null
            }
        }
    }

    /**
     * Runs after layout via post, since the width is zero before the text is measured. A text
     * wider than the cap gets a fixed width equal to the cap.
     */
    private fun constrainViewWidth() {
        val width = binding.toastText.width
        if (width > maxWidthGet) {
            // 宽度适应屏幕
            binding.toastText.setLayoutWidth(maxWidthGet)
        }
    }

    private fun animateIn(time: Long?) {
        // Grows from 0.8 to full scale and fades in over 600 ms. The hide timer starts only when
        // this ends, defaulting to 2000 ms.
        animateView(0.8f, 1f, 0f, 1f, true) {
            // 启动定时器隐藏Toast
            binding.root.postDelayed(hideRunnable, time ?: 2000)
        }
    }

    fun show(msg: String?, @RawRes rawRes: Int? = 0, gravity: Int? = Gravity.CENTER, offsetY: Int? = 0, time: Long? = null) {
        showInActivity(RootApplication.getTopActivity(), msg, rawRes, gravity, offsetY, time)
    }

    fun showInActivity(activity: Activity?, msg: String?, @RawRes rawRes: Int?, gravity: Int?, offsetY: Int?, time: Long?) {
        // 如果前后两个Toast内容一样并且前一个还在显示中则不显示
        if (msg != null && msg == lastMessage && view != null && view!!.visibility == View.VISIBLE) {
            // 重复了
            Log.info("ColorToast", "duplicate:")
        } else {
            // Any showing toast is torn down first, even when no activity is given and nothing new
            // is shown.
            hide("new")
            activity ?: return
            toastId = idCounter.incrementAndGet()
            Log.info("ColorToast", "show:", toastId, msg.toString(), time.toString())
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
            layoutParams.format = PixelFormat.TRANSPARENT
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = gravity ?: Gravity.CENTER
            // The window takes no focus or touches, so input reaches the activity underneath, and
            // it keeps the screen on while shown.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            layoutParams.y = offsetY ?: 0
            // Checked after hide, so a dying activity ends with no toast at all.
            if (activity.isDestroyed || activity.isFinishing) return
            windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

            binding.toastBgView.setWillNotDraw(false)
            // Reset to WRAP_CONTENT because constrainViewWidth may have fixed the width for an
            // earlier, longer message.
            binding.toastText.layoutParams?.let {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.toastText.layoutParams = it
            }
            binding.toastText.text = msg
            if (rawRes != null && rawRes != 0) {
                SkinHelper.getInstance().setThemedImage(binding.toastIcon, rawRes)
                binding.toastIcon.visibility = View.VISIBLE
            } else {
                binding.toastIcon.visibility = View.GONE
            }
            binding.toastText.setTextColor(SkinHelper.getInstance().getSourceColor(ColorResources.white))
            binding.toastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeGet)
            binding.toastText.post {
                constrainViewWidth()
            }

            view = binding.toastBgView
            // Remembered for the duplicate check, which skips a show with an equal message while
            // the view is still visible, without restarting its timer.
            lastMessage = msg

            // Posted so it runs after addView below. animateView does nothing on a view not yet
            // attached, and in that case no hide timer is set.
            binding.root.post {
                animateIn(time)
            }

            try {
                windowManager?.addView(binding.toastBgView, layoutParams)
                isAttached = true
            } catch (e: Throwable) {
                // 添加失败时忽略
            }
            observeLifecycle(activity)
        }
    }

    private fun observeLifecycle(activity: Activity) {
        (activity as? AppCompatActivity)?.createLifecycleObserver()?.also {
            (activity as? AppCompatActivity)?.lifecycle?.addObserver(it)
        }
    }

    private fun AppCompatActivity.createLifecycleObserver(): LifecycleEventObserver {
        // The activity is held weakly so the singleton does not keep a destroyed activity
        // reachable.
        activityWeakReference = WeakReference(this)
        lifecycleObserver = LifecycleEventObserver { source, event -> onToasterLifecycleEvent(source, event) }
        return lifecycleObserver!!
    }

    private fun onToasterLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            hide("owner destroy")
        }
    }

    private fun onTimeout() {
        hide("timeout")
    }

    private fun hide(reason: String) {
        removeLifecycleObserver()
        val v = view ?: return
        Log.info("ColorToast", "hide:", toastId, reason)
        // A running out animation would end on the next toast, which reuses this view, and hide it.
        val running = animators.toList()
        animators.clear()
        running.forEach { if (it is Animator) it.cancel() }
        // Otherwise the pending timer from this toast would fire and fade out the next one.
        binding.root.removeCallbacks(hideRunnable)
        v.visibility = View.INVISIBLE

        if (isAttached) {
            try {
                windowManager?.removeView(v)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reset even when removeView throws, so the next hide does not try the removal again.
            isAttached = false
        }
        animators.clear()
        view = null
        windowManager = null
    }

    /**
     * Holds what animateScaleXY and createAlphaAnimLogged return; only entries that are an
     * Animator get cancelled.
     */
    private val animators = mutableListOf<Any>()

    private fun animateView(scaleFrom: Float, scaleTo: Float, alphaFrom: Float, alphaTo: Float, show: Boolean, time: Long = 600, end: () -> Unit) {
        val v = view ?: return
        if (!v.isAttachedToWindow) return
        // Stops a still-running in- or out-animation before a new pair starts.
        for (an in animators) when (an) {
            is Animator -> if (an.isRunning) an.cancel()
            is AnimatorSet -> if (an.isRunning) an.cancel()
        }
        animators.clear()

        v.clearAnimation()
        // Start values are set before the animation so the first frame does not flash at full size
        // and opacity.
        if (show) {
            // 初始值
            v.alpha = 0f
            v.scaleX = 0.8f
            v.scaleY = 0.8f
        }

        if (!show) {
            if (!v.isAttachedToWindow) {
                end()
                return
            }
        }

        animators.add(v.animateScaleXY(scaleFrom, scaleTo, time, interpolator = if (show) createEaseOutSmoothInterpolator() else createEaseInOutSoftInterpolator()))
        // The end callback is attached to the alpha animation only; when showing, the view is made
        // visible at that animation's start.
        animators.add(v.createAlphaAnimLogged(alphaFrom,
                alphaTo,
                time,
                interpolator = if (show) createEaseOutSmoothInterpolator() else createEaseInOutSoftInterpolator(),
                onStart = { v.setVisibleIfShowing(show) },
                onEnd = end))
    }

    private fun View.setVisibleIfShowing(show: Boolean) {
        if (show) {
            visibility = View.VISIBLE
        }
    }

    /**
     * Kept as one field so removeCallbacks in hide matches the instance that was posted.
     */
    private val hideRunnable = Runnable { hideAfterTimeout() }
    private fun hideAfterTimeout() {
        // Shrinks to 0.8 and fades out over 400 ms, then tears down through onTimeout.
        animateView(1f, 0.8f, 1f, 0f, false, 400) {
            onTimeout()
        }
    }

    fun cancel() {
        hide("invoke")
    }

}
