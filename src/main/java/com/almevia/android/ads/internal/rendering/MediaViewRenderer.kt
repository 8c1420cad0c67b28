/*
 * Base frame for ad media renderers: the two-argument setNativeAd ignores the media events and
 * forwards to the one-argument form, which does nothing unless a subclass overrides it.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

internal abstract class MediaViewRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    open fun setNativeAd(ad: NativeAdImpl?) {
        // no-op
    }

    open fun setNativeAd(ad: NativeAdImpl?, omMediaEvents: OMMediaEvents?) {
        setNativeAd(ad)
    }
}
