/*
 * Decides when to ask for the notification permission on API 33 and later, and queues the request
 * through DialogManager. checkNotificationPermission compares the daily-launch count with the
 * count saved at the last prompt. On the first prompt it enqueues a high-level system request; on
 * later prompts it enqueues a low-level in-app dialog. The system path stores the queue's
 * completion callback in pendingDismissAction, and only onPermissionResult runs and clears it. The
 * in-app dialog instead passes that callback to its dismiss hook.
 */
package push

import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchievementTypes
import app.dialog.DialogConfig2
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.res.StringIds
import common.NotificationPermission
import app.storage.PrefsStore
import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity
import analytics.EventLogger
import modules.PushModule
import permission.PermissionResults

/**
 * 通知权限管理助手类
 * 负责通知权限的请求、检查和对话框显示
 */
object NotificationPermissionHelper {
    
    // 保存系统权限弹框消失后的回调
    private var pendingDismissAction: (() -> Unit)? = null
    
    /**
     * 显示通知权限请求对话框
     * @param activity 当前Activity
     * @param dismiss 对话框消失时的回调
     */
    private fun showPermissionDialog(activity: FragmentActivity, dismiss: () -> Unit) {
        // The dialog is built against this activity, so a destroyed or finishing one gets no
        // dialog, and this method does not run the dismiss callback.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        DialogConfig2.Builder()
            .setTitle(activity.getString(StringIds.notification_permission_content), true)
            .setSureButton(activity.getString(StringIds.notification_permission_allow)) {
                onAllowPermission(activity)
            }
            .setCancelButton(activity.getString(StringIds.notification_permission_refuse)) {
                onRefusePermission()
            }
            .setDismissCallback(dismiss)
            .setSureCallback { onNotNowPermission() }
            .setTextGravity(3)
            .setCancelable(false)
            .setOutsideCancelable(false)
            .setEventDlgName("notification_dlg")
            .setEventSource("app_start_scr")
            .setEventDlgId("void")
            .setEventTiming("auto")
            .build(activity)
            .show()
        // The guide event and the p1 position are recorded as soon as the dialog is shown,
        // whatever the user later chooses.
        EventLogger.logPermissionGuide("guide", "p1")
        PushConfig.getInstance().putString("key_request_permission_position", "p1")
    }
    
    /**
     * 处理用户选择允许权限
     */
    private fun onAllowPermission(activity: FragmentActivity) {
        // Allow starts the system request and logs choice 1; refuse only logs choice 0.
        NotificationPermission.request(activity)
        EventLogger.logPermissionChoice(1)
    }
    
    /**
     * 处理用户选择拒绝权限
     */
    private fun onRefusePermission() {
        EventLogger.logPermissionChoice(0)
    }
    
    /**
     * 处理用户选择"暂不"
     */
    private fun onNotNowPermission() {
    }
    
    /**
     * 请求权限流程
     * @param activity 当前Activity
     * @param isSys 是否为系统级权限请求
     */
    private fun requestPermissionFlow(activity: FragmentActivity, isSys: Boolean) {
        // System requests are queued at High level and in-app dialogs at Low level, and both
        // receive the queue's callback as it.
        val event = if (isSys) {
            DialogEvent(DialogLevel.High, 1) {
                requestSystemPermission(activity, it)
            }
        } else {
            DialogEvent(DialogLevel.Low, 1) {
                showPermissionDialogLater(activity, it)
            }
        }
        DialogManager.enqueue(event)
    }
    
    /**
     * 请求系统权限
     * @param activity 当前Activity
     * @param it 权限请求完成后的回调
     */
    private fun requestSystemPermission(activity: FragmentActivity, it: () -> Unit) {
        // 请求通知权限
        pendingDismissAction = it
        PushModule.handleNotification(activity, 1, "p0")
    }
    
    /**
     * 稍后显示权限对话框
     * @param activity 当前Activity
     * @param it 对话框消失时的回调
     */
    private fun showPermissionDialogLater(activity: FragmentActivity, it: () -> Unit) {
        showPermissionDialog(activity, it)
    }
    
    /**
     * 处理权限请求结果
     * @param activity 当前Activity
     * @param requestCode 权限请求码
     */
    fun onPermissionResult(activity: FragmentActivity, requestCode: Int) {
        PushModule.requestPermission(activity, requestCode)
        // PushModule gets every request code, but the stored callback runs only for notification
        // requests. It is then cleared so it cannot fire twice.
        if (PermissionResults.isNotificationRequest(requestCode)) {
            pendingDismissAction?.invoke()
            pendingDismissAction = null
        }
    }
    
    /**
     * 检查通知权限状态
     * @param activity 当前Activity
     */
    fun checkNotificationPermission(activity: FragmentActivity) {
        // Older API levels, and users who already granted the permission, skip the whole check.
        if (Build.VERSION.SDK_INT >= 33 && !NotificationPermission.isGranted(activity)) {
            val pairCount = 40
            val lastSubsDay = PrefsStore.getInt(
                "last_show_permission_day",
                -1
            )
            val launchEntity =
                AchievementTypes.AchievementBehaviorManager.getEntities().get("DAILY_LAUNCH") as UserAchBehaviorEntity?
            val currentDay = launchEntity?.count ?: 0
            // With a saved count of 5 and a current count of 30, the gap is 30 - 5 = 25, which is
            // below 40, so nothing is queued. At 45 the gap is 40 and a prompt is queued. A
            // missing launch entity counts as 0.
            if (lastSubsDay > -1 && currentDay - lastSubsDay < pairCount) {
                return
            }
            // A saved value of -1 means the user was never prompted, so the first prompt goes
            // straight to the system request and later ones use the in-app dialog.
            if (lastSubsDay == -1) {
                requestPermissionFlow(activity, true)
            } else {
                requestPermissionFlow(activity, false)
            }
            // The current count is saved when the request is queued, not when it is answered, so
            // the 40-launch gap starts from here.
            PrefsStore.putInt(
                "last_show_permission_day",
                currentDay
            )
        }
    }
}
