/*
 * Gson wrapper for a page of categories. The list may be null, and timestamp defaults to 0.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class CategoryEntityList(
    @SerializedName("list")
    var list: ArrayList<Category>?,
    @SerializedName("total")
    val total: Int,
    @SerializedName("timestamp")
    val timestamp: Long = 0
) : AchModel
