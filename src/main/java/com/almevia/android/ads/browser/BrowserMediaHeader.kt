/*
 * Hands a native video ad to the browser screen by key. putAdToIntent stores the ad in AdBank and
 * puts only its key in the intent. obtain and getAdFromIntent look the ad up again, and
 * releaseAdOfIntent removes it. attach renders the ad into the app bar's media_header view and
 * sets its playback to start.
 */
package com.almevia.android.ads.browser

import android.content.Intent
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import happy.paint.number.color.draw.puzzle.R
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.rendering.MediaViewVideoRenderer2
import com.almevia.android.ads.internal.util.AdBank
import com.almevia.android.ads.nativead.NativeAd

internal class BrowserMediaHeader(val ad: NativeAdImpl) {

    companion object {

        private const val EXTRA_MEDIA_HEADER_AD_KEY = "media_header_ad_key"

        fun obtain(intent: Intent): BrowserMediaHeader? {
            return getAdFromIntent(intent)?.let { BrowserMediaHeader(it) }
        }

        fun getAdFromIntent(intent: Intent): NativeAdImpl? {
            val adKey = intent.getStringExtra(EXTRA_MEDIA_HEADER_AD_KEY)
            // A missing key, or an entry that is not a NativeAdImpl, yields null, and then the
            // browser shows no header.
            val ad = if (adKey != null) AdBank.get(adKey) else null
            return ad as? NativeAdImpl
        }

        /** Drops the intent's ad from AdBank, once the screen that shows it has finished. */
        fun releaseAdOfIntent(intent: Intent) {
            intent.getStringExtra(EXTRA_MEDIA_HEADER_AD_KEY)?.let { AdBank.remove(it) }
        }

        fun putAdToIntent(ad: NativeAdImpl, intent: Intent) {
            // Only video creatives get a header. The ad stays in AdBank until the browser finishes,
            // and only its key travels in the intent.
            if (ad.creativeType == NativeAd.CreativeType.VIDEO &&
                ad.creative.video != null
            ) {
                intent.putExtra(EXTRA_MEDIA_HEADER_AD_KEY, AdBank.put(ad))
            }
        }
    }

    fun attach(container: ViewGroup?) {
        // Does nothing when there is no container or the container has no media_header view.
        container ?: return
        val view = container.findViewById<MediaViewVideoRenderer2>(R.id.media_header) ?: return
        view.apply {
            ad.creative.video?.let {
                if (it.isVertical) {
                    val layoutParams = view.layoutParams
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        // "h,1:1" ties the height to the width, so a vertical video gets a square
                        // header instead of a tall one.
                        layoutParams.dimensionRatio = "h,1:1"
                    }
                }
            }
            // A negative stored position is reset to 0 and playWhenReady is forced on before
            // setNativeAd renders the ad, so the header video starts playing.
            ad.adSession.adPlaybackState.also { adPlaybackState ->
                if (adPlaybackState.position < 0L) {
                    adPlaybackState.position = 0L
                }
                if (!adPlaybackState.playWhenReady) {
                    adPlaybackState.playWhenReady = true
                }
            }
        }.setNativeAd(ad, null)
    }
}
