/*
 * Mutable sync record whose fields are all nullable and default to null, carrying a string-keyed
 * ArrayMap payload.
 */
package com.minovex.bussiness.setting.sync.entity

import android.util.ArrayMap

data class UserPostSyncTypeData(
        var record_type: Int? = null,
        var client_side_u_time: Long? = null,
        var record_key: String? = null,
        var action: Int? = null,
        var data: ArrayMap<String, Any>? = null
)
