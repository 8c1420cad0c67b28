/*
 * Maps each button or screen event to a fixed lowercase string key, and `track()` passes that key
 * to `VibratorManager.vibrateByKey`. Each key is the constant's own name in lowercase. The key is
 * stored separately from the name, so renaming a constant does not change the string sent.
 */
package app.beltavo

/**
 * `key` is private, so outside code can only use it through `track()`. Any new constant should
 * follow the same pattern of its name in lowercase.
 */
enum class ButtonEvent(private val key: String) {
    //跳转按钮
    NAV_BTN("nav_btn"),
    LIB_BTN_TAB("lib_btn_tab"),
    LIB_DLG_BTN_CATE("lib_dlg_btn_cate"),
    ME_BTN_TAB("me_btn_tab"),

    //id 埋点
    MAIN_BTN_TAB("main_btn_tab"),
    PIC_CLICK("pic_click"),

    LIB_ALDATIX_CLICK("lib_aldatix_click"),

    //填色页按钮
    PAGE_COLOR_BTN_BACK("page_color_btn_back"),
    PAGE_COLOR_BTN_MUSIC("page_color_btn_music"),
    PAGE_COLOR_BTN_RESTORE("page_color_btn_restore"),
    PAGE_COLOR_BTN_UNDO("page_color_btn_undo"),
    PAGE_COLOR_BTN_HINT("page_color_btn_hint"),
    PAGE_COLOR_BTN_HINT2("page_color_btn_hint2"),
    PAGE_COLOR_FLOAT_HINT("page_color_float_hint"),
    PAGE_COLOR_DLG_HINT_OK("page_color_dlg_hint_ok"),
    PAGE_COLOR_BTN_PALETTE("page_color_btn_palette"),
    PAGE_COLOR_BTN_REGION("page_color_btn_region"),

    // 激励插入
    DRAW_STUCK_INCENTIVE("draw_stuck_incentive"),

    /**
     * Its key is passed through `track()` the same way as every other constant.
     */
    PAGE_COLOR_BTN_LONGP("page_color_btn_longp"),
    //完成页
    PAGE_COLOR_SUC_PLAN("page_color_suc_plan"),
    PAGE_FINISH_LOAD("page_finish_load"),
    PAGE_FINISH_SKIP("page_finish_skip"),
    PAGE_FINISH_BTN_MEDIA("page_finish_btn_media"),
    FINISH_CONTINUE("finish_continue"),

    //分享弹窗
    PAGE_SHARE_SW_BTN("page_share_sw_btn"),
    PAGE_SHARE_BTN_MEDIA("page_share_btn_media"),
    PAGE_SHARE_SUC_MEDIA("page_share_suc_media"),
    PAGE_SHARE_BTN_CLOSE("page_share_btn_close"),

    ALERT_PRE_IN_BTN_CLOSE("alert_pre_in_btn_close"),
    ALERT_PRE_IN_BTN_CONTINUE("alert_pre_in_btn_continue"),
    ALERT_PRE_IN_BTN_DEL("alert_pre_in_btn_del"),
    ALERT_PRE_IN_BTN_RETRY("alert_pre_in_btn_retry"),

    ALERT_PRE_FINISH_BTN_CLOSE("alert_pre_finish_btn_close"),
    ALERT_PRE_FINISH_BTN_MEDIA("alert_pre_finish_btn_media"),

    ALERT_PRE_BTN_DEL("alert_pre_btn_del"),
    ALERT_PRE_BTN_RETRY("alert_pre_btn_retry"),

    ALERT_DEL_BTN_YES("alert_del_btn_yes"),
    ALERT_DEL_BTN_NO("alert_del_btn_no"),

    ALERT_RETRY_BTN_YES("alert_retry_btn_yes"),
    ALERT_RETRY_BTN_NO("alert_retry_btn_no"),

    ACH_BANNER_APPEAR("ach_banner_appear"),
    ACH_REWARD_BTN("ach_reward_btn"),
    ACH_REWARD_PIC("ach_reward_pic"),

    SETTING_SW_TOGGLE("setting_sw_toggle"),
    SETTING_ALERT_HINT_BTN("setting_alert_hint_btn"),
    SETTING_ALERT_AD_BTN("setting_alert_ad_btn"),

    DAILY_CALENDAR_DAY("daily_calendar_day"),

    /**
     * The semicolon ends the constant list and must stay before the member function below.
     */
    DAILY_CALENDAR_PAD_TODAY("daily_calendar_pad_today");

    /**
     * Does nothing beyond forwarding this constant's key, so two constants with the same key would
     * give the same result.
     */
    fun track() {
        VibratorManager.vibrateByKey(key)
    }
}
