/*
 * Hides a view on paint; reset fades it back in over 150 ms after a 20 ms delay.
 */
package paintcolor.loader

import android.animation.ObjectAnimator
import android.view.View
import paint.color3.Painter

class FadeViewAnimator : Painter {
    override fun paint(view: View) {
        view.alpha = 0f
    }

    override fun reset(view: View) {
        view.alpha = 0f

        val alphaIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        alphaIn.duration = 150
        alphaIn.startDelay = 20
        alphaIn.start()
    }
}
