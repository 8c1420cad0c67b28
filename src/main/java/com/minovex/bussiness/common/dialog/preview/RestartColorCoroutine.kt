/*
 * Restarts coloring of the previewed image. It deletes the executed and thumbnail cache files,
 * clears the detail entity's progress and colored lists, then saves and syncs it. It posts a
 * change event with progress 0, clears the cost counters, and reopens the color page, with
 * database work on Dispatchers.IO.
 */
package com.minovex.bussiness.common.dialog.preview

import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import app.gallery.ImageUrlHelper
import app.aldatix.AldaTixHelper
import sync.SyncDataOperator
import com.minovex.App
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PreviewDialog.restartColorCoroutine() {
    ColorFlowFiles.getExecutedFile(imageId).delete()
    ColorFlowFiles.getThumbCacheFile(imageId).delete()

    val entity = detailEntity
    entity?.let {
        it.progress = 0F
        // Update time is kept in whole seconds, so 5500 ms gives 5.
        it.u_time = System.currentTimeMillis() / 1000
        it.coloredNumbers = arrayListOf()
        it.completeNum = arrayListOf()
        it.syncState = "none"
        // save to db
        withContext(Dispatchers.IO) {
            this@restartColorCoroutine.saveEntityCoroutine(it)
        }

        // do sync
        SyncDataOperator.syncData()
        AldaTixHelper.onImageUnfinished(it)
    }
    // Posted even when detailEntity is null, so listeners still see the reset.
    ColorSourceLoadHelper.postImgChange(ColorImgChangeEvent(imageId, 0F, "gallery_restart"))

    withContext(Dispatchers.IO) {
        this@restartColorCoroutine.resetCostTimeCoroutine()
    }

    // A null thumbnail passes an empty base string to urlForSize.
    val thumbUrl =
        ImageUrlHelper.urlForSize(
            detailEntity?.thumbnail ?: "",
            ImageUrlHelper.calcColumnSize(App.utils.getContext())
        )

    // Passes the entity when it is present, otherwise only imageId.
    val isOpened = ColorPageHelper.instance.openImage(
        e2(), detailEntity ?: imageId, getShareTitleOf(),
        imageEvent?.category,
        isRecommendPending = false, isResume = true,
        bgmId = detailEntity?.bgMusic, false,
        thumbUrl = thumbUrl, progress = detailEntity?.progress,
        position = this@restartColorCoroutine.showPos,
        fromPage = this@restartColorCoroutine.fromPage()
    )
    // Only a successful open clears the recommend-pending flag and calls k0.
    if (isOpened) {
        this@restartColorCoroutine.setRecommendPending(false)
        this@restartColorCoroutine.k0()
    }
}
