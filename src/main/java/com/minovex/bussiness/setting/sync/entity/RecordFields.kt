/*
 * A record's nullable fields. stageList is declared in the body, so equals, hashCode and copy
 * ignore it.
 */
package com.minovex.bussiness.setting.sync.entity

data class RecordFields(
    val progress: Float?, val number_file: String?, val colored: String?,
    val thumbnail: String?, val count: Int?, val repeatCount: Int?,
    val repeatId: String?, val repeatInfo: List<Int>?, val comPicIds: List<String>?,
    val colored_numbers: List<Int>?,
    val stages: String?

) {
    var stageList: List<AchieveStageInfo>? = null
}
