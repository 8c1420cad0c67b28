/*
 * Immutable sync record whose fields are all required except the nullable RecordFields payload.
 */
package com.minovex.bussiness.setting.sync.entity

data class UserSyncTypeData constructor(
        val u_time: Long,
        val record_type: Int,
        val client_side_u_time: Long,
        val record_key: String,
        val status: String,
        val data: RecordFields?
)
