/*
 * Pairs a nullable ImgEntity with an optional sync record that defaults to null.
 */
package com.minovex.bussiness.setting.sync.entity

import com.minovex.bussiness.library.entity.ImgEntity

data class UserSyncPaintDetailData(
        val paint_item: ImgEntity?,
        val user_data: UserSyncTypeData? = null
)
