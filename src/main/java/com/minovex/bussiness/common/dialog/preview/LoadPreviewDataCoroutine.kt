/*
 * Loads a preview dialog's data: it reads the detail and gallery records for imageId, prepares the
 * thumbnail, builds the replay controller, then either starts replay or triggers a sync. Thumbnail
 * preparation switches to the main dispatcher, and the database reads run on the caller's
 * dispatcher.
 */
package com.minovex.bussiness.common.dialog.preview

import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import app.database.AppDatabaseHolder
import app.log.Log
import app.preview.ReplayHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PreviewDialog.loadPreviewDataCoroutine() {

    detailEntity = AppDatabaseHolder.instance.database.getFriendDao().getById(imageId)
    triggerLoadActivityContent()
    mFile = ColorFlowFiles.getThumbCacheFile(imageId)
    val dbEvent = AppDatabaseHolder.instance.database.getGalleryDao().getById(imageId)
    imageEvent = dbEvent
    imageEvent?.showPos = showPos
    // Stops before any UI work if the replay job was cancelled while the records were being read.
    if (mReplayJob?.isCancelled == true) {
        // 回放任务已取消，不再继续加载
        Log.error("pre_view_load_thumb", "isShowing")
        return
    }

    withContext(Dispatchers.Main) {
        loadPreviewDataThumb()
    }
    // Needs replayView and the thumb image view to be set already, because the !! throws
    // otherwise.
    replayController = ReplayHelper(imageId, e2(), replayView!!, getThumbImageView()!!)

    if (mFile.exists()) {
        // 本地能获取缩略图，则进行展示
        decodeThumb()
    } else {
        withContext(Dispatchers.Main) {
            prepareThumbFile()
        }
    }

    // 有已填色记录时初始化回放，否则同步数据
    if (ColorSourceLoadHelper.hasLocalFiles(imageId)) {
        // Replay starts only when colored numbers exist; a null entity or an empty list falls
        // through to a sync.
        if (detailEntity?.coloredNumbers?.isNotEmpty() == true) {
            initReplayInThreadAsync()
        } else {
            triggerSyncData()
        }
    } else {
        triggerSyncData()
    }
}
