/*
 * Parses a creative JSON object into CreativeEntity. Absent keys get defaults rather than errors:
 * empty strings, zero, fixed booleans, empty lists or null nested items. Nested arrays and objects
 * go to the carousel, video, addon, playable and page JSON mappers.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.CreativeEntity
import org.json.JSONArray
import org.json.JSONObject

internal object CreativeEntityJsonMapper : JsonMapper<CreativeEntity> {

    /**
     * A null receiver, from a missing or non-array key, gives an empty list.
     */
    private fun JSONArray?.parseStringArray(): List<String> = mutableListOf<String>().apply {
        this@parseStringArray?.run {
            // Each element is read with optString, which never returns null, so the list has
            // exactly length() entries.
            repeat(length()) { index ->
                add(optString(index))
            }
        }
    }

    /**
     * optJSONArray and optJSONObject return null when a key is absent or of the wrong type, so
     * those fields fall back to defaults. isImageClickable defaults to true, while isVerticalImage
     * defaults to false. The JSON key clickableComponents fills clickableComponent.
     */
    override fun map(source: JSONObject) = with(source) {
        CreativeEntity(
            adm = optString("adm"),
            ctrUrl = optString("ctrUrl"),
            headline = optString("headline"),
            body = optString("body"),
            callToAction = optString("callToAction"),
            iconUrl = optString("iconUrl"),
            imageUrl = optString("imageUrl"),
            imageScaleMode = optString("imageScaleMode"),
            imageUrls = optJSONArray("imageUrls").parseStringArray(),
            isImageClickable = optBoolean("isImageClickable", true),
            isVerticalImage = optBoolean("isVerticalImage", false),
            address = optString("address"),
            advertiser = optString("advertiser"),
            creativeType = optString("creativeType"),
            layout = optString("layout"),
            clickableComponent = optJSONArray("clickableComponents").parseStringArray(),
            closeCountDownTimeSecond = optInt("closeCountDownTimeSecond", 0),
            thirdPartyImpressionTrackingUrls =
                optJSONArray("thirdPartyImpressionTrackingUrls").parseStringArray(),
            thirdPartyViewTrackingUrls = optJSONArray("thirdPartyViewTrackingUrls").parseStringArray(),
            thirdPartyClickTrackingUrls = optJSONArray("thirdPartyClickTrackingUrls").parseStringArray(),
            launchOption = optString("launchOption"),
            campaignObjective = optString("campaignObjective"),
            adBundleId = optString("adBundleId"),
            carouselItems = optJSONArray("carouselItems")?.run(CarouselEntityJsonMapper::map)
                ?: emptyList(),
            videoItem = optJSONObject("videoItem")?.run(VideoEntityJsonMapper::map),
            addonItem = optJSONObject("addonItem")?.run(AddonEntityJsonMapper::map),
            playableItem = optJSONObject("playableItem")?.run(PlayableEntityJsonMapper::map),
            htmlPageItems = optJSONArray("htmlPageItems")?.run(PageEntityJsonMapper::map)
                ?: emptyList()
        )
    }
}
