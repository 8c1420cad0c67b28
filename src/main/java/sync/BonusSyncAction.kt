/*
 * Merges server bonus records into the local table behind getDailyDao and turns local records into
 * outgoing post items. upsertData collects the incoming record keys and loads matching local
 * entities through fetchEntitiesById, which queries in slices and keys the rows with indexById. It
 * keeps each remote item that is not older than its local copy, writes all kept items in one
 * upsert, then posts SyncState(true) on EventBus. Server times are in seconds and local times in
 * milliseconds, so values are scaled by 1000 in each direction.
 */
package sync

import android.util.ArrayMap
import app.database.AppDatabaseHolder
import app.log.Log
import app.model.SyncState
import com.minovex.bussiness.achievement.entity.BonusEntity
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import com.minovex.bussiness.setting.sync.entity.UserSyncTypeData
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import sync.type.ActionType
import sync.type.RecordType

object BonusSyncAction : SyncAction {

    private const val UPSERT_CHUNK_SIZE = 100

    /**
     * Returns null for an empty id list. Lists over UPSERT_CHUNK_SIZE are queried in slices, e.g.
     * 250 ids as 100, 100 and 50. A query that throws is logged and null is returned.
     */
    private fun fetchEntitiesById(ids: List<String>): Map<String, BonusEntity>? {
        if (ids.isEmpty()) return null
        val allResults = ArrayList<BonusEntity>()

        try {
            val dao = AppDatabaseHolder.instance.database.getDailyDao()
            if (ids.size <= UPSERT_CHUNK_SIZE) {
                return indexById(dao.getByIds(ids))
            }

            var remaining = ids.size
            var i = 0
            while (remaining > 0) {
                val batchSize = min(UPSERT_CHUNK_SIZE, remaining)
                remaining -= batchSize
                // batchSize never exceeds remaining, so i + batchSize stays within the list
                // bounds.
                val result = dao.getByIds(ids.subList(i, i + batchSize))
                if (result.isNotEmpty()) {
                    allResults.addAll(result)
                }
                i += batchSize
            }
        } catch (e: Exception) {
            Log.error("BonusSyncAction", e)
            return null
        }

        // For sliced queries an empty result still gives an empty map, not null, so upsertData
        // treats every key as having no local record.
        return indexById(allResults)
    }

    private fun toPostData(imgEntity: BonusEntity): UserPostSyncTypeData {
        val postData = UserPostSyncTypeData()
        postData.record_key = imgEntity.id
        postData.record_type = RecordType.BONUS.value
        // Milliseconds become seconds to match the server's client_side_u_time.
        postData.client_side_u_time = imgEntity.u_time / 1000
        postData.action = ActionType.NORMAL.value
        // The payload map is empty, so the post carries only key, type, time and action.
        postData.data = ArrayMap()
        return postData
    }

    private fun indexById(list: List<BonusEntity>?): Map<String, BonusEntity>? {
        if (list == null) return null
        // If the query returns a duplicate id, the later row replaces the earlier one in the map.
        val map = LinkedHashMap<String, BonusEntity>()
        for (item in list) {
            map[item.id] = item
        }
        return map
    }

    override suspend fun upsertData(list: List<UserSyncTypeData>) {
        val dirtyList = ArrayList<BonusEntity>()
        val requestKeys = ArrayList<String>(list.size)
        for (item in list) {
            requestKeys.add(item.record_key)
        }

        // Nothing to merge, or the lookup failed: no local record is overwritten.
        val localMap = fetchEntitiesById(requestKeys) ?: return

        for (syncData in list) {
            val remoteData = syncData.data ?: continue

            val key = syncData.record_key
            val local = localMap[key]
            // A missing local record counts as time 0, so any non-negative remote time is applied.
            val localUpdatedAt = local?.u_time ?: 0L
            // Remote time is in seconds, local time in milliseconds
            val remoteUpdatedAt = syncData.client_side_u_time * 1000

            // Ties go to the server: a remote time of 5 s becomes 5000 ms and is applied over a
            // local 5000, but skipped against a local 5001.
            if (remoteUpdatedAt < localUpdatedAt) continue

            val record = if (local == null) {
                val thumb = remoteData.thumbnail ?: ""
                // A new record gets the remote time as both of its times, and a missing thumbnail
                // becomes an empty string.
                BonusEntity(key, thumb, "synced", "void", remoteUpdatedAt, remoteUpdatedAt)
            } else {
                local.u_time = remoteUpdatedAt
                local.c_time = local.u_time
                val thumb = remoteData.thumbnail
                // A null remote thumbnail keeps the local one.
                if (thumb != null) {
                    local.thumbnail = thumb
                }
                local.syncState = "synced"
                local
            }
            dirtyList.add(record)
        }

        // The event is posted only when at least one record was written.
        if (dirtyList.isNotEmpty()) {
            AppDatabaseHolder.instance.database.getDailyDao().upsert(dirtyList)
            val event = SyncState(true)
            EventBus.getDefault().post(event)
        }
    }

    override suspend fun removeData(list: List<UserSyncTypeData>) {
    }

    fun loadAllPostData(): List<UserPostSyncTypeData> {
        val entities = AppDatabaseHolder.instance.database.getDailyDao().getAll()
        val postList = ArrayList<UserPostSyncTypeData>()
        if (entities != null) {
            for (entity in entities) {
                postList.add(toPostData(entity))
            }
        }
        return postList
    }

    fun markSynced(list: List<String>) {
        // An empty list skips the database call.
        if (list.isEmpty()) return
        AppDatabaseHolder.instance.database.getDailyDao().updateSyncState(list, "synced")
    }
}
