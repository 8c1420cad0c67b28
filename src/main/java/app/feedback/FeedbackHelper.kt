/*
 * Wraps the Helpshift support SDK. It installs the SDK lazily, then opens either the conversation
 * screen or a FAQ section, attaching custom metadata that is gathered off the main thread.
 * Unread-message counts arrive through the SDK event listener and go to updateCount. Each
 * registered observer then receives the current count minus a baseline, for either the home or the
 * settings screen depending on its source string. Opening a support screen or calling
 * markHomeViewed moves the matching baseline up to the current count, so observers only see
 * messages that arrived afterwards.
 */
package app.feedback

import androidx.fragment.app.FragmentActivity
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.beltavo.SoundManager
import app.database.AppDatabaseHolder
import app.log.Log
import app.log.ZCLogger
import app.res.StringIds
import database.JsonUtils
import app.storage.NotificationStatus
import app.storage.PrefsStore
import app.userid.UserId2
import app.abtest.ABTestManager2
import com.google.gson.JsonObject
import com.helpshift.Helpshift
import com.helpshift.HelpshiftAuthenticationFailureReason
import com.helpshift.HelpshiftEventsListener
import com.helpshift.UnsupportedOSVersionException
import com.minovex.App
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.setting.ShadowSettingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import modules.AnalyzeModule
import purchase.PurchaseHelper
import settings.SettingsPrefs
import java.util.Locale

object FeedbackHelper {

    interface FeedbackObserver {
        fun getSource(): String
        fun onCountChanged(count: Int)
    }

    /**
     * Becomes true after the first install attempt in ensureInitialized and is never reset.
     */
    private var initialized = false
    /**
     * For each screen, observers get count minus baseline; for example, homeCount 7 and
     * homeBaseline 4 give home observers 3.
     */
    private var homeCount = 0
    private var homeBaseline = 0
    private var settingCount = 0
    private var settingBaseline = 0

    /**
     * addObserver rejects duplicates; each observer is notified again on every count or baseline
     * change.
     */
    private val observers = ArrayList<FeedbackObserver>()

    /**
     * Fills the map on Dispatchers.Default and then calls success on Main exactly once. If any
     * lookup throws, success still receives the entries that were filled before the failure.
     */
    private fun getCustomData(success: (Map<String, Any?>) -> Unit) {
        val customData = mutableMapOf<String, Any?>()
        // 在协程中获取自定义数据，避免阻塞主线程
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.Default) {
                    // 活跃天数
                    val launch = AchievementBehaviorManager.entities["DAILY_LAUNCH"]
                    customData["activeDay"] = launch?.count ?: 0
                    // 存活天数
                    customData["livingDay"] = UserTimestamp.getDaysSinceFirstOpen()
                    // 已完成图数
                    customData["finishedCount"] = AppDatabaseHolder.instance.database.getFriendDao().countCompleted()
                    // 未完成图数
                    customData["inprogressCount"] = AppDatabaseHolder.instance.database.getFriendDao().countInProgressRange()
                    // 安装时间
                    customData["install_time"] = UserTimestamp.getFirstOnCreateTimeText()
                    // 用户订阅情况
                    customData["removeAd"] = PurchaseHelper.getInstance().hasRemoveAd()
                    // 用户推送授权情况
                    customData["pushStatus"] =
                        if (NotificationStatus.isEnabled(App.application)) "on" else "off"
                    // abtest
                    customData["abtest"] = JsonUtils.toJson(ABTestManager2.getAbTestParams())
                    // luid
                    customData["luid"] = UserId2.instance.getUserId()
                    // learningsId
                    customData["learningsId"] = AnalyzeModule.getKitUserId(App.application)
                    customData["login_user_id"] =  PrefsStore.getString("pre_login_user_id")

                    //设置相关的信息
                    val prefs = SettingsPrefs
                    val jsonObject = JsonObject().apply {
                        addProperty("autoSwitch", prefs.isAutoSwitchColor())
                        addProperty("vibration", prefs.isVibrateOn())
                        // The soundEffect key is only present when at least one sound exists.
                        if (SoundManager.instance.hasAnySound()) {
                            addProperty("soundEffect", prefs.isSoundsOn())
                        }
                        addProperty("backgroundMusic", prefs.isBgmSoundsOn())
                        addProperty("shadow", ShadowSettingDialog.ShadowSettingHelper.getShadowSetting())
                        addProperty("colorProgress", prefs.isPanelProgressEnabled())
                        addProperty("colorEffect", prefs.isRippleEnabled())
                        addProperty("long_press_switch", prefs.isLongPressSelectedColor()) //是否长按切换颜色
                        addProperty("showCompleted", !prefs.isHidden())
                    }
                    // Settings and device info are passed as JSON strings, not as nested maps.
                    customData["settings"] = jsonObject.toString()

                    //地区信息
                    customData["region"] = Locale.getDefault().country

                    // 当前语言、系统语言、设备等级、是否平板
                    val deviceJson = JsonObject().apply {
                        addProperty(
                            "current_language",
                            App.application.getString(StringIds.pbn_language_flag)
                        )
                        addProperty("device_isO3_language", Locale.getDefault().isO3Language)
                        addProperty("device_level", MemoryUtil.deviceLevel)
                        addProperty("tablet", App.isNotPhone)
                    }
                    customData["device"] = deviceJson.toString()
                }
                // 数据获取完成后，在主线程回调
                success.invoke(customData)
            } catch (e: Exception) {
                // 如果数据获取失败，也要显示页面，只是没有自定义数据
                success.invoke(customData)
            }
        }
    }

    /**
     * Helpshift 已初始化时开启日志。
     */
    fun applyLoggingState() {
        // Before installation this is a no-op, so logging stays at the install-time value.
        if (!initialized) {
            return
        }
        Helpshift.enableLogging(true)
    }

    fun promptIfRecentlyOpened() {
        // A value of -1 means no support screen has been opened yet.
        val value = PrefsStore.getInt("feedback_open_time", -1)
        if (value < 0) {
            return
        }
        // Both values are in days since first open; for example, today 12 and stored 9 give a gap
        // of 3, which is under 5, so the SDK is installed early.
        val gap = UserTimestamp.getDaysSinceFirstOpen() - value
        if (gap < 5) {
            ensureInitialized()
        }
    }

    /**
     * complete runs synchronously in both branches, right after installation or immediately if it
     * was already done.
     */
    fun ensureInitialized(complete: (() -> Unit)? = null) {
        if (initialized) {
            complete?.invoke()
            return
        }
        val configuration = hashMapOf<String, Any>()
        // Logging & In App Notification are turned off
        configuration["enableLogging"] = false
        configuration["enableInAppNotification"] = false
        // An UnsupportedOSVersionException is swallowed, so the listener and the initialized flag
        // are still set below.
        try {
            Helpshift.install(
                App.application,
                "YOUR_HELPSHIFT_PLATFORM_ID",
                "helpdesk.example",
                configuration
            )
        } catch (_: UnsupportedOSVersionException) {
        }
        // The listener is registered before the flag, so unread-count events feed updateCount from
        // then on.
        Helpshift.setHelpshiftEventsListener(HelpshiftEventListener())
        initialized = true
        applyLoggingState()
        complete?.invoke()
    }

    /**
     * 打开Contact Us界面
     */
    fun openHelpCenter(activity: FragmentActivity) {
        ensureInitialized {
            openContactUsInner(activity)
        }
    }

    /**
     * 打开Request Benefits界面
     */
    fun requestBenefits(activity: FragmentActivity) {
        Log.info("AIHelp", "openRequestBenefits")
        ensureInitialized {
            // The open day is stored before the metadata is gathered, so it is recorded even when
            // the callback arrives later.
            recordOpenTime()
            getCustomData { customData ->
                val config = mutableMapOf<String, Any?>()
                config["enableContactUs"] = "ALWAYS"
                config["customMetadata"] = customData
                Helpshift.showFAQSection(activity, "1246", config)
                // The settings baseline moves only after the screen is shown, and observers are
                // not notified here; they see the reduced difference on the next count or baseline
                // change.
                settingBaseline = settingCount
            }
        }
    }

    fun addObserver(obs: FeedbackObserver) {
        // An observer added twice is ignored rather than notified a second time.
        if (observers.contains(obs)) {
            return
        }
        observers.add(obs)
        // A new observer gets the current unread difference right away, without waiting for an
        // event.
        notifyObserver(obs)
    }

    /**
     * 外部调用，表示用户看过了反馈消息
     * 更新反馈消息的数量
     */
    fun markHomeViewed() {
        // Only the home baseline moves here; the settings baseline is moved by opening a support
        // screen.
        homeBaseline = homeCount
        for (observer in observers) {
            notifyObserver(observer)
        }
    }

    fun removeObserver(obs: FeedbackObserver) {
        observers.remove(obs)
    }

    /**
     * 更新未读消息数并通知观察者
     */
    private fun updateCount(count: Int, scene: String = "") {
        // The listener passes no scene, so the default "" falls to the last branch, which sets
        // both counts; for example, an event with count 5 sets homeCount and settingCount to 5.
        if (scene == "setting_scr") {
            settingCount = count
        } else if (scene == "home_scr") {
            homeCount = count
        } else {
            homeCount = count
            settingCount = count
        }
        for (observer in observers) {
            notifyObserver(observer)
        }
    }

    private fun openContactUsInner(activity: FragmentActivity) {
        recordOpenTime()
        getCustomData { customData ->
            val config = mutableMapOf<String, Any?>()
            config["enableContactUs"] = "ALWAYS"
            config["customMetadata"] = customData
            Helpshift.showConversation(activity, config)
            settingBaseline = settingCount
        }
    }

    private fun notifyObserver(observer: FeedbackObserver) {
        // Any source other than "setting_scr" receives the home difference.
        if (observer.getSource() == "setting_scr") {
            observer.onCountChanged(settingCount - settingBaseline)
        } else {
            observer.onCountChanged(homeCount - homeBaseline)
        }
    }

    private fun recordOpenTime() {
        // The value is a day number relative to first open, which promptIfRecentlyOpened compares
        // against.
        val value = UserTimestamp.getDaysSinceFirstOpen()
        PrefsStore.putInt("feedback_open_time", value)
    }

    class HelpshiftEventListener : HelpshiftEventsListener {

        override fun onEventOccurred(eventName: String, data: Map<String, Any>) {
            if ("receivedUnreadMessageCount" == eventName) {
                // A missing or non-Int count is treated as 0, which resets both counts.
                val count = data["count"] as? Int ?: 0
                updateCount(count)
            }
            if ("messageAdd" == eventName) {
                // Each added message triggers a throttled report under the FEEDBACK tag.
                ZCLogger.reportThrottled("FEEDBACK")
            }
        }

        override fun onUserAuthenticationFailure(helpshiftAuthenticationFailureReason: HelpshiftAuthenticationFailureReason) {
        }

    }

}
