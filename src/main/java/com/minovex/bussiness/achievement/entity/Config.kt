/*
 * Carries the optional CDN host read from the cdn_host JSON key.
 */
package com.minovex.bussiness.achievement.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("cdn_host")
    val cdnHost: String? = null
) : AchModel
