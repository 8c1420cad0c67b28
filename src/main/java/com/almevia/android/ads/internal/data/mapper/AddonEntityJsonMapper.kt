/*
 * Reads an addon JSON object into AddonItemEntity. Absent type or imageUrl become empty strings,
 * and an absent displayTime becomes 0.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AddonItemEntity
import org.json.JSONObject

internal object AddonEntityJsonMapper : JsonMapper<AddonItemEntity> {
    override fun map(source: JSONObject) = with(source) {
        AddonItemEntity(
            type = optString("type"),
            imageUrl = optString("imageUrl"),
            displayTime = optInt("displayTime")
        )
    }
}
