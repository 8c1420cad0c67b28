package pdfpaint

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.cos

/** Ease in and out: slow at both ends of the animation. */
class EaseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = ((1 - cos(input * PI)) / 2).toFloat()
}
