/*
 * Storable per-key behaviour record holding a count, collected ids, repeat count and info, sync
 * state, update time and a reached-achievement map.
 */
package com.minovex.bussiness.achievement.entity

import android.util.ArrayMap
import app.storage.AchModel

data class UserAchBehaviorEntity(
    val key: String,
    var count: Int = 0,
    var ids: MutableList<String>?,
    var syncState: String?,
    var updateTime: Int?,
    var repeatCount: Int = 0,
    var repeatInfo: MutableList<String>?,
    var reachAchInfo: ArrayMap<String, String>? = null
) : AchModel
