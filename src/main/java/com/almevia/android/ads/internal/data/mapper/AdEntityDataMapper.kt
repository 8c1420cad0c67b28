/*
 * Converts a parsed AdEntity into the domain Ad. Scalar fields pass through unchanged, and the
 * creative goes to CreativeEntityDataMapper. The toImage helper at the end is shared by the
 * creative and carousel mappers.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AdEntity
import com.almevia.android.ads.internal.domain.AbConfig
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.Image

internal object AdEntityDataMapper: Mapper<AdEntity, Ad> {
    override fun map(source: AdEntity): Ad = with(source) {
        // A null abConfig becomes an AbConfig over an empty map, so Ad never holds a missing
        // config.
        Ad(
            raw = raw,
            requestId = requestId,
            adId = adId,
            adSetId = adSetId,
            creative = CreativeEntityDataMapper.map(creative),
            price = price,
            startTimeMs = startTimeMs,
            expirationMs = expirationMs,
            encryptedAdToken = encryptedAdToken,
            abConfig = AbConfig(abConfig ?: emptyMap())
        )
    }
}

// An empty URL yields no image.
internal fun toImage(url: String) = if (url.isNotEmpty()) Image(url, 0, 0) else null
