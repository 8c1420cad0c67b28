/*
 * Pushes locally pending sync records to the server and merges server records back into local
 * state, across four record kinds: paint, bonus, achieve and hint. A push gathers pending data
 * from each kind's sync object, sends it in chunks of 100, and passes the keys the server returns
 * back to each kind to mark as synced. A merge sorts incoming items by record type, parsing any
 * JSON stage text first, and then hands each group to its kind's merge. syncData starts a push
 * only when a user is signed in and SyncManager.ensureReady() returns true.
 */
package sync

import app.image3.AppScopes
import database.JsonUtils
import auth.AuthManager
import com.google.gson.reflect.TypeToken
import com.minovex.bussiness.NetService
import com.minovex.bussiness.setting.sync.entity.AchieveStageInfo
import com.minovex.bussiness.setting.sync.entity.UserPostSyncTypeData
import com.minovex.bussiness.setting.sync.entity.UserSyncTypeData
import sync.type.RecordType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SyncDataOperator {
    
    /**
     * A null result from paint or hint adds nothing to the list.
     */
    private fun collectPendingData(): List<UserPostSyncTypeData> {
        val postData = mutableListOf<UserPostSyncTypeData>()
        
        // Collect from all sync actions
        postData += PaintSync.getPendingSyncData() ?: emptyList()
        postData += BonusSyncAction.loadAllPostData()
        postData += AchieveSync.buildPostSyncData()
        HintSyncAction.buildPostData()?.let { postData += it }
        
        return postData
    }
    
    /**
     * Null items and unknown record types are skipped. Every kind's markSynced still runs, even
     * with an empty key list.
     */
    private fun dispatchItems(items: List<UserSyncTypeData?>) {
        val paintKeys = mutableListOf<String>()
        val bonusKeys = mutableListOf<String>()
        val achieveKeys = mutableListOf<String>()
        
        items.forEach { item ->
            when (item?.record_type) {
                RecordType.PAINT.value -> paintKeys += item.record_key
                RecordType.BONUS.value -> bonusKeys += item.record_key
                RecordType.ACHIEVE.value -> achieveKeys += item.record_key
                RecordType.HINT.value -> { /* HINT doesn't use keys */ }
            }
        }
        
        PaintSync.markSynced(paintKeys)
        BonusSyncAction.markSynced(bonusKeys)
        AchieveSync.markSynced(achieveKeys)
        HintSyncAction.markSynced()
    }
    
    suspend fun mergeData(items: List<UserSyncTypeData?>?): Boolean {
        val paintData = mutableListOf<UserSyncTypeData>()
        val bonusData = mutableListOf<UserSyncTypeData>()
        val achieveData = mutableListOf<UserSyncTypeData>()
        val hintData = mutableListOf<UserSyncTypeData>()
        
        // A null list still runs all four merges, each with an empty list.
        items?.forEach { item ->
            if (item == null) return@forEach
            
            // Parse the stage list from its JSON form
            item.data?.stages?.let { stages ->
                try {
                    // If parsing fails, the exception is printed and stageList is left unchanged.
                    // The item is still grouped below.
                    val stageList = JsonUtils.gson.fromJson<List<AchieveStageInfo>>(
                        stages,
                        object : TypeToken<List<AchieveStageInfo>>() {}.type
                    )
                    item.data?.stageList = stageList
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            
            when (item.record_type) {
                RecordType.PAINT.value -> paintData += item
                RecordType.BONUS.value -> bonusData += item
                RecordType.ACHIEVE.value -> achieveData += item
                RecordType.HINT.value -> hintData += item
            }
        }
        
        // Merge data for each action
        PaintSync.mergeData(paintData)
        BonusSyncAction.mergeData(bonusData)
        AchieveSync.mergeData(achieveData)
        HintSyncAction.mergeData(hintData)
        
        return true
    }
    
    suspend fun realPostUserData(from: String? = null): Boolean {
        return try {
            val postData = collectPendingData()
            if (postData.isEmpty()) {
                // With nothing pending, this returns true without logging or making a network
                // call.
                return true
            }
            
            from?.let { SyncManager.logSync(it, "push", "req", "start") }
            
            // For example, 250 items are sent as 100, 100 and 50. A failed chunk resets readiness,
            // but later chunks are still sent and the result stays true. A successful reply with
            // no items skips dispatch for that chunk only.
            postData.chunked(100).forEach { chunk ->
                val response = NetService.service.putUserData(chunk)
                if (response != null && response.success()) {
                    dispatchItems(response.data?.items ?: return@forEach)
                } else {
                    SyncManager.resetReady()
                }
            }
            
            from?.let { SyncManager.logSync(it, "push", "success", "end") }
            true
        } catch (e: Exception) {
            // A throw stops the remaining chunks. Chunks already dispatched stay marked as synced.
            e.printStackTrace()
            from?.let { SyncManager.logSync(it, "push", "failed", "end") }
            SyncManager.resetReady()
            false
        }
    }
    
    fun syncData() {
        if (AuthManager.hasCurrentUser() && SyncManager.ensureReady()) {
            // The push runs in a global scope, not tied to the caller, and its result is
            // discarded.
            AppScopes.globalScope.launch(Dispatchers.IO) {
                realPostUserData()
            }
        }
    }
}
