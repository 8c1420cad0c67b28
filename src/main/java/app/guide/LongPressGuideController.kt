/*
 * Decides when to show a one-time toast that teaches the long-press gesture while coloring, and
 * sends the guide's analytics events. The guide is allowed only while an A/B flag is on, the
 * stored shown flag was false at first check, and it has not been shown in this process.
 * recordComplete and recordBlockFill raise in-memory counters and mark them dirty. saveCounts
 * writes only the dirty ones to PrefsStore, so any counts added after the last call are not
 * stored. Reaching 50 completions, or an explicit showLongPressGuide call, shows the toast and
 * stores the shown flag.
 */
package app.guide

import app.abtest.ABTestManager2
import app.event.LongPressAct
import app.event.UserGuideActEvent
import app.extensions.send
import app.extensions.getStringRes
import app.image3.AppScopes
import app.res.StringIds
import app.storage.PrefsStore
import app.toast.ColorToast
import app.util2.PrintingExceptionHandler
import app.util2.intToPx
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import settings.SettingsPrefs

object LongPressGuideController {
    private var longPressShown: Boolean
    private var completeCountDirty: Boolean
    private var blockFillDirty: Boolean
    /**
     * Evaluated once, on first use; later flag or preference changes are not seen, so
     * longPressShown blocks a repeat within the same run.
     */
    private val canShowGuide: Lazy<Boolean> = lazy(::computeToastEnabled)
    private var completeNumCount: Int
    private var blockFillCount: Int

    init {
        val prefs = PrefsStore
        longPressShown = false
        completeCountDirty = false
        blockFillDirty = false
        // Loading the stored counts lets progress toward 50 carry over across launches.
        completeNumCount = prefs.getInt("color_complete_num_count", 0)
        blockFillCount = prefs.getInt("color_block_fill_count", 0)
    }

    private fun isGuideAllowed(): Boolean = isToastEnabled() && !longPressShown

    private fun incrementCompleteCount() {
        completeNumCount = completeNumCount + 1
        completeCountDirty = true
    }

    private fun incrementBlockFillCount() {
        blockFillCount = blockFillCount + 1
        blockFillDirty = true
    }

    private fun computeToastEnabled(): Boolean {
        val flagOn = ABTestManager2.isFlagOn("color_playing_longpress_toast")
        val showedKey = "color_long_press_showed"

        return flagOn && !PrefsStore.getBoolean(showedKey, false)
    }

    private fun isToastEnabled(): Boolean = canShowGuide.value

    /**
     * Show guide toast with localized text.
     */
    private fun showGuideToast(fromLongPress: Boolean) {
        // The text depends on whether long press selects a color. The event below reports that
        // setting as "on" or "off".
        val selectedColor = SettingsPrefs.isLongPressSelectedColor()
        val contentRes = if (selectedColor) {
            StringIds.long_press_guide_content_normal
        } else {
            StringIds.long_press_guide_content_close
        }
        // The toast and its show/disappear events happen with either setting, using matching text.
        // The LongPressAct event below is sent in both cases.
        run {
            val content = contentRes.getStringRes()
            ColorToast.getInstance().show(content, null, 48, intToPx(88), 5000L)
            val actName = if (fromLongPress) "long_press_guide_active" else "long_press_guide_pressive"
            val showEvent = UserGuideActEvent().setActName(actName).setType("show")
            showEvent.send()
            val globalScope = AppScopes.globalScope
            val handler = PrintingExceptionHandler(CoroutineExceptionHandler)
            // Sends the disappear event on the main thread 5000ms later, matching the toast's
            // 5000L duration.
            globalScope.launch(handler) {
                withContext(Dispatchers.Main) {
                    delay(5000L)
                    val disappearEvent = UserGuideActEvent().setActName(actName).setType("disappear")
                    disappearEvent.send()
                }
            }
        }

        val type = if (fromLongPress) "long_press_active" else "long_press_pressive"
        val event = LongPressAct()
        val withSetting = event.setSetting(if (selectedColor) "on" else "off")
        val withColorN = withSetting.setColorN(completeNumCount)
        val withBlockN = withColorN.setColorBlockN(blockFillCount)
        val withType = withBlockN.setType(type)
        withType.send()
    }

    /**
     * Mark that long press guide has been shown.
     */
    private fun markLongPressShown() {
        val prefs = PrefsStore
        val showedKey = "color_long_press_showed"
        prefs.putBoolean(showedKey, true)
        longPressShown = true
    }

    /**
     * Record a filled color block.
     */
    fun recordBlockFill() {
        if (!isGuideAllowed()) {
            return
        }
        incrementBlockFillCount()
    }

    /**
     * Record a completed color number; shows the guide once the count reaches 50.
     */
    fun recordComplete() {
        if (!isGuideAllowed()) {
            return
        }
        incrementCompleteCount()
        // Example: with 49 completions loaded, this call makes 50 and shows the guide. After that
        // isGuideAllowed is false, so the guide does not show again.
        if (completeNumCount >= 50) {
            showLongPressGuide(false)
        }
    }

    /**
     * Save changed counts to storage.
     */
    fun saveCounts() {
        if (completeCountDirty) {
            val prefs = PrefsStore
            val completeKey = "color_complete_num_count"
            prefs.putInt(completeKey, completeNumCount)
            completeCountDirty = false
        }
        if (blockFillDirty) {
            val prefs = PrefsStore
            val blockFillKey = "color_block_fill_count"
            prefs.putInt(blockFillKey, blockFillCount)
            blockFillDirty = false
        }
    }

    /**
     * Start long press guide toast display flow.
     * Shows guide toast for 5 seconds, then tracks disappearance.
     */
    fun showLongPressGuide(fromLongPress: Boolean = true) {
        // The shown flag is stored only after the toast and its events are sent.
        if (!isGuideAllowed()) {
            return
        }
        showGuideToast(fromLongPress)
        markLongPressShown()
    }
}
