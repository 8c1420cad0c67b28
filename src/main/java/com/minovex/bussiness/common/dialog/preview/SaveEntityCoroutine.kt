/*
 * Writes the detail entity through the friend DAO's insertAndGetId and discards the returned id.
 */
package com.minovex.bussiness.common.dialog.preview

import app.database.AppDatabaseHolder
import com.minovex.bussiness.color.entity.ImgDetailEntity

suspend fun PreviewDialog.saveEntityCoroutine(detailEntity: ImgDetailEntity) {
    AppDatabaseHolder.instance.database.getFriendDao().insertAndGetId(detailEntity)
}
