/*
 * Reads a video entity from JSON; each flag defaults to false when its key is missing, except
 * isMute, which defaults to true.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.VideoItemEntity
import org.json.JSONObject

internal object VideoEntityJsonMapper : JsonMapper<VideoItemEntity> {

    override fun map(source: JSONObject): VideoItemEntity {
        return source.run {
            // The arguments are positional, so swapping two boolean lines still compiles; the
            // order must follow the constructor.
            VideoItemEntity(
                optString("videoUrl"),
                optString("coverUrl"),
                optBoolean("isPlayAutomatically"),
                optBoolean("isMute", true),
                optBoolean("isLoop"),
                optBoolean("isVideoClickable"),
                optBoolean("isVertical"),
                optBoolean("isPlayOnLandingPage")
            )
        }
    }
}
