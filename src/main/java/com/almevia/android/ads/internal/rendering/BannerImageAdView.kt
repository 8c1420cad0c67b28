/*
 * Shows a banner ad as one center-cropped image. Glide loads the image from the first image URL of
 * the session's creative. The ad-marking layout is inflated on top of it. A tap goes to the ad's
 * onAdClicked. An OM tracker starts and records an impression each time the view is attached, and
 * stops on detach. It exists only when the creative has ad verifications.
 */
package com.almevia.android.ads.internal.rendering

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.bumptech.glide.Glide
import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.banner.BannerAdView
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.viewability.OMTracker
import kotlin.collections.firstOrNull

internal class BannerImageAdView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BannerAdView(context, attrs, defStyleAttr) {

  private val imageView: ImageView = ImageView(context)

  /**
   * Built on first access, normally in onAttachedToWindow. If the session, creative or
   * verifications are missing then, null is cached for the life of the view, and a later render
   * never creates a tracker.
   */
  private val omTracker by lazy {
    adSession?.ad?.creative?.adVerifications?.let {
      if (it.isNotEmpty()) {
        OMTracker.createNativeDisplayTracker(this, it)
      } else null
    }
  }

  private fun isValidContextForGlide(context: Context?): Boolean {
    if (context == null) {
      return false
    }
    // Glide.with throws for a destroyed Activity. A finishing one is skipped as well, and the
    // current image is left unchanged; any other non-null context passes.
    if (context is Activity) {
      if (context.isDestroyed || context.isFinishing) {
        return false
      }
    }

    return true
  }

  init {
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    imageView.setOnClickListener {
      ad?.onAdClicked(this@BannerImageAdView)
    }
    addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    // With this as the root, the marking is added as a child after the image, so it draws above
    // it.
    LayoutInflater.from(context).inflate(R.layout._nova_banner_ad_marking, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    omTracker?.startTracking()
    omTracker?.trackImpression()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // A view is detached while its parent is still set, so tracking stops on every detach.
    omTracker?.stopTracking()
  }

  override fun onRenderAd(adSession: AdSession?) {
    val imageUrl = adSession?.ad?.creative?.images?.firstOrNull()?.url
    if (isValidContextForGlide(context)) {
      Glide.with(context).load(imageUrl).into(imageView)
    }
  }

}
