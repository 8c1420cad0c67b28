/*
 * Suspends to insert one image event row through the app database's gallery DAO.
 */
package com.minovex.bussiness.preview.finish

import com.minovex.bussiness.common.db.ImageEventEntity
import app.database.AppDatabaseHolder

internal suspend fun sendEventCoroutine(imgEvent: ImageEventEntity) {
    AppDatabaseHolder.instance.database.getGalleryDao().insert(imgEvent)
}
