/*
 * Builds an AdEntity from one ad JSON object. The full JSON text is kept in raw, and the nested
 * creative object goes to CreativeEntityJsonMapper.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AdEntity
import org.json.JSONObject

internal object AdEntityJsonMapper : JsonMapper<AdEntity> {
    override fun map(source: JSONObject) = with(source) {
        // Only creative is required, since getJSONObject throws JSONException when it is absent.
        // Missing strings become empty, price becomes NaN and both times become 0. The ad set id
        // is read from key adsetId.
        AdEntity(
            raw = toString(),
            requestId = optString("requestId"),
            adId = optString("adId"),
            adSetId = optString("adsetId"),
            creative = CreativeEntityJsonMapper.map(getJSONObject("creative")),
            price = optDouble("price"),
            startTimeMs = optLong("startTimeMs", 0),
            expirationMs = optLong("expirationMs", 0),
            encryptedAdToken = optString("encryptedAdToken")
        )
    }
}
