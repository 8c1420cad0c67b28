/*
 * PaintSync reconciles remote paint records with the local image-detail table and builds upload
 * payloads for local changes. upsertData and removeData load local rows by record key through
 * fetchDetailsById and compare client-side update times, so the newer side wins. Accepted changes
 * are written through the DAO, followed by file cleanup, RepublishLogic calls and change events
 * posted on the main dispatcher. getPendingSyncData turns unsynced rows into post payloads,
 * scaling progress from 0–100 to 0–1, and markSynced flags the given ids as synced.
 */
package sync

import android.util.ArrayMap
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import app.database.AppDatabaseHolder
import app.image3.AppScopes
import app.log.Log
import app.republish.RepublishLogic
import app.storage.FileUtils
import collect.CollectTopicManager
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import com.minovex.bussiness.setting.sync.entity.UserSyncTypeData
import sync.type.ActionType
import sync.type.RecordType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PaintSync : SyncAction {
    override suspend fun upsertData(datas: List<UserSyncTypeData>) {
        val updateList = mutableListOf<ImgDetailEntity>()
        val markList = mutableListOf<ImgDetailEntity>()
        val ids = datas.map { it.record_key }
        // Nothing to merge, or the lookup failed: no local record is overwritten.
        val localRecords = fetchDetailsById(ids) ?: return
        // Counts rows that reach 100 in this batch from a lower local value; it is read later when
        // unlocked images are reported.
        var completeCount = 0
        datas.forEach { item ->
            val fields = item.data ?: return@forEach  // 防止参数全为空
            val record = item.record_key
            val localRecord = localRecords[record]

            // A missing local row counts as time 0, so any positive remote time replaces it.
            val storedTime = localRecord?.u_time ?: 0L
            val incomingTime = item.client_side_u_time
            val oriProgress = localRecord?.progress ?: 0f
            // Only a strictly newer remote time overwrites; equal times go to the else branch, and
            // older remote data is ignored.
            if (incomingTime > storedTime) {
                // 服务器时间要大于本地
                val row = localRecord ?: ImgDetailEntity(
                    id = record,
                    line_type = "",
                    size_type = "",
                    color_type = "",
                    u_time = incomingTime,
                    c_time = incomingTime,
                    zipUrl = "",
                    progress = fields.progress ?: 0f,
                    categories = mutableListOf(),
                    deleted = false,
                )

                // Remote progress is 0–1 and local progress is 0–100, so 0.5 becomes 50. A null
                // remote progress keeps the current local value.
                fields.progress?.let {
                    row.progress = it.times(100)
                }
                row.u_time = incomingTime
                row.compete_url = fields.colored
                row.thumbnail = fields.thumbnail
                row.numberFile = fields.number_file
                row.coloredNumbers = ArrayList()
                row.syncState = "synced"
                // The cached thumbnail is dropped only when the state class changes. Going from 0
                // to 30 (blank to colored) clears it; going from 30 to 60 does not.
                if (progressState(row.progress) != progressState(oriProgress)) {
                    val thumb = ColorFlowFiles.getThumbCacheFile(record)
                    if (thumb.exists()) {
                        thumb.delete()
                    }
                }
                // Local 40 to remote 1.0 (stored as 100) counts; a row that was already 100 does
                // not count again.
                if (row.progress == 100f && oriProgress < row.progress) {
                    completeCount += 1
                }
                updateList.add(row)
            } else if (incomingTime == storedTime && incomingTime > 0 && localRecord != null) {
                localRecord.syncState = "synced"
                markList.add(localRecord)
            }
        }
        if (markList.isNotEmpty()) {
            AppDatabaseHolder.instance.database.getFriendDao().insertAll(markList)
            val destroyList = mutableListOf<ImgDetailEntity>()
            markList.forEach {
                // Only rows with some progress are passed to removeMaterials.
                if (it.progress > 0) {
                    destroyList.add(it)
                }
            }
            RepublishLogic.instance?.removeMaterials(destroyList.map {
                it.id
            })
        }
        if (updateList.isNotEmpty()) {
            AppDatabaseHolder.instance.database.getFriendDao().insertAll(updateList)
            updateList.filter { it.progress > 0f }.run {
                RepublishLogic.instance?.removeMaterials(this.map { e -> e.id })
            }
            // Only completed rows go into the event: their ids, plus urlMap from each id to its
            // colored image URL.
            updateList.filter { it.progress >= 100f }.map { it.id }.run {
                if (isNotEmpty()) {
                    val urlMap = ArrayMap<String, String>()
                    updateList.forEach {
                        if (it.progress >= 100f) {
                            urlMap[it.id] = it.compete_url
                        }
                    }
                    // Runs on the main dispatcher without waiting for it. completeCount is read
                    // after the loop has finished, so it holds the final total.
                    AppScopes.globalScope.launch(Dispatchers.Main) {
                        // 同步完成后， 派发完成消息
                        if (completeCount > 0) {
                            CollectTopicManager.addUnlockedImages("gallery_scr", completeCount)
                        }
                        ColorSourceLoadHelper.postImgChange(
                            ColorImgChangeEvent(
                                "",
                                100f,
                                "color_sync_remote_complete",
                                ids = this@run,
                                thumbnailMap = urlMap,
                            )
                        )
                    }
                }
            }
        }
    }

    override suspend fun removeData(datas: List<UserSyncTypeData>) {
        if (datas.isEmpty()) return

        val ids = datas.map { it.record_key }
        // Null means the id list was empty or the query failed; in both cases nothing is deleted.
        val localRecords = fetchDetailsById(ids) ?: return
        if (localRecords.isEmpty()) return
        val needRemove = mutableListOf<String>()
        datas.forEach { data ->
            val localRecord = localRecords[data.record_key]
            // A local row is removed only if its update time is not newer than the remote delete,
            // so a later local edit survives.
            if (localRecord != null && localRecord.u_time <= data.client_side_u_time) {
                needRemove.add(data.record_key)
            }
        }
        if (needRemove.isEmpty()) return
        // Rows are deleted first, then each record's color directory, then a gallery_delete event
        // carries the removed ids.
        AppDatabaseHolder.instance.database.getFriendDao().deleteByIds(needRemove)
        needRemove.forEach {
            val file = ColorFlowFiles.getColorDirCreated(it)
            FileUtils.deleteFile(file)
        }

        AppScopes.globalScope.launch(Dispatchers.Main) {
            ColorSourceLoadHelper.postImgChange(
                ColorImgChangeEvent(
                    "",
                    0f,
                    "gallery_delete",
                    ids = needRemove,
                )
            )
        }
    }

    /**
     * Maps progress to 0 for blank, 1 for complete and 2 for partly colored. The float comparison
     * is exact, so 99.99 maps to 2.
     */
    private fun progressState(progress: Float): Int {
        // 0 空白 1已完成 2已填色
        if (progress == 100f) return 1
        if (progress == 0f) return 0
        return 2
    }

    private fun toSyncData(imgEntity: ImgDetailEntity): UserPostSyncTypeData {
        return UserPostSyncTypeData().also {
            it.record_key = imgEntity.id
            it.record_type = RecordType.PAINT.value
            it.client_side_u_time = imgEntity.u_time
            // Deleted rows are sent as DELETE with an empty data map. All other rows send progress
            // and colored numbers.
            if (imgEntity.deleted) {
                it.action = ActionType.DELETE.value
                it.data = ArrayMap()
            } else {
                it.action = ActionType.NORMAL.value
                it.data = ArrayMap<String, Any>().apply {
                    // 校准进度到0~1
                    put("progress", imgEntity.progress / 100f)
                    put("colored_numbers", imgEntity.coloredNumbers)
                }
            }
        }
    }

    private fun fetchDetailsById(ids: List<String>): Map<String, ImgDetailEntity>? {
        if (ids.isEmpty()) return null
        val dataList = mutableListOf<ImgDetailEntity>()
        try {
            AppDatabaseHolder.instance.database.getFriendDao()
                .apply {
                    // Up to 100 ids use a single query that returns directly; a null result there
                    // gives a null map.
                    if (ids.size <= 100) {
                        return this.getByIds(ids).toIdMap()
                    }
                    // query in chunks of at most 100 ids
                    var left = ids.size
                    var offset = 0
                    while (left > 0) {
                        // Ids are queried in slices of at most 100, so 250 ids run as 100, 100 and
                        // 50. Null or empty slices are skipped.
                        val step = left.coerceAtMost(100)
                        left -= step
                        val chunk = this.getByIds(ids.subList(offset, offset + step))
                        offset += step
                        if (!chunk.isNullOrEmpty()) {
                            dataList.addAll(chunk)
                        }
                    }
                }
        } catch (e: Exception) {
            // Any query exception is logged and turned into null, which makes both callers return
            // without changes.
            Log.error(null, e)
            return null
        }
        return dataList.toIdMap()
    }

    /**
     * Keys rows by id in insertion order; a repeated id keeps the last row seen.
     */
    private fun List<ImgDetailEntity>?.toIdMap(): MutableMap<String, ImgDetailEntity>? {
        if (this == null) return null
        return linkedMapOf<String, ImgDetailEntity>().apply {
            this@toIdMap.forEach { item ->
                this[item.id] = item
            }
        }
    }

    fun getPendingSyncData(): MutableList<UserPostSyncTypeData>? {
        // Collects ids not yet marked synced and returns null when there are none, so callers can
        // skip the upload.
        val pendingIds = AppDatabaseHolder.instance.database.getFriendDao().getUnsyncedIds()
        if (pendingIds.isNullOrEmpty()) return null
        val data = AppDatabaseHolder.instance.database.getFriendDao().getByIds(pendingIds)
        val list = mutableListOf<UserPostSyncTypeData>()
        data?.forEach {
            list.add(toSyncData(it))
        }
        return list
    }

    fun markSynced(list: List<String>) {
        if (list.isEmpty()) return
        AppDatabaseHolder.instance.database.getFriendDao()
            .updateSyncStateByIds(list, "synced")
        // Runs after the synced flag is set on the same ids.
        AppDatabaseHolder.instance.database.getFriendDao().deleteDeletedByIds(list)
    }
}
