/*
 * Immutable condition record read by Gson, whose act fields map from snake_case JSON keys. It is
 * marked with the AchModel interface.
 */
package com.minovex.bussiness.achievement.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class AchCondition(
    val category: String?,
    @SerializedName("act_type")
    val actType: String?,
    @SerializedName("act_period")
    val actPeriod: String?,
    @SerializedName("act_count")
    val actCount: Int,
    @SerializedName("daily_act_count")
    val dailyActCount: Int
) : AchModel
