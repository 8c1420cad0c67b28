/*
 * Zeros and saves the gallery record's cost counters, then always waits 300 ms, even when
 * imageEvent is null.
 */
package com.minovex.bussiness.common.dialog.preview

import app.database.AppDatabaseHolder
import kotlinx.coroutines.delay

suspend fun PreviewDialog.resetCostTimeCoroutine() {
    imageEvent?.let {
        it.cost_time = 0
        it.cost_hint = 0
        AppDatabaseHolder.instance.database.getGalleryDao().update(it)
    }
    delay(300L)
}
