/*
 * Schedules and displays local reminder notifications, and reports user activity to the server.
 * scheduleOnLaunch and saveSettingsAndReschedule lead to setDailyNotification, which builds
 * NotificationSource objects through buildLocalPush and hands them to PushModule. When a push is
 * displayed, showLocalPush checks its data, the global push switch and the permission, then lets
 * the reminder class for the id decide whether to post. State lives in PrefsStore: push_task
 * selects the schedule, last_use_push_config records which schedule's old pushes were cleared, and
 * pre_active_report_state limits the activity report to one success.
 */
package push

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notification.DailyReminderNotification
import app.notification.IncompleteReminderNotification
import notification.NotificationBuilder
import app.notify.store.PushDaoHelper
import app.beltavo.ColorFlowFiles
import app.image3.AppScopes
import app.log.Log
import app.storage.PrefsStore
import app.push.channel.ChannelManager
import app.abtest.ABTestManager2
import auth.AuthManager
import com.minovex.bussiness.NetService
import com.minovex.push.local.data.db.NotificationContentEntity
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.PushModule
import cleaner.NotificationCleaner
import app.push.content.NotificationSource
import pushutil.PermissionChecker
import org.json.JSONObject
import push2.PushWorker
import sync.SyncManager
import logging.ErrorLogger
import pushutil.ErrorReporter

object PushHelper {

    fun scheduleOnLaunch() {
        // The listener is registered on every launch so that remote push intents reach
        // handleRemotePushIntent.
        PushModule.setListener { status, intent ->
            handleRemotePushIntent(status, intent)
        }
        val pushType = PrefsStore.getString(
            "push_task"
        )
        // Only schedule types a and b are rescheduled on launch, after 2000 ms on the main thread;
        // other values leave the existing schedule alone.
        if (pushType == "a" || pushType == "b") {
            Handler(Looper.getMainLooper()).postDelayed({ setDailyNotification() }, 2000)
        }
    }

    fun clearCampaignPush() {
        val token = "1005"
        PushModule.setToken(token)
    }

    fun reportUserActive() {
        // Without a signed-in user nothing is sent and the reported flag is left unchanged.
        if (!AuthManager.hasCurrentUser()) {
            return
        }
        AppScopes.globalScope.launch {
            withContext(Dispatchers.Main){
                // 检查是否已经上报过
                if (readPreActiveReported()) {
                    return@withContext
                }

                // A thrown request becomes a failure: the error is logged and the info line shows
                // null. A reply whose code is not 0 yields false and leaves the flag unset, so a
                // later call tries again.
                val result = runCatching {
                    val data = NetService.service.userActive()

                    // 如果上报成功，写入上报状态
                    if (data?.status?.code == 0) {
                        setPreActiveReported()
                    }

                    data?.status?.code == 0
                }
                result.exceptionOrNull()?.let { err ->
                    Log.error(null, err)
                }
                Log.info("pushLog->", "用户id上报成功:${result.getOrNull()}")
            }
        }
    }

    fun setDailyNotification() {
        Log.info("pushLog->", "setDailyNotification")
        val pushTime: Long = DailyReminderNotification.getNextPushTime()
        val pushType = PrefsStore.getString(
            "push_task", ""
        )
        // Cleanup of old 1002 pushes is handed to PushWorker before the new pushes are registered.
        PushWorker.postDirect { removeHistoryNotifications(pushType, "1002") }
        // Type a gives 7 one-shot pushes and type b gives 30. With a first time of T, the ids are
        // 1002, 1002_1, 1002_2 and so on, due at T, T + 86,400,000 ms, T + 172,800,000 ms, and
        // onward.
        if (pushType == "a" || pushType == "b") {
            var notificationCount = 7
            if (pushType == "a") {
                notificationCount = 7
            } else if (pushType == "b") {
                notificationCount = 30
            }
            var id: String = "1002"
            var nextDay: Long = pushTime
            for (i in 0 until notificationCount) {
                if (i > 0) {
                    id = "1002_$i"
                    nextDay = pushTime + (1000L * 60 * 60 * 24) * i
                }

                PushModule.setPushCallback(buildLocalPush(nextDay,id,false))
            }
        } else {
            // Any other type, including an empty one, gets a single push with id 1002 marked as
            // repeating.
            PushModule.setPushCallback(buildLocalPush(pushTime,"1002", repeat = true))
        }
    }

    /**
     * Resets the flag so that reportUserActive sends its report again.
     */
    fun clearPreActiveReported() {
        PrefsStore.putBoolean("pre_active_report_state", false)
    }

    fun showImagePush(imgId: String) {
        PushModule.setToken("1005")
        val map = HashMap<String, NotificationContentEntity>().also {
            val data = NotificationContentEntity().apply {
                setContentId( "1005_content")
            }
            it.put(data.getContentId(), data)
        }
        val param = HashMap<String, String>().apply {
            // Both image keys point to the same local thumbnail file for imgId.
            val absolutePath = ColorFlowFiles.getThumbCacheFile(imgId).absolutePath
            put("imgUrl", absolutePath)
            put("img_thumb", absolutePath)
            put("action", "pbn.action.fcm.notification.local")
            put("color_id", imgId)
        }

        PushModule.setPushCallback(
            NotificationSource.Builder()
                .setRepeat(false)
                .setContents(map).setPushId("1005")
                .setPushTime(IncompleteReminderNotification.getNextPushTime())
                .setParams(param)
                .build()
        )
    }

    fun showLocalPush(data: NotificationSource?): Boolean {
        // Each rejection logs a reason and returns false. Once the data is known to be non-null,
        // the push id is also reported with a code specific to the cause.
        if (
            data == null
            || data.getNotificationInfo() == null
            || data.getPushId() == null
        ) {
            ErrorLogger.log("local push show fail, LocalPushData is illegal.")
            return false
        }
        //check global push enable setting: if disable, cancel local push.
        if (!PushConfig.getInstance().isPushEnabled()) {
            ErrorLogger.log("local push show fail, push enable is false")
            ErrorReporter.report(data.getPushId(), 1002)
            return false
        }
        val hasPermission = PermissionChecker.check(
            AppContextHolder.instance,
            "zc_notification"
        )
        if (!hasPermission) {
            ErrorReporter.report(data.getPushId(), 1001)
            ErrorLogger.log("local push show fail, not permissions")
            return false
        }
        val notificationManagerCompat = NotificationManagerCompat.from(AppContextHolder.instance)
        val channel = ChannelManager.getInstance()
            .resolveChannel(
                "local",
                data,
                AppContextHolder.instance,
                notificationManagerCompat,
                "zc_notification",
                "notification"
            )
        // channel!! throws if no channel was resolved.
        val notification: NotificationCompat.Builder? = NotificationBuilder.createBuilder(
            AppContextHolder.instance,
            data,
            channel!!
        )
        if (notification == null) {
            ErrorLogger.log("local push show fail, notification is null.")
            ErrorReporter.report(data.getPushId(), 1008)
            return false
        }
        var shouldShow = true
        // contains matches every daily id, 1002 as well as 1002_1 through 1002_29, while 1005 must
        // match exactly. Ids matching neither are posted without a reminder check.
        if (data.getPushId().contains("1002")) {
            // The reminder class fills in the builder and returns false to suppress the
            // notification.
            shouldShow = DailyReminderNotification().buildNotification(
                AppContextHolder.instance,
                data.getContentMap(),
                notification
            )
            if (!shouldShow) {
                ErrorLogger.log("local push show fail, today launched")
                ErrorReporter.report(data.getPushId(), 1009)
                return false
            }
        } else if (data.getPushId() == "1005") {
            shouldShow = IncompleteReminderNotification().buildNotification(
                AppContextHolder.instance,
                data.getContentMap(),
                notification
            )
            if (!shouldShow) {
                ErrorLogger.log("local push show fail, today launched")
                ErrorReporter.report(data.getPushId(), 1009)
                return false
            }
        }
        // Cancelling and then notifying under the same id replaces any notification already shown
        // with that id.
        notificationManagerCompat.cancel(data.getNotificationInfo()!!.getNotificationId())
        notificationManagerCompat.notify(data.getNotificationInfo()!!.getNotificationId(), notification.build())
        return true
    }

    /**
     * Save settings and re-schedule
     */
    fun saveSettingsAndReschedule() {
        // The values are copied into PrefsStore before rescheduling because setDailyNotification
        // reads push_task from there.
        val pushTime = ABTestManager2.getString("push_time")
        PrefsStore.putString("push_time_cache_key", pushTime)
        val pushType = ABTestManager2.getString(
            "push_task"
        )
        PrefsStore.putString("push_task", pushType)
        setDailyNotification()
    }

    /**
     * Remove history push.
     */
    private fun removeHistoryNotifications(
        pushType: String,
        fixedLocalPushId: String
    ) {
        // Runs only when the schedule type has changed since the last cleanup. It deletes every
        // stored message whose event id contains the given id, so 1002_5 goes as well. It then
        // records the type, even when the stored list is null, so repeated calls with the same
        // type do nothing.
        if (PrefsStore.getString("last_use_push_config") != pushType) {
            val messages = PushDaoHelper.getAll()
            val needDeleteNotificationsList = messages?.filter {
                it.getEventId().contains(fixedLocalPushId)
            }
            if (needDeleteNotificationsList != null && needDeleteNotificationsList.isNotEmpty()) {
                needDeleteNotificationsList.forEach {
                    Log.info("pushLog->", "remove history notification eventId: ${it?.getEventId()}")
                    NotificationCleaner.getInstance().delete(it.getEventId())
                }
            }
            PrefsStore.putString("last_use_push_config", pushType)
        }
    }

    /**
     * status is not used; only the intent extras decide whether a sync runs.
     */
    private fun handleRemotePushIntent(status: Boolean, intent: Intent?) {
        Log.info("pushLog->", "intent: " + intent?.getExtras())
        // Malformed text or a missing "userdata" yields null; only "changed" triggers a sync.
        if (intent?.getExtras()
                ?.getString("hms_extension_msg")?.let {
                    runCatching { JSONObject(it).getString("userdata") }.getOrNull()
                } == "changed") {
            SyncManager.updateAllData("remotepush")
        }
    }

    private fun readPreActiveReported(): Boolean {
        return PrefsStore.getBoolean("pre_active_report_state", false)
    }

    private fun setPreActiveReported()
    {
        PrefsStore.putBoolean("pre_active_report_state", true)
    }

    private fun buildLocalPush(pushTime: Long, id: String, repeat: Boolean): NotificationSource {
        // The id serves as the token set on PushModule before the source is built, and as the
        // prefix of its single content entry; for example, 1002_3 gives 1002_3_content.
        val pushType = id
        val token = pushType
        PushModule.setToken(token)
        val map = HashMap<String, NotificationContentEntity>().also {
            val data = NotificationContentEntity().apply {
                setContentId( "${pushType}_content")
            }
            it[data.getContentId()] = data
        }
        val param = HashMap<String,String>().apply {
            put(
                "action" ,"pbn.action.fcm.notification.local")
        }

        // The interval is one day in milliseconds, 86,400,000, for both one-shot and repeating
        // pushes.
        return NotificationSource.Builder()
            .setRepeat(repeat)
            .setContents(map)
            .setPushId(id)
            .setPushTime(pushTime)
            .setInterval(1000L * 60 * 60 * 24)
            .setParams(param)
            .build()
    }
}
