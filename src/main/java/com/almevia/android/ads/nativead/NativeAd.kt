package com.almevia.android.ads.nativead

/** A native ad of the in-house SDK. */
interface NativeAd {
    enum class CreativeType { IMAGE, VIDEO }

    val creativeType: CreativeType
}
