package widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * A transparent view laid over the window: when the window's first frame with it is about to be
 * drawn, it takes itself out of its parent and calls [onFirstFrame].
 */
class FirstFrameView(context: Context, private val onFirstFrame: () -> Unit) : View(context) {

    private val preDraw = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            post {
                (parent as? ViewGroup)?.removeView(this@FirstFrameView)
                onFirstFrame()
            }
            return true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(preDraw)
    }
}
