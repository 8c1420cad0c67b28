/*
 * isClaimed is true only when claimed is 1, and a null claimed counts as unclaimed.
 */
package com.minovex.bussiness.setting.sync.entity

/**
 * 对应server字段里面stages的字段
 */
data class AchieveStageInfo(val id: String, val achieveTime: String, val claimed: Int?) {
    fun isClaimed(): Boolean {
        return claimed != null && claimed == 1
    }
}
