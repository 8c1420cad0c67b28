/*
 * Converts a carousel item entity to the domain CarouselItem. Text fields pass through, and
 * imageUrl becomes an Image through toImage.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.CarouselItemEntity
import com.almevia.android.ads.internal.domain.CarouselItem

internal object CarouselEntityDataMapper : Mapper<CarouselItemEntity, CarouselItem> {
    override fun map(source: CarouselItemEntity) = with(source) {
        // An empty imageUrl gives a null image instead of an Image with an empty URL.
        CarouselItem(
            body = body,
            image = toImage(imageUrl),
            callToAction = callToAction,
            ctrUrl = ctrUrl
        )
    }
}
