/*
 * Holds saved progress for one image; isComplete turns true only at 100 or more, so 99.9 still
 * counts as unfinished.
 */
package com.minovex.bussiness.color.entity

data class ImgStateEntity(
    var id: String,
    var progress: Float = 0F,
    var u_time: Long,
    var compete_url: String? = null
) {
    val isComplete: Boolean
        get() = progress >= 100F
}
