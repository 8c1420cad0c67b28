/*
 * Describes one ad tracking event as an immutable value. The type string says what happened,
 * adUnitId and encryptedAdToken are required, and every other field has a default, so callers set
 * only what applies. Typed extras objects and a free-form map carry data for one kind of event.
 * The companion lists the known type strings, but type is a plain String, so nothing here makes
 * callers use one of them.
 */
package com.almevia.android.ads.internal.domain

/**
 * time defaults to System.currentTimeMillis() at construction, so two otherwise identical events
 * built in different milliseconds are not equal; copy() keeps the original time unless a new one
 * is passed.
 */
data class TrackingEvent constructor(
  val time: Long = System.currentTimeMillis(),
  val type: String,
  val action: String? = null,
  val reason: String? = null,
  val offset: Long = 0,
  val userId: String? = null,
  val profileId: String? = null,
  val sessionId: String? = null,
  val adUnitId: String,
  val encryptedAdToken: String,
  val duration: Long = 0,
  val videoExtras: VideoExtras? = null,
  val videoProgressExtras: VideoProgressExtras? = null,
  val viewabilityExtras: ViewabilityExtras? = null,
  val clickExtras: ClickExtras? = null,
  val browserExtras: BrowserExtras? = null,
  val extras: Map<String, Any>? = null
) {

  companion object {
    const val EVENT_TYPE_IMPRESSION = "AD_EVENT_IMPRESSION"
    const val EVENT_TYPE_VIEWABLE_IMPRESSION = "AD_EVENT_VIEWABLE_IMPRESSION"
    const val EVENT_TYPE_CLICK = "AD_EVENT_CLICK"

    // Video events.
    const val EVENT_TYPE_VIDEO_PROGRESS = "video_progress"
    const val EVENT_TYPE_VIDEO_START = "video_start"
    const val EVENT_TYPE_VIDEO_FIRST_QUARTILE = "video_first_quartile"
    const val EVENT_TYPE_VIDEO_MIDPOINT = "video_midpoint"
    const val EVENT_TYPE_VIDEO_THIRD_QUARTILE = "video_third_quartile"
    const val EVENT_TYPE_VIDEO_COMPLETE = "video_complete"
    const val EVENT_TYPE_VIDEO_PAUSE = "video_pause"
    const val EVENT_TYPE_VIDEO_RESUME = "video_resume"
    const val EVENT_TYPE_VIDEO_MUTE = "video_mute"
    const val EVENT_TYPE_VIDEO_UNMUTE = "video_unmute"

    const val EVENT_TYPE_HIDE_AD = "hide_ad"
    const val EVENT_TYPE_UNHIDE_AD = "unhide_ad"
    const val EVENT_TYPE_DISMISS_AD = "dismiss_ad"

    // Playable events.
    const val EVENT_TYPE_PLAYABLE_TAP_TO_TRY = "playable_tap_to_try"

    // custom browser events.
    const val EVENT_TYPE_BROWSER_LOADED = "nova_landing_page_all_load"
    const val EVENT_TYPE_BROWSER_START = "nova_landing_page_start"
    /**
     * The resume and pause constants hold jump_in and jump_out values, so match on the constants,
     * not on their wording.
     */
    const val EVENT_TYPE_BROWSER_RESUME = "nova_landing_page_jump_in"
    const val EVENT_TYPE_BROWSER_PAUSE = "nova_landing_page_jump_out"
    const val EVENT_TYPE_BROWSER_CLOSE = "nova_landing_page_close"
    const val EVENT_TYPE_BROWSER_TEXT_LOADED = "nova_landing_page_text_load"
  }

}
