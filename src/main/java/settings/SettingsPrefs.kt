/*
 * Wraps PrefsStore with typed getters and setters for user settings, each pair sharing one key
 * constant and one default. Most defaults are fixed values. The long-press default instead comes
 * from an A/B check evaluated once through Kotlin's lazy, and it applies only while no value is
 * stored. setHidden also stamps the write time, and setBgmSoundsWithSync notifies BgmPlayer before
 * storing. Three alias getters expose existing switches under the colouring page's names.
 */
package settings

import app.abtest.ABTestManager2
import app.music.BgmPlayer
import app.storage.PrefsStore

object SettingsPrefs {
    fun getSessionToken(): String? = null
    /** A uuid set on the debug screen; the analytics uuid is used while none is set. */
    fun setUuid(uuid: String) = PrefsStore.putString(K_UUID, uuid)
    fun getUuid(): String? = PrefsStore.getString(K_UUID)

    fun isSoundsOn(): Boolean = PrefsStore.getBoolean(K_SOUNDS, defSoundsOn)
    fun setSoundsOn(on: Boolean) = PrefsStore.putBoolean(K_SOUNDS, on)

    fun isBgmSoundsOn(): Boolean = PrefsStore.getBoolean(K_BGM_SOUNDS, defBgmSoundsOn)
    fun setBgmSounds(on: Boolean) = PrefsStore.putBoolean(K_BGM_SOUNDS, on)

    /**
     * BgmPlayer is notified before the value is written; calling setBgmSounds directly stores the
     * value without that notice.
     */
    fun setBgmSoundsWithSync(on: Boolean) {
        BgmPlayer.markUserChangeState()
        setBgmSounds(on)
    }

    fun isAutoSwitchColor(): Boolean = PrefsStore.getBoolean(K_AUTO_SWITCH_COLOR, defAutoSwitchColor)
    fun setAutoSwitchColor(on: Boolean) = PrefsStore.putBoolean(K_AUTO_SWITCH_COLOR, on)

    fun isVibrateOn(): Boolean = PrefsStore.getBoolean(K_VIBRATE, defVibrateOn)
    fun setVibrateOn(on: Boolean) = PrefsStore.putBoolean(K_VIBRATE, on)

    fun isHidden(): Boolean = PrefsStore.getBoolean(K_HIDDEN, defHidden)
    fun setHidden(on: Boolean) {
        PrefsStore.putBoolean(K_HIDDEN, on)
        // Stores the wall-clock milliseconds of the last change. getHiddenUpdateTime returns 0
        // until setHidden has been called once.
        PrefsStore.putLong(K_HIDDEN_UPDATE, System.currentTimeMillis())
    }

    fun getHiddenUpdateTime(): Long = PrefsStore.getLong(K_HIDDEN_UPDATE, 0)

    /**
     * Defaults to true. This object only reads K_MUSIC_STATUS and has no setter for it.
     */
    fun isMusicOn(): Boolean = PrefsStore.getBoolean(K_MUSIC_STATUS, true)

    fun isLongPressSelectedColor(): Boolean =
        PrefsStore.getBoolean(K_LONG_PRESS_SELECT_COLOR, defLongPressSelectedColor)

    fun setLongPressSelectedColor(enabled: Boolean) =
        PrefsStore.putBoolean(K_LONG_PRESS_SELECT_COLOR, enabled)

    /**
     * Defaults to true when no value has been stored.
     */
    fun isDebugOnline(): Boolean {
        return PrefsStore.getBoolean(K_DEBUG_ONLINE, true)
    }

    fun setDebugOnline(on: Boolean) {
        PrefsStore.putBoolean(K_DEBUG_ONLINE, on)
    }

    /**
     * 面板营养条
     */
    fun isPanelProgressEnabled() = PrefsStore.getBoolean(K_PANEL_PROGRESS, true)
    fun setPanelProgressEnabled(on :Boolean) = PrefsStore.putBoolean(K_PANEL_PROGRESS, on)


    /**
     * 是否开启了涟漪效果
     */
    fun setRippleEnabled(on :Boolean) = PrefsStore.putBoolean(K_S_RIPPLE, on)
    fun isRippleEnabled() = PrefsStore.getBoolean(K_S_RIPPLE, true)

    // The colouring page's names for three of the switches above.
    fun isAutoSelectEnabled() = isAutoSwitchColor()
    fun isColorSenseEnabled() = isRippleEnabled()
    /**
     * This alias reads the music-status key, not K_PANEL_PROGRESS.
     */
    fun isProgressTriggerEnabled() = isMusicOn()

    private val defSoundsOn: Boolean = true
    private val defBgmSoundsOn: Boolean = true
    private val defAutoSwitchColor: Boolean = false
    private val defVibrateOn: Boolean = true
    private val defHidden: Boolean = false
    /**
     * Kotlin's lazy runs computeLongPress at most once per process, so later A/B changes do not
     * affect the default until restart.
     */
    private val longPressLazy = lazy { computeLongPress() }
    private fun isLongPressEnabled(): Boolean {
        return longPressLazy.value
    }

    /**
     * The getter runs on each read but goes through the lazy value, and it matters only when no
     * boolean is stored under K_LONG_PRESS_SELECT_COLOR.
     */
    private val defLongPressSelectedColor: Boolean
        get() = isLongPressEnabled()


    // 设置 SP KEY
    const val K_MUSIC_STATUS = "music_status"       // 音乐状态
    const val K_PANEL_PROGRESS = "settings_panel_progress"  // 面板进度条
    const val K_SOUNDS = "settings_sounds"                      //音效
    const val K_AUTO_SWITCH_COLOR = "settings_auto_switch_color"//自动切换颜色
    const val K_VIBRATE = "settings_vibrate"                    //震动
    const val K_HIDDEN = "settings_hidden"
    const val K_HIDDEN_UPDATE = "settings_hidden_update"
    const val K_LONG_PRESS_SELECT_COLOR = "settingLongPressSelectedColor"
    const val K_DEBUG_ONLINE = "debug_online"
    const val K_BGM_SOUNDS = "settings_bgm_sounds"
    const val K_UUID = "settings_debug_uuid"

    /**
     * Unlike the other keys, this one is private, so code outside reaches the ripple flag only
     * through setRippleEnabled and isRippleEnabled.
     */
    private const val K_S_RIPPLE = "k_s_ripple"



    /**
     * Returns whatever ABTestManager2.hasKey reports for "longpress_switch"; the key's value is
     * never read here.
     */
    private fun computeLongPress(): Boolean{
        return ABTestManager2.hasKey("longpress_switch")
    }
}
