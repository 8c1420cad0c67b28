/*
 * Holds an achievement bonus with its thumbnail and source. u_time and c_time come from snake_case
 * JSON keys and default to 0.
 */
package com.minovex.bussiness.achievement.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class BonusEntity(
    val id: String,    //bonus id
    var thumbnail: String,
    var syncState: String? = null,
    val source: String,
    @SerializedName("u_time")
    var u_time: Long = 0,
    @SerializedName("c_time")
    var c_time: Long = 0
) : AchModel
