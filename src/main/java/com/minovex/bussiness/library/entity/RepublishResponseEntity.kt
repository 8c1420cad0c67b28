/*
 * Maps a paged Gson reply: the records, whether more pages exist, and a cursor string.
 */
package com.minovex.bussiness.library.entity

import model.BaseModel
import com.google.gson.annotations.SerializedName

data class RepublishResponseEntity(
    @SerializedName(value = "items")
    val items: List<RepublishEntity>,
    @SerializedName(value = "has_more")
    val hasMore: Boolean,
    @SerializedName(value = "cursor")
    val cursor: String
) : BaseModel
