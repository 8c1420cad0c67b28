/*
 * Wraps a nullable list of sync records; has_more defaults to false.
 */
package com.minovex.bussiness.setting.sync.entity

data class UserSyncData(
        val items: List<UserSyncTypeData>?,
        val has_more: Boolean? = false
)
