/*
 * Reports time-based progress while a template item builds its share file, then reports
 * completion. start clears any earlier file, asks the template item to create its share file with
 * onFileReady as the callback, and runs a 0-to-1 ValueAnimator for the duration that call returns.
 * Each frame's fraction goes to the listener as progress out of 1. When the animation ends and it
 * was not stopped, the listener gets whatever file arrived by then, with success true only if one
 * did.
 */
package app.preview2

import android.animation.Animator
import android.animation.ValueAnimator
import app.template.item.BaseTemplateItem
import java.io.File

class FakeProgressGenerator(
  private val mFileGenerateListener: FileGenerateListener
) {
  /**
   * Set by stopAnimation because ValueAnimator.cancel also fires onAnimationEnd, which must not
   * then report completion.
   */
  private var cancelled = false
  private var generatedFile: File? = null
  private var animator: ValueAnimator? = null

  private fun onFileReady(file: File) {
    generatedFile = file
  }

  private fun startAnimation(time: Long) {
    stopAnimation()
    cancelled = false
    animator = ValueAnimator.ofFloat(0f, 1f).apply {
      duration = time
      addUpdateListener(::onAnimationUpdate)
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
          if (cancelled) return
          mFileGenerateListener.onComplete(generatedFile, generatedFile != null)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
      })
      start()
    }
  }

  private fun onAnimationUpdate(animator: ValueAnimator) {
    val progress = animator.animatedFraction
    mFileGenerateListener.onProgress(progress, 1)
  }

  fun cancel() {
    stopAnimation()
    mFileGenerateListener.cancel()
  }

  fun start(templateItem: BaseTemplateItem<*>) {
    generatedFile = null
    val shareDuration = templateItem.createShareFile(::onFileReady)
    startAnimation(shareDuration)
  }

  fun stopAnimation() {
    cancelled = true
    animator?.cancel()
    animator = null
  }
}
