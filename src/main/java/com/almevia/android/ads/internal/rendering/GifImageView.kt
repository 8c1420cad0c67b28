/*
 * Image view that sends each nonzero drawable resource through Glide as a GIF, whether it comes
 * from setImageResource or from android:src in XML. It also resumes or pauses the resulting
 * GifDrawable as the view joins or leaves a window.
 */
package com.almevia.android.ads.internal.rendering

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable

class GifImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
): AppCompatImageView(context, attrs, defStyleAttr) {

  private fun loadResourceWithGlide(resource: Int) {
    Glide.with(this@GifImageView).asGif().load(resource).into(this@GifImageView)
  }

  private fun start(drawable: Drawable) {
    if (drawable is GifDrawable) {
      // The manual start and stop only happen when the view's context is not an Activity; with an
      // Activity context both calls do nothing.
      if (!drawable.isRunning && context !is Activity) {
        drawable.start()
      }
    }
  }

  private fun stop(drawable: Drawable) {
    if (drawable is GifDrawable) {
      if (drawable.isRunning && context !is Activity) {
        drawable.stop()
      }
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    drawable?.let(::start)
  }

  override fun onDetachedFromWindow() {
    // Stopped before super so the animation halts while the view is still attached.
    drawable?.let(::stop)
    super.onDetachedFromWindow()
  }

  override fun setImageResource(resId: Int) {
    // Zero means no resource and goes to the platform, which clears the image. Any other id is
    // loaded by Glide asynchronously, so the drawable appears later.
    if (resId != 0x00000000) {
      loadResourceWithGlide(resId)
    } else {
      super.setImageResource(resId)
    }
  }

  init {
    if (attrs != null) {
      val paddingAttrs = intArrayOf(android.R.attr.src)
      val ta = context.obtainStyledAttributes(attrs, paddingAttrs)
      // Index 0 is android:src, the only requested attribute; 0 means it was absent.
      val src = ta.getResourceId(0, 0)
      ta.recycle()
      if (src != 0x0) loadResourceWithGlide(src)
    }
  }
}
