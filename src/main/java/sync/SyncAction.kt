package sync

import com.minovex.bussiness.setting.sync.entity.UserSyncTypeData
import sync.type.StatusType

interface SyncAction {

    suspend fun upsertData(list: List<UserSyncTypeData>)

    suspend fun removeData(list: List<UserSyncTypeData>)

    /**
     * Splits a batch of sync items by [UserSyncTypeData.status]: NORMAL items go to
     * [upsertData], DELETE items to [removeData]; items with any other status are skipped.
     */
    suspend fun mergeData(list: List<UserSyncTypeData>) {
        val upserts = ArrayList<UserSyncTypeData>()
        val removes = ArrayList<UserSyncTypeData>()
        for (item in list) {
            when (item.status) {
                StatusType.NORMAL.value -> upserts.add(item)
                StatusType.DELETE.value -> removes.add(item)
            }
        }
        // upsertData is called even with an empty list, so implementations must accept one;
        // removeData only ever gets a non-empty list.
        upsertData(upserts)
        if (removes.isEmpty()) return
        removeData(removes)
    }
}
