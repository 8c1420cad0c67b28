/*
 * Pairs two mutable lists of picture entries, read from the content and tag_paints JSON keys, so
 * callers can edit them in place.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class QuitDrawRecommendResponse(
    @SerializedName("content")
    val content: MutableList<ImgEntityList>,

    @SerializedName("tag_paints")
    val tagPaints: MutableList<ImgEntityList>

) : AchModel
