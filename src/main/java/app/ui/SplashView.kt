/*
 * Shows a full-screen splash with a centered logo, then fades itself out and detaches. Attaching
 * to a window starts a single run: a screen-show event, then a 400 ms fade to transparent after a
 * 1600 ms delay. dismiss is invoked as the fade begins, and the view is removed from its parent
 * once the fade ends.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.event.ScrShowEvent
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.send
import app.res.DrawableIds
import com.minovex.App
import kotlin.math.min

@SuppressLint("ViewConstructor")
class SplashView(
    context: Context,
    val dismiss: Runnable
) : FrameLayout(context) {
    private val logoView = ImageView(context)
    init {
        setBackgroundResource(DrawableIds.splash_oakever_bg)
        logoView.setImageResource(DrawableIds.splash_oakever_logo)
        logoView.adjustViewBounds = true
        // Here -2 is WRAP_CONTENT, and onMeasure later overrides the width.
        addView(logoView, LayoutParams(-2, -2, Gravity.CENTER))
    }

    private fun SplashView.removeFromParent() {
        (parent as? ViewGroup)?.removeView(this@removeFromParent)
    }



    private var attached = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Prevents re-attachment from repeating the event and the animation.
        if (!attached) {
            attached = true
            ScrShowEvent().setScrName("lumenfield_scr").setSource("void").send()
            animate().withStartAction(dismiss)
                .withEndAction { removeFromParent() }
                .setInterpolator(createEaseInOutSmoothInterpolator())
                .setStartDelay(1600).setDuration(400).alpha(0f).start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val isPortrait = App.utils.isPortrait()
        if (isPortrait) {
            // For example, a 1080×1920 portrait screen gives a 540-pixel logo, and a 1920×1080
            // landscape screen gives 720. The width is set before super.onMeasure so the child is
            // measured with it, while adjustViewBounds keeps the logo's aspect ratio.
            logoView.layoutParams.width = min(width, height) / 2
        } else {
            logoView.layoutParams.width = min(width, height) * 2 / 3
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
