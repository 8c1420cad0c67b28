/*
 * Turns a parsed addon entity into a domain addon, or null when the type is not recognised.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AddonItemEntity
import com.almevia.android.ads.internal.domain.Addon
import com.almevia.android.ads.internal.domain.DisplayCardAddon

internal object AddonEntityDataMapper : Mapper<AddonItemEntity, Addon?> {
    /**
     * Only the exact type display_card gives a DisplayCardAddon; any other value, including an
     * empty string, yields null.
     */
    override fun map(source: AddonItemEntity): Addon? = when(source.type) {
        "display_card" -> DisplayCardAddon(source.imageUrl, source.displayTime)
        else -> null
    }
}
