/*
 * Collects device, settings, login, achievement and language facts and sends each one as an
 * analytics event, and wires two startup callbacks. registerInitCallbacks attaches a user-tag
 * listener and, unless App.isFalse is set, an ad callback whose value goes to AdRevenueTracker.
 * analyzeUserInfo runs its whole report sequence in one GlobalScope coroutine, calling
 * reportAchievements partway through, so the events go out in source order but after the caller
 * returns. reportAchievementV2 is a separate entry point that builds a JSON list from AchManager's
 * data list. The object holds no state of its own.
 */
package app.analytics2

import app.achievement2.AchManager
import app.achievement4.AchDataHandlerImpl
import ad.AdRevenueTracker
import analyze.Analyze
import android.os.Bundle
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.setting.ShadowSettingDialog
import usertag.ConfigHolder
import app.database.AppDatabaseHolder
import app.event.BaseEvent
import app.event.DeviceStatusEvent
import app.event.SettingEventBuilder
import app.event.UserInfoGetEvent
import app.event.UserStatus
import hint.HintManager
import app.kol.KolUserHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.Log
import setting.login.LoginDialog
import modules.AbTestModule
import modules.AdModule
import modules.UserTagModule
import happy.paint.number.color.draw.puzzle.R
import monitor.TimestampSource
import settings.SettingsPrefs
import app.storage.AudioStatus
import app.storage.ChannelInfo
import app.storage.DeviceInfo
import database.JsonUtils
import app.storage.MemoryInfo
import app.storage.NetworkUtils
import app.storage.NotificationStatus
import java.util.Locale
import java.util.MissingResourceException
import java.util.TreeMap

/**
 * 统计初始化：注册启动回调，并上报用户设备、设置、成就和语言信息。
 */
object AnalyzeInit {
    /**
     * The user-tag listener ignores both of its arguments and re-reads the tag manager from
     * UserTagModule. The ad callback is only installed when App.isFalse is false; otherwise no
     * timestamp ever reaches reportServerTime.
     */
    fun registerInitCallbacks() {
        UserTagModule.setListener { _, _ -> onLaunchInfo(UserTagModule.getTagManager()) }
        if(!App.isFalse) {
            AdModule.setAdCallback { reportServerTime(it) }
        }
    }

    private fun onLaunchInfo(configHolder: ConfigHolder) {
        // 启动配置回调，当前无需处理
    }

    /**
     * 将回调中的时间戳（秒）上报给广告收益统计
     */
    private fun reportServerTime(timestamp: TimestampSource) {
        // serverTime is the ad's value per mille: divided by 1000 it is the amount, so 1.0 becomes
        // 0.001.
        AdRevenueTracker.trackAdRevenue(timestamp.serverTime / 1000)
    }

    /**
     * Forwards both arguments unchanged to Analyze.setDebugAfData and does nothing else.
     */
    fun schedulePush(campaign: String, delay: Long) {
        Analyze.setDebugAfData(campaign, delay)
    }

    /**
     * 分析用户设备和手机信息
     */
    fun analyzeUserInfo(activity: HomeActivity) {
        // GlobalScope.launch runs on the default dispatcher, off the caller's thread, and is not
        // bound to the activity's lifecycle, so the activity is read here for resources, storage
        // and network state.
        GlobalScope.launch {
            // Both counts are sent as decimal strings, under the types hint_num and
            // gallery_pic_num.
            val imageNum = AppDatabaseHolder.instance.database.getGalleryDao().getCount()
            val hintNum = HintManager.getInstance().getHintCount()
            UserInfoGetEvent().setType("hint_num").setContent(hintNum.toString()).report()
            UserInfoGetEvent().setType("gallery_pic_num").setContent(imageNum.toString()).report()
            // Values are scaled before they become strings. The CPU frequency is divided by 1000.
            // Available storage is divided by the float 1024 × 1024, so 536870912 gives "512.0M".
            // Total RAM is divided by 1073741824 (1024³) before "GB" is appended, and the
            // resolution is written as width_height, for example "1080_2340".
            DeviceStatusEvent().setIsSmallPhone(if (App.isSmallScreen) "1" else "0")
                .setCpu((DeviceInfo.getCpuFrequency() / 1000).toString())
                .setAvailableStorage("${MemoryInfo.getAvailableStorage(activity) / (1024f * 1024f)}M")
                .setDeviceLevel(MemoryUtil.deviceLevel.toString())
                .setStorage("${MemoryInfo.getTotalStorage()}G")
                .setRam("${DeviceInfo.getTotalRam(activity) / 1073741824}GB")
                .setNetworkState(NetworkUtils.getNetworkState(activity))
                .setResolution(DisplayUtil.getScreenWidth().toString() + "_" + DisplayUtil.getScreenHeight())
                .setTabletLevel(App.deviceLevel)
                .setDensity(activity.resources.displayMetrics.density.toDouble())
                .setDpi(activity.resources.displayMetrics.densityDpi.toString())
                .setCpuName(DeviceInfo.getCpuName())
                .report()

            val content = ShadowSettingDialog.ShadowSettingHelper.getShadowHintColor()
            // The font scale is cut to two decimals by truncation, not by rounding, so 1.125
            // becomes 1.12. Any exception thrown while reading it yields 1.0.
            val fontScale = runCatching {
                (100 * activity.resources.configuration.fontScale).toInt() / 100.0
            }.getOrDefault(1.0)
            // Each boolean setting is sent as "on" or "off". The shadow hint colour and both
            // country values pass through as returned.
            UserStatus()
                .setBgmState(if (SettingsPrefs.isBgmSoundsOn()) "on" else "off")
                .setHiddenCompleted(if (SettingsPrefs.isHidden()) "on" else "off")
                .setColorEffect(if (SettingsPrefs.isRippleEnabled()) "on" else "off")
                .setVibration(if (SettingsPrefs.isVibrateOn()) "on" else "off")
                .setAutoSwitchColor(if (SettingsPrefs.isAutoSwitchColor()) "on" else "off")
                .setShadowHintColor(content)
                .setSoundEffect(if (SettingsPrefs.isSoundsOn()) "on" else "off")
                .setHiddenPattleProgress(if (SettingsPrefs.isPanelProgressEnabled()) "on" else "off")
                .setSimCountry(ChannelInfo.getSimCountry(App.getApplication()))
                .setGeoCountry(ChannelInfo.getGeoCountry())
                .setFontScale(fontScale)
                .also {
                    // A missing user id is sent as "void". The platform is only looked up when an
                    // id exists, and it is lowercased with Locale.ROOT, so "Google" becomes
                    // "google". A missing id or a null login method both give "void".
                    val userId = LoginDialog.getUserId()
                    it.setLoginUserId(userId ?: "void")
                    val platform = if (LoginDialog.getUserId() != null) LoginDialog.getLoginMethod()?.let { m ->
                        m.lowercase(Locale.ROOT)
                    } ?: "void" else "void"
                    it.setLoginPlatform(platform)
                }
                .setLongPress(if (SettingsPrefs.isLongPressSelectedColor()) "on" else "off")
                .report()

            // The push state comes from NotificationStatus.isEnabled for this activity.
            SettingEventBuilder().setType("push_status").setContent(if (NotificationStatus.isEnabled(activity)) "on" else "off").report()

            // Only a volume above zero counts as "on"; zero or a negative value reports "off".
            val bgm = AudioStatus.getMusicVolume(activity)
            SettingEventBuilder().setType("sys_bgm_state").setContent(if (bgm <= 0) "off" else "on").report()

            // The achievement events are sent inside the same coroutine, after the settings events
            // and before the language event.
            reportAchievements()

            // This event carries three values: the app's own language flag from the string
            // resource, the device's three-letter code (with a fallback), and the device's plain
            // language code.
            BaseEvent.Builder("language")
                .setParams(Bundle().apply {
                    putString("current_language", activity.getString(R.string.pbn_language_flag))
                    putString("device_isO3_language", getIso3Language())
                    putString("device_language", Locale.getDefault().language)
                })
                .build()
                .report()

            // Only non-KOL users get a kol_status event here; KOL users send none from this
            // method.
            if (KolUserHelper.getInstance().isKolUser().not()) {
                // 非kol用户上报状态
                SettingEventBuilder().setType("kol_status").setContent("off").report()
            }

        }
    }

    /**
     * Locale.isO3Language throws MissingResourceException when no three-letter code is available.
     * In that case the plain language code is returned, so the bundle always receives a string.
     */
    private fun getIso3Language(): String {
        return try {
            Locale.getDefault().isO3Language
        } catch (e: MissingResourceException) {
            Log.debug("AnalyzeInit", "Failed to get ISO3 language")
            Locale.getDefault().language
        }
    }

    /**
     * Sends nothing at all for the experiment group. Otherwise it walks every stage of every
     * achievement: totalFinish counts claimed stages and finishedCount counts reached stages, with
     * both also tallied per achievement id.
     */
    private fun reportAchievements() {
        if (AchManager.isExperimentGroup()) return
        var finishedCount = 0
        var totalFinish = 0
        // TreeMap keeps the ids sorted, so the copy loops below insert them into each
        // LinkedHashMap in ascending key order.
        val sortFinish: MutableMap<String, Int> = TreeMap<String, Int>()
        val sortReceived: MutableMap<String, Int> = TreeMap<String, Int>()
        AchManager.getAchList()?.let { achList ->
            for (achievement in achList) {
                // Every achievement with a null id is grouped under the single key "void".
                val type = achievement.compatId ?: "void"
                val stages = achievement.compatStages
                stages?.forEach {
                    // The claimed check does not depend on the reached check, so a stage can be
                    // counted as claimed even if it fails the finish test below.
                    if (it.compatReceived) {
                        totalFinish++
                        sortReceived[type] = (sortReceived[type] ?: 0) + 1
                    }
                    // A PERIODIC stage counts as reached once it has a reach time.
                    if (achievement.compatType == "PERIODIC") {
                        if (it.compatReachTime != null) {
                            finishedCount++
                            sortFinish[type] = (sortFinish[type] ?: 0) + 1
                        }
                    } else {
                        // For other types the category condition is the same for every stage. For
                        // example, with completeCount 7, stage counts 5 and 10, and the category
                        // count met, one stage is counted.
                        if (achievement.compatCompleteCount >= it.compatStageCount
                            && achievement.compatCompleteCategoryCount >= achievement.compatCount
                        ) {
                            finishedCount++
                            sortFinish[type] = (sortFinish[type] ?: 0) + 1
                        }
                    }
                }
            }
        }

        // The detail events are sent only when at least one stage was counted. The two totals
        // below are always sent, as "0" when the list is null or empty.
        if (sortFinish.isNotEmpty()) {
            // Counts are turned into strings before JSON encoding, so an id with 2 stages is
            // written as "2", not 2.
            val map = mutableMapOf<String, String>()
            sortFinish.forEach {
                map[it.key] = it.value.toString()
            }
            val json = JsonUtils.toJson(map)
            UserInfoGetEvent().setType("ach_achieve_detail").setContent(json).report()
        }

        if (sortReceived.isNotEmpty()) {
            val map = mutableMapOf<String, String>()
            sortReceived.forEach {
                map[it.key] = it.value.toString()
            }
            val json = JsonUtils.toJson(map)
            UserInfoGetEvent().setType("ach_claim_detail").setContent(json).report()
        }
        UserInfoGetEvent().setType("ach_achieve_num").setContent(finishedCount.toString()).report()
        UserInfoGetEvent().setType("ach_claim_num").setContent(totalFinish.toString()).report()
    }

    /**
     * Returns without reporting anything when the data list is null. Otherwise it always sends
     * ach_achieve_v2, as an empty list if no item qualifies. Each item gets its id (or "") and a
     * period key, and is kept only if it has some progress.
     */
    fun reportAchievementV2() {
        val list = AchManager.getAchDataList() ?: return
        val jsonList = mutableListOf<Map<String, Any>>()
        for (info in list) {
            info.items?.forEach { achItem ->
                val item = mutableMapOf<String, Any>()
                item["id"] = achItem.id ?: ""
                item["type"] = AchDataHandlerImpl.getPeriodKey(info.type)
                var hasFinished = false
                // For a daily item both counts equal repeatCount, so 3 repeats give achieved 3 and
                // claimed 3, and any repeat above zero includes the item.
                if (AchDataHandlerImpl.isDailyType(info.type)) {
                    item["achieved_count"] = achItem.repeatCount
                    item["claimed_count"] = achItem.repeatCount
                    if (achItem.repeatCount > 0) {
                        hasFinished = true
                    }
                } else if (AchDataHandlerImpl.isWeeklyType(info.type)) {
                    // A weekly item counts claims only among reached stages. For example, stages
                    // (reached, claimed) = (yes, yes), (yes, no), (no, yes) give achieved 2 and
                    // claimed 1.
                    var totalFinish = 0
                    var totalReceived = 0
                    achItem.stages?.forEach {
                        if (it.isReached) {
                            totalFinish++
                            if (it.received) {
                                totalReceived++
                            }
                            hasFinished = true
                        }
                    }
                    item["achieved_count"] = totalFinish
                    item["claimed_count"] = totalReceived
                } else {
                    // Any other type carries no counts, only a list of its reached stages, each
                    // with its id and claimed set to "1" or "0".
                    val listJson = mutableListOf<Map<String, Any>>()
                    achItem.stages?.forEach {
                        if (it.isReached) {
                            hasFinished = true
                            val stage = mutableMapOf<String, Any>()
                            stage["id"] = it.id ?: ""
                            stage["claimed"] = if (it.received) "1" else "0"
                            listJson.add(stage)
                        }
                    }
                    item["stage"] = listJson
                }
                if (hasFinished) {
                    jsonList.add(item)
                }
            }
        }
        val s = JsonUtils.toJson(jsonList)
        UserInfoGetEvent().setType("ach_achieve_v2").setContent(s).report()
    }

    /**
     * Delegates to AbTestModule.getCountry3 with the application context.
     */
    fun getCountry2(): String {
        return AbTestModule.getCountry3(App.getApplication())
    }

}
