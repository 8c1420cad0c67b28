/*
 * Pairs two lists of paint ids, which SerializedName sends under the snake_case keys paint_ids and
 * finished_paint_ids.
 */
package com.minovex.bussiness.library.entity

import app.storage.AchModel
import com.google.gson.annotations.SerializedName

data class QuitDrawRecommendRequest(
    @SerializedName("paint_ids")
    val paintIds: List<String>,
    @SerializedName("finished_paint_ids")
    val finishedPaintIds: List<String>
) : AchModel
