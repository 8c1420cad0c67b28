/*
 * Keeps the signed-in user's data in step with the server: it pulls changes in pages from a saved
 * time cursor, merges them into local storage, then pushes local data back. Each run is started
 * with `updateAllData`, which does nothing without a current user and sets `ready` only after both
 * the pull and the push succeed. `ensureReady` and the network callback both start another run
 * when needed. The `connected` and `registered` flags are shared between `updateAllData` and
 * `NetworkWatcher`, so a network becoming available starts at most one extra sync.
 */
package sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.achievement2.AchManager
import app.achievement2.AchievementTypes
import app.database.AppDatabaseHolder
import app.event.LoginSyncFlowAct
import app.extensions.send
import app.storage.NetworkUtils
import app.storage.PrefsStore
import app.image3.AppScopes
import auth.AuthManager
import com.minovex.App
import com.minovex.base.net.ResultData
import com.minovex.bussiness.NetService
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.setting.sync.entity.UserSyncData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import events.ColorEvent
import events.ColorEventType
import org.greenrobot.eventbus.EventBus
import push.PushHelper

object SyncManager {

    /**
     * Its `u_time` is the baseline for spotting a newer local row for `currentImgId` after a pull;
     * a missing entity counts as 0.
     */
    @Volatile
    private var cachedEntity: ImgDetailEntity? = null
    private var currentImgId: String? = null

    /**
     * Set only after a run in which both the pull and `realPostUserData` succeeded; `resetReady`
     * clears it.
     */
    private var ready = false

    private var registered = false

    private var connected = false

    /**
     * This call does not wait: when not ready it starts a background run with source "retry" and
     * returns false at once.
     */
    fun ensureReady(): Boolean {
        return if (!ready) {
            updateAllData("retry")
            false
        } else true
    }

    /**
     * `onAvailable` starts a sync only on the first availability after `connected` was cleared,
     * either by `onLost` or by `updateAllData` finding no network.
     */
    class NetworkWatcher : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (connected) {
                return
            }
            connected = true
            updateAllData("network")
        }

        override fun onLost(network: Network) {
            connected = false
        }
    }

    fun logSync(
        source: String,
        type: String,
        status: String,
        actName: String,
        info: String? = null
    ) {
        LoginSyncFlowAct()
            .setSource(source)
            .setType(type)
            .setStatus(status)
            .setActName(actName)
            .setInfo(info ?: "void")
            .send()
    }

    fun clearCache() {
        cachedEntity = null
        currentImgId = null
    }

    fun getLastSuccessTime(): String? {
        return PrefsStore.instance.getString("sync_success_time")
    }

    /**
     * The `registered` guard keeps the callback to one registration. The request asks for cellular
     * or Wi-Fi transports.
     */
    private fun registerNetworkListener() {
        if (registered) {
            return
        }
        registered = true
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        val cm =
            App.utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        cm?.registerNetworkCallback(request, NetworkWatcher())
    }

    private fun saveSyncSuccessTime() {
        PrefsStore.instance.putString(
            "sync_success_time", app.storage.DateUtils.formatTime(
                System.currentTimeMillis()
            )
        )
    }

    /**
     * Clearing the cursor to 0 makes the next pull start from the beginning. The database and
     * achievement resets run later on IO, so they may finish after this method returns.
     */
    fun logout() {
        PrefsStore.instance.putString("sync_success_time", null)
        PrefsStore.instance.putLong("sync_last_pull_time", 0)
        PushHelper.clearPreActiveReported()
        AppScopes.globalScope.launch(Dispatchers.IO) {
            //清除本地数据
            AppDatabaseHolder.instance.database.getFriendDao().setAllSyncState("none")
            AppDatabaseHolder.instance.database.getTaskDao().updateSyncState("none")
            AchManager.clearCache()
            AchieveSync.setSyncStatus("none")
        }
    }

    /**
     * A failed request leaves `resultData` null, so `items` is null and the method returns false.
     * An empty last page returns true and leaves the cursor unchanged. An empty page with
     * `has_more` true has no last item and returns false. Otherwise the last item's `u_time` is
     * saved, and the method recurses while `has_more` holds. For example, a page ending at
     * `u_time` 250 with more pages stores 250 and requests again from 250 as "continue".
     */
    private suspend fun requestSyncData(source: String, actName: String, lastTime: Long): Boolean {
        var resultData: ResultData<UserSyncData>? = null
        try {
            logSync(source, "pull", "req", actName, "req:$lastTime")
            resultData = NetService.service.getUserData(lastTime)
            logSync(source, "pull", "success", actName)
        } catch (e: Exception) {
            logSync(source, "pull", "failed", actName)
        }
        try {
            SyncDataOperator.mergeData(resultData?.data?.items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val items = resultData?.data?.items
        if (items != null && items.isEmpty() && resultData?.data?.has_more == false) {
            return true
        }
        var utime = items?.lastOrNull()?.u_time ?: return false
        PrefsStore.instance.putLong(
            "sync_last_pull_time",
            utime
        )
        return if (resultData?.data?.has_more == true) {
            requestSyncData(source, "continue", utime)
        } else {
            true
        }
    }

    /**
     * The overall result is false if the pull fails; otherwise it is the result of
     * `realPostUserData`. Exceptions in either step also count as false.
     */
    fun updateAllData(source: String, complete: ((Boolean) -> Unit)? = null) {
        if (!AuthManager.hasCurrentUser()) {
            return
        }
        AppScopes.globalScope.launch {
            val success = withContext(Dispatchers.IO) {
                try {
                    val pull = requestSyncData(
                        source, "start", PrefsStore.instance.getLong("sync_last_pull_time", 0)
                    )
                    if (!pull) {
                        return@withContext false
                    }
                    // If `cachedEntity` has `u_time` 500 and the stored row for the same id has
                    // 600, `EXIT_COLOR` is posted on the main thread.
                    currentImgId?.let { imgId ->
                        val entityTime = cachedEntity?.u_time ?: 0L
                        val isChanged =
                            AppDatabaseHolder.instance.database.getFriendDao()
                                .getById(imgId)?.let { it.u_time > entityTime } == true
                        if (isChanged) {
                            withContext(Dispatchers.Main) {
                                EventBus.getDefault()
                                    .post(ColorEvent(ColorEventType.EXIT_COLOR))
                            }
                        }
                    }

                    SyncDataOperator.realPostUserData(source)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            if (success) {
                ready = true
                logSync(source, "pull", "success", "end")
                saveSyncSuccessTime()
                complete?.invoke(true)
                AppScopes.globalScope.launch(Dispatchers.IO) {
                    AchievementTypes.AchievementBehaviorManager.recordBehaviorStats(true)
                }
                EventBus.getDefault().post(UserSyncEvent())
            } else {
                logSync(source, "pull", "failed", "end")
                complete?.invoke(false)
            }
        }
        // These lines run right after the launch, before the sync finishes. Because `connected` is
        // already true, the immediate `onAvailable` that a new registration gets on a connected
        // device returns early instead of starting a second sync.
        connected = NetworkUtils.isNetworkAvailable(App.utils.getContext())
        registerNetworkListener()
    }

    fun resetReady() {
        ready = false
    }

    /**
     * The hint event is posted only while an image id is set.
     */
    fun updateColorHint() {
        currentImgId?.let {
            AppScopes.globalScope.launch(Dispatchers.Main) {
                EventBus.getDefault().post(ColorEvent(ColorEventType.UPDATE_HINT))
            }
        }
    }
}
