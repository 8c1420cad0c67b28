package com.almevia.android.ads.internal

import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.domain.Creative
import com.almevia.android.ads.internal.rendering.video.VideoPlayerController
import com.almevia.android.ads.nativead.NativeAd

/** A loaded native ad: its session, its creative, and who follows its video's progress. */
internal class NativeAdImpl(val adSession: AdSession) : NativeAd {
    val creative: Creative get() = adSession.ad.creative

    override val creativeType: NativeAd.CreativeType
        get() = if (creative.video != null) NativeAd.CreativeType.VIDEO else NativeAd.CreativeType.IMAGE

    var mediaListener: VideoPlayerController.ProgressUpdateListener? = null
}
