/*
 * Syncs one hint count, which HintManager holds, using a sync state and a modify time kept in
 * PrefsStore. recordModification and markPendingSync set the state to "none", which means local
 * changes wait to be sent. While that holds, buildPostData returns a post item. upsertData uses
 * the newest server item and either applies its count through applyServerHint or leaves the state
 * at "none". Modify times here are in seconds.
 */
package sync

import android.util.ArrayMap
import app.storage.PrefsStore
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import com.minovex.bussiness.setting.sync.entity.UserSyncTypeData
import hint.HintManager
import sync.type.ActionType
import sync.type.RecordType

object HintSyncAction : SyncAction {

    private fun applyServerHint(winner: UserSyncTypeData, count: Int) {
        PrefsStore.putLong("user_hint_modify_time", winner.client_side_u_time)
        PrefsStore.putString("user_hint_sync_state", "synced")
        HintManager.getInstance().setCount(count)
        SyncManager.updateColorHint()
    }

    override suspend fun upsertData(list: List<UserSyncTypeData>) {
        if (list.isEmpty()) return

        // Only the server item with the latest time is considered; older ones are ignored.
        val winner = list.maxByOrNull { it.client_side_u_time } ?: return
        val serverData = winner.data ?: return
        val serverCount = serverData.count ?: return
        val localSyncState = PrefsStore.getString("user_hint_sync_state", "none")
        val localCount = HintManager.getInstance().getCount()

        // While local changes are pending, counts decide, not times: a server count of 3 against a
        // local 5 keeps the local count pending.
        if (localSyncState == "none") {
            if (serverCount >= localCount) {
                applyServerHint(winner, serverCount)
            } else {
                PrefsStore.putString("user_hint_sync_state", "none")
            }
            return
        }

        val localModifyTime = PrefsStore.getLong("user_hint_modify_time", 0L)
        // Otherwise times decide, and equal times go to the server.
        if (winner.client_side_u_time >= localModifyTime) {
            applyServerHint(winner, serverCount)
        } else {
            PrefsStore.putString("user_hint_sync_state", "none")
        }
    }

    override suspend fun removeData(list: List<UserSyncTypeData>) {
    }

    fun buildPostData(force: Boolean = false): UserPostSyncTypeData? {
        // Without force, a post is built only while the state is "none".
        if (PrefsStore.getString("user_hint_sync_state") != "none" && !force) return null
        val modifyTime = PrefsStore.getLong("user_hint_modify_time", 0L)
        val data = UserPostSyncTypeData()
        data.record_key = "hint"
        data.record_type = RecordType.HINT.value
        data.client_side_u_time = modifyTime
        data.action = ActionType.NORMAL.value
        val hintCount = ArrayMap<String, Any>()
        hintCount["count"] = HintManager.getInstance().getCount()
        data.data = hintCount
        return data
    }

    fun markPendingSync() {
        PrefsStore.putString("user_hint_sync_state", "none")
    }

    fun markSynced() {
        PrefsStore.putString("user_hint_sync_state", "synced")
    }

    fun recordModification(immediate: Boolean?) {
        // Seconds, matching the unit of client_side_u_time.
        val now = System.currentTimeMillis() / 1000
        PrefsStore.putLong("user_hint_modify_time", now)
        PrefsStore.putString("user_hint_sync_state", "none")
        if (immediate == true) {
            SyncManager.updateAllData("hint")
        }
    }
}
