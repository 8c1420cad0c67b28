/*
 * Hides a view when painted; on reset, fades it from fully transparent to opaque over 150
 * milliseconds.
 */
package app.paint2

import android.animation.ObjectAnimator
import android.view.View
import paint.color3.Painter

class ViewFader : Painter {
    override fun paint(view: View) {
        view.alpha = 0f
    }

    override fun reset(view: View) {
        view.alpha = 0f
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            duration = 150L
        }.start()
    }
}
