/*
 * Event payload for a coloring image change, with progress, optional related ids and thumbnails,
 * stamped at creation.
 */
package com.minovex.bussiness.common.event

import android.util.ArrayMap
import app.storage.AchModel

data class ColorImgChangeEvent(
    val id: String,
    val progress: Float,
    var type: String = "default",
    val time: Long = System.currentTimeMillis(),
    val ids: List<String>? = null,
    val thumbnailMap: ArrayMap<String, String>? = null,
) : AchModel
