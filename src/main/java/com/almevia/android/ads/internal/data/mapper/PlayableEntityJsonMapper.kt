/*
 * Builds a playable entity from JSON and keeps all four fields as raw strings;
 * PlayableEntityDataMapper turns them into enums later.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.PlayableItemEntity
import org.json.JSONObject

internal object PlayableEntityJsonMapper : JsonMapper<PlayableItemEntity> {

    override fun map(source: JSONObject): PlayableItemEntity {
        return source.run {
            // The arguments are positional, so their order must match the entity constructor.
            PlayableItemEntity(
                optString("url"),
                optString("clickAreaMode"),
                optString("tapToTryFormat"),
                optString("actionBarFormat")
            )
        }
    }
}
