/*
 * Reads one carousel JSON object into CarouselItemEntity. CreativeEntityJsonMapper applies it to
 * each element of carouselItems through the JsonMapper array overload.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.CarouselItemEntity
import org.json.JSONObject

internal object CarouselEntityJsonMapper : JsonMapper<CarouselItemEntity> {
    override fun map(source: JSONObject) = with(source) {
        // Missing keys become empty strings, never null.
        CarouselItemEntity(
            ctrUrl = optString("ctrUrl"),
            body = optString("body"),
            callToAction = optString("callToAction"),
            imageUrl = optString("imageUrl")
        )
    }
}
