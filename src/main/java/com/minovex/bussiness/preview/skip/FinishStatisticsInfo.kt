/*
 * Skip payload holding two statistics entries, each with icon, text, value, unit and animation
 * duration.
 */
package com.minovex.bussiness.preview.skip

data class FinishStatisticsInfo(
    val data1: Data,
    val data2: Data
) : SkipText {
    data class Data(
        val icon: Int,
        val text: Int,
        val value: Int,
        val unit: String?,
        val animateDuration: Long
    )
}
