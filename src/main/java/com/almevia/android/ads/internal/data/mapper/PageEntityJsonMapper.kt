/*
 * Reads an HTML page entity from a JSONObject with org.json opt getters, so a missing key never
 * throws.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.HtmlPageItemEntity
import org.json.JSONObject

internal object PageEntityJsonMapper : JsonMapper<HtmlPageItemEntity> {

    override fun map(source: JSONObject): HtmlPageItemEntity {
        return source.run {
            // A missing key yields a default: an empty string for text, 0 for both skip counts and
            // false for both flags; the theme stays a raw string.
            HtmlPageItemEntity(
                url = optString("url"),
                html = optString("html"),
                skipDelay = optInt("skipDelay"),
                skipCountdown = optInt("skipCountdown"),
                useClickUrl = optBoolean("useClickUrl"),
                useCustomClose = optBoolean("useCustomClose"),
                theme = optString("theme")
            )
        }
    }
}
