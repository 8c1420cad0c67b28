/*
 * Drives one coloring session and listens to the paint view through PaintListener. Region fills
 * flow through onRegionFill, which updates the matching panel item and, once a number is finished,
 * onColorPanelFilled. Progress changes flow through onProgressChanged, which mirrors the value
 * into imgDetail and saves it on a timer. At 100% it makes one final save through
 * userTriggerUpdateProgress, which writes the database row, then the thumbnail, then publishes the
 * change. The imgDetail entity is edited in place and shared with the host. setColorPanels must
 * run first, because it sets the starting progress, the save gate and the panel UI.
 */
package app.beltavo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import paint.color.NumberRegionView
import renveria.download.ColorStatistics
import app.selbevia.SelbeViaIncentiveEffect
import app.selbevia.EffectView
import app.selbevia.FillColorAnimator
import app.selbevia.FillColorEffect
import com.cyvinex.paintcolor.config.HintSelectType
import com.cyvinex.paintcolor.config.LineMode
import com.cyvinex.paintcolor.config.TransformAction
import com.cyvinex.paintcolor.entity.ColorOfPanel
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.view.CanvasInfo
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.color.color_panel.ColorPanelItem
import com.minovex.bussiness.color.color_panel.PanelView
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.color.ui.hint2.StartHintHelper
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.createEaseOutBackInterpolator
import app.extensions.send
import app.storage.PrefsStore
import settings.SettingsPrefs
import app.guide.LongPressGuideController
import app.guide.StarterGuide
import app.colorpanel2.PanelPositionDialog
import app.util2.floatToPx
import app.util2.lazyValue
import io.FirstColorFinishDialog
import java.util.concurrent.TimeUnit
import app.event.BaseEvent
import app.event.ToastShowEvent
import hint.HintAnimator
import app.music.MusicController
import app.abtest.ABTestManager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.binding.PaintColorBinding
import app.aldatix.AldaTixHelper
import app.database.AppDatabaseHolder
import app.toast.TipPopup
import paint.operator.PaintListener
import app.image3.AppScopes
import analytics.colornum.ColorEventType
import analytics.colornum.NumCostTimeAnalyzer
import app.log.Log

/**
 * Coordinates color fill gameplay: panel selection, hint animation and progress persistence.
 */
class BeltaVoMediator(
    private val fragment: BeltaVoFragment,
    private val binding: PaintColorBinding,
    private val imgDetail: ImgDetailEntity,
    private val viewModel: HomeViewModel?,
    private val panelView: PanelView,
    private val guideController: StarterGuide,
    private var source: String,
    private val listener: Listener?,
) : PaintListener {

    /**
     * Host callbacks. onFillStart fires after a selection actually changes. onFillUpdate fires
     * after each progress change below completion. onThumbRendered receives the thumbnail from the
     * completion save, or null when nothing was saved.
     */
    interface Listener {
        fun onFillStart()
        fun onFillUpdate()
        fun onThumbRendered(thumb: Bitmap?)
    }

    /**
     * Built on first use and only used for the flower effect when customHint is null.
     */
    private val fillView: FillColorEffect by lazyValue {
        FillColorEffect(binding.paintColorView)
    }
    /**
     * Cleared by the first onRegionFill, so the picture-start report and the first-fill record
     * happen once per mediator.
     */
    private var firstFillPending = true
    /**
     * Progress last written to the database, which is used to skip repeat writes. For example,
     * after a save at 40.0, another save request at 40.0 is ignored.
     */
    private var lastProgress = 0f
    /**
     * Same guard as lastProgress, but for thumbnail exports.
     */
    private var lastThumbProgress = 0f
    /**
     * Timestamps in milliseconds for the 20 s database and 50 s thumbnail auto-saves. Both are
     * reset by initPanels.
     */
    private var lastProgressTime = 0L
    private var lastAutoUpdateTime = 0L
    /**
     * Numbers completed since the last saveActivityProgress. That method reads this value and
     * resets it to zero.
     */
    private var fillCount = 0
    /**
     * Completed numbers this session, set by the host and raised by onColorPanelFilled. Nothing
     * here resets it.
     */
    private var sessionFillCount = 0
    /**
     * Raised on each long-press selection by selectPanelByCanvasNumber.
     */
    private var longPressCount = 0
    /**
     * Region fills not yet sent to the achievement manager. flushPendingReports sends them as one
     * batch.
     */
    private var pendingReportCount = 0
    /**
     * Held only for the host through the setter and getter.
     */
    private var selectedPanel = 0

    /**
     * Becomes true when a user-triggered selection changes the panel. Only setUserSelected clears
     * it.
     */
    private var userSelected = false
    private var userTriggered = false

    /**
     * Reset to false on every transform callback.
     */
    private var dragging = false

    /**
     * Set by release for unfinished pictures. recycleThumb frees the buffers only when this is set
     * and no export is running. If an export is running, the coroutine in
     * userTriggerUpdateProgress calls recycleThumb again once the export ends.
     */
    @Volatile
    private var needsRecycle = false

    /**
     * True only while updateThumb exports the bitmap, so recycleThumb does not release buffers
     * that exportBitmap is reading.
     */
    @Volatile
    private var thumbUpdating = false
    /**
     * Enables the one-time music trigger. progressTriggered makes sure it fires at most once.
     */
    private var progressTriggerEnabled = false
    private var progressTriggered = false
    /**
     * Set by any progress change or forced completion. Together with canUpdateProgress, it decides
     * whether userTriggerUpdateProgress saves anything.
     */
    private var hasEdited = false
    /**
     * Makes the completion save run once. recycleThumb passes its inverse to release.
     */
    private var fillCompleteDone = false
    private var pendingTimestamp: Long? = null
    /**
     * Allows a picture that was already in progress to be saved without a new edit. It is cleared
     * once a save publishes its change.
     */
    private var canUpdateProgress = false

    /** Latest progress reported by the paint view, in percent (0–100). */
    @Volatile
    private var currentProgress = 0f
    /**
     * Gallery row written back on save, and passed to the picture-start report.
     */
    private var imageEvent: ImageEventEntity? = null
    /**
     * Exists only when ProgressFeedbackView.isEnabled was true in initPanels.
     */
    private var progressFeedbackView: ProgressFeedbackView? = null
    /**
     * Null when the feature is off. Every use goes through ?., so a disabled helper turns those
     * calls into no-ops.
     */
    private val colorHintHelper: SelbeViaIncentiveEffect? by lazyValue {
        if (SelbeViaIncentiveEffect.isEnabled()) {
            SelbeViaIncentiveEffect(imgDetail, binding.paintColorView)
        } else null
    }

    /**
     * Non-null only when the "last_tap_splash" test value is "a" and the paint view has an
     * EffectView child tagged CUSTOM. Otherwise onRegionFill falls back to the flower effect.
     */
    private val customHint: FillColorAnimator? by lazyValue {
        if (ABTestManager2.getString("last_tap_splash") == "a") {
            (binding.paintColorView.findChildByTag(ViewTag.CUSTOM) as? EffectView)?.let {
                FillColorAnimator(binding.paintColorView, it)
            }
        } else null
    }

    /**
     * Kept so that a toolbar animation still running can be cancelled before a new one starts.
     */
    private var fadeAnimator: ValueAnimator? = null
    /**
     * True while a debug fill animation runs. When numberSplashType is "off", this suppresses the
     * vibration.
     */
    private var animating = false

    /**
     * Read once per mediator, so a settings change after first use is not seen here.
     */
    private val isAutoSelectEnabled by lazy {
        SettingsPrefs.isAutoSwitchColor()
    }
    private val numberSplashType by lazyValue {
        ABTestManager2.getString("number_splash")
    }

    // ========== Instance helpers ==========

    fun pauseHint() {
        // Returning before color data exists also keeps the lazy helper from being created at this
        // point.
        if (binding.paintColorView.colorData == null) return
        colorHintHelper?.onPause()
    }

    fun resumeHint() {
        if (binding.paintColorView.colorData == null) return
        colorHintHelper?.onResume()
    }

    fun flushPendingReports() {
        // The count is read and then reset, so each region is reported once. A count of zero makes
        // no call.
        val pending = pendingReportCount
        if (pending > 0) {
            AchievementBehaviorManager.recordRegionFilledAsync(pending)
            pendingReportCount = 0
        }
    }

    /**
     * Applies fresh panel color data from a new image load and initializes panel UI state.
     */
    fun setColorPanels(mColorPanel: List<ColorOfPanel>?) {
        // A null list stores a count of 0 and skips initPanels, so the panel and save state stay
        // uninitialized.
        imgDetail.colorCount = mColorPanel?.size ?: 0
        mColorPanel?.let { initPanels(it) }
    }

    /**
     * Shows the hint animation for the selected color, or a selection tip when nothing is selected.
     */
    fun handleSelectAnimation(): Boolean {
        // With nothing selected, a selection tip is shown and false is returned. An invalid
        // current region also returns false, without any animation.
        val selected = getCurrentSelectItem()
        if (selected == null) {
            handleNoSelection()
            return false
        }
        if (!binding.paintColorView.isCurrentRegionValid()) return false

        // Block touch during hint animation.
        binding.paintColorView.isEnabled = false
        // When the hint finishes, the view zooms to the selected region. Touch is turned back on
        // in the zoom callback, or right away if the zoom did not start, so the view is never left
        // disabled.
        HintAnimator.getInstance().show(
            binding.root as ViewGroup,
            0, binding.paintColorView.width / 2f,
            binding.paintColorView.height / 2f, 0,
            binding.closeImage.height,
            2
        ) {
            val started = binding.paintColorView.zoomToSelectedRegion { _, _, _ ->
                binding.paintColorView.isEnabled = true
                guideController.onHintAnimationEnd()
            }
            if (!started) {
                binding.paintColorView.isEnabled = true
            }
        }
        return true
    }

    /** Recycles the paint buffers when leaving an unfinished picture. */
    fun release(isComplete: Boolean) {
        // Finished pictures keep their buffers. For unfinished ones, recycleThumb may defer the
        // release until an export in progress ends.
        if (!isComplete) {
            needsRecycle = true
            recycleThumb()
        }
        progressFeedbackView?.clearLottie()
    }

    fun selectColorItem(
        colorImgViewItem: ColorPanelItem<*>,
        scrollNext: Boolean = false,
        cancelCurrent: Boolean = true,
        needVibrate: Boolean = false,
        userTrigger: Boolean = false,
    ) {
        // selectItem reports whether the selection changed. Everything below runs only on a
        // change, so picking the selected item again has no effect.
        val isChange = panelView.selectItem(
            colorImgViewItem,
            scrollNext,
            cancelCurrent,
            needVibrate
        )
        if (isChange) {
            if (needVibrate) {
                VibratorManager.vibrate(2)
            }
            if (!fragment.isDetachedOrGone()) {
                fragment.getHintController()?.onNumberSelected()
            }
            val data = colorImgViewItem.data
            val number = data.number
            binding.paintColorView.showHint(
                number, HintSelectType.USER_SELECT
            )
            if (!fragment.isDetachedOrGone()) {
                colorHintHelper?.switchNumber(number)
            }

            listener?.onFillStart()

            if (userTrigger) {
                userSelected = true
            }
            // Starts the timing for this number from its current progress, which the analyzer's
            // later events measure against.
            NumCostTimeAnalyzer.startNumber(data.showNumber, data.progress)
        }
    }

    override fun onTouchDown(x: Float, y: Float): Boolean {
        // The starter guide decides whether it consumes the touch.
        return guideController.interceptTouch()
    }

    override fun onTouchMove(x: Float, y: Float) {
    }

    override fun onTouchUp() {
    }

    fun autoSelectNextNumber() {
        // Runs when the auto-switch setting is on or the "color_playing_first_number" test is "a".
        // It selects the panel's first item and does nothing when the panel is empty.
        if (isAutoSelectEnabled || isColorPlayingFirst()) {
            val firstItem = panelView.getFirstItem()
            firstItem?.data?.showNumber
            if (firstItem != null) {
                selectColorItem(firstItem)
                NumCostTimeAnalyzer.post(ColorEventType.AUTO_SELECT_NUM)
            }
        }
    }

    fun setUserTriggered(userTriggered: Boolean) {
        this.userTriggered = userTriggered
    }

    /**
     * Counts completed pictures and publishes the picture change event.
     */
    private fun publishProgressChange() {
        // Clearing the gate means later saves need a real edit (hasEdited). A complete picture
        // also raises the stored completion count by one on each publish.
        canUpdateProgress = false
        val type = if (imgDetail.progress >= 100f) {
            PrefsStore.putInt("complete_pic_count", getCompleteCount() + 1)
            "color_complete"
        } else {
            "default"
        }
        ColorSourceLoadHelper.postImgChange(
            ColorImgChangeEvent(imgDetail.id, imgDetail.progress, type)
        )
    }

    fun flipCurColorItem(colorImgViewItem: ColorPanelItem<*>?) {
        if (!fragment.isDetachedOrGone()) {
            fragment.getHintController()?.onNumberUnselected()
        }
        // The canvas hint is cleared only when the flipped item is the current selection.
        if (getCurrentSelectItem() == colorImgViewItem) {
            binding.paintColorView.showHint(
                null,
                HintSelectType.USER_SELECT
            )
        }
    }

    fun saveActivityProgress(imgEntity: ImgDetailEntity, costTime: Int) {
        // Only pictures linked to an activity and edited in this session are reported.
        if (imgDetail.relatedActivityId.isNullOrEmpty() || !hasEdited) {
            return
        }
        // The count is taken and reset on the calling thread, before the IO work starts.
        val count = fillCount
        fillCount = 0
        AppScopes.globalScope.launch(Dispatchers.IO) {
            var status = 2 // not finished
            // Status 1 only when this picture is complete and every other paint in the list is
            // already marked finished. For example, with 3 paints and the other 2 marked true,
            // finishCount is 2, which equals 3 − 1. An empty or null list gives 0 against −1, so
            // the status stays 2.
            if (imgEntity.progress >= 100f) {
                val colorImgId = imgEntity.id
                val activityContent = imgDetail.activityContent
                if (activityContent is AldaTixContent) {
                    val paints = activityContent.paintIdList
                    val paintSize = paints?.size ?: 0
                    var finishCount = 0
                    val paintState = activityContent.paintState
                    paints?.forEach {
                        if (it != colorImgId && paintState?.get(it) == true) {
                            finishCount++
                        }
                    }
                    // Marks this picture finished in the shared state, so later checks for sibling
                    // paints count it.
                    paintState?.put(colorImgId, true)

                    if (finishCount == paintSize - 1) {
                        status = 1 // finished
                    }

                }
            }
            AldaTixHelper.saveActivityProgress(
                imgDetail.relatedActivityId,
                null,
                imgEntity.u_time,
                costTime,
                count,
                status,
            )
        }
    }

    fun setPendingTimestamp(timestamp: Long?) {
        pendingTimestamp = timestamp
    }

    fun setProgressTriggerEnabled(enabled: Boolean) {
        progressTriggerEnabled = enabled
    }

    private fun vibrateLight() {
        // "off" vibrates only when no debug animation is running, and "a" uses the other vibration
        // level. Any other value does not vibrate. The number sound plays in every case.
        if (numberSplashType == "off") {
            if (!animating) {
                VibratorManager.vibrate(2)
            }
        } else if (numberSplashType == "a") {
            VibratorManager.vibrate(3)
        }
        SoundManager.instance.playNumberSound()
    }

    fun setSessionFillCount(count: Int) {
        sessionFillCount = count
    }

    fun setLongPressCount(count: Int) {
        longPressCount = count
    }

    fun setImageEvent(event: ImageEventEntity?) {
        imageEvent = event
    }

    fun setUserSelected(userSelected: Boolean) {
        this.userSelected = userSelected
    }

    fun isUserSelected(): Boolean {
        return userSelected
    }

    fun getSessionFillCount(): Int {
        return sessionFillCount
    }

    fun getLongPressCount(): Int {
        return longPressCount
    }

    fun getSelectedPanel(): Int {
        return selectedPanel
    }

    private fun getCurrentSelectItem(): ColorPanelItem<*>? {
        return panelView.getCurrentSelectItem()
    }

    private fun recycleThumb() {
        // Does nothing while an export runs or before release asked for recycling. The flag passed
        // is true when the completion save has not happened.
        if (!thumbUpdating && needsRecycle) {
            Log.info(TAG, "mThumbBitmap recycle mForeground recycle")
            binding.paintColorView.release(!fillCompleteDone)
        }
    }

    private fun playFillAnimation() {
        // animating stays true until the paint view calls back, and vibrateLight reads it.
        animating = true
        binding.paintColorView.fillRemainingRegions {
            animating = false
        }
    }

    private fun handleNoSelection() {
        // Skipped when the fragment is gone or the guide is suppressed. The old popup is dismissed
        // first, and the new one is posted to run after the panel's pending work.
        if (fragment.isDetachedOrGone() || StarterGuide.isGuideSuppressed()) {
            return
        }
        TipPopup.get().dismiss()
        panelView.post {
            TipPopup.get().showColorSelectHint(panelView)
        }
        ToastShowEvent().setToastId("not_select_color_num").send()
    }

    private fun playHighlightAnimation() {
        animating = true
        binding.paintColorView.fillNumberRegions(1) {
            animating = false
        }
    }

    private fun playFillCountAnimation(count: Int) {
        animating = true
        binding.paintColorView.fillRemainingRegions(count) {
            animating = false
        }
    }

    private fun recordFirstFill() {
        ColorStatistics.recordFirstFill()
    }

    private fun showHintDebug(isDialog: Boolean) {
        val activity = fragment.activity
        if (activity != null) {
            StartHintHelper.onFragmentShow(fragment, binding, activity, isDialog)
        }
    }

    // ========== Color / panel state ==========

    /**
     * Persists the current [imgDetail] progress to the database and returns the stored row id.
     */
    private suspend fun updateDataProgress(type: String): Long {
        // Returns 0 when the progress has not risen above the last written value, for example 35.2
        // against 35.2.
        if (lastProgress >= imgDetail.progress) {
            Log.error("update_progress", "updateDataProgress ignore(progress == lastProgress)")
            return 0L
        }
        Log.error("update_progress", "start updateDataProgress source: $type")
        lastProgress = imgDetail.progress
        // The lists are rebuilt, so the row written on the IO thread holds its own lists instead
        // of the ones the session keeps changing.
        val colorPaintProgress = arrayListOf<Int>()
        val currentColoredNumbers = imgDetail.coloredNumbers
        colorPaintProgress.addAll(currentColoredNumbers)

        val targetItem = imgDetail.copy(
            coloredNumbers = colorPaintProgress,
            completeNum = imgDetail.completeNum.toMutableList(),
        )
        // These two fields are set on the copy after it is built.
        targetItem.relatedActivityId = imgDetail.relatedActivityId
        targetItem.syncState = "none"

        var insertId = 0L
        // Only the insert runs on IO. The caller resumes on its own dispatcher with the returned
        // row id.
        withContext(Dispatchers.IO) {
            insertId = AppDatabaseHolder.instance.database.getFriendDao().insertAndGetId(targetItem)
        }
        Log.error("update_progress", "updateDataProgress end source: $type")
        return insertId
    }

    private suspend fun updateThumb(type: String): Bitmap? {
        // Skipped unless progress is above the last exported value.
        if (lastThumbProgress >= imgDetail.progress) {
            Log.error("update_progress", "updateThumb ignore(progress == lastProgress)")
            return null
        }
        thumbUpdating = true
        Log.error("update_progress", "start updateThumb source: $type")
        lastThumbProgress = imgDetail.progress
        // With no thumbnail file, the flag is cleared before returning null, so recycling is not
        // blocked.
        val file = ColorFlowFiles.getThumbFile(imgDetail.id) ?: run {
            thumbUpdating = false
            return null
        }
        // Colored lines are used only for a complete picture with hidden lines when regions are
        // enabled. Every other case exports with normal lines.
        val lineState = if (ColorSourceLoadHelper.isRegionEnabled() &&
            imgDetail.hiddenLine == true &&
            imgDetail.isComplete()
        ) {
            LineMode.LINE_COLORED
        } else {
            LineMode.LINE_NORMAL
        }
        val bitmap = binding.paintColorView.exportBitmap(file, true, lineState)
        thumbUpdating = false
        Log.error("update_progress", "updateThumb end source: $type")
        return bitmap
    }

    /**
     * Saves progress and thumbnail when the picture was edited, then notifies [callback] with the
     * thumbnail, or with `null` when nothing was saved.
     */
    fun userTriggerUpdateProgress(
        source: String,
        updateEvent: Boolean = true,
        callback: ((Bitmap?) -> Unit)? = null,
    ) {
        // When there is neither an edit nor a carried-over picture, the callback still runs, with
        // null.
        if (!hasEdited && !canUpdateProgress) {
            Log.error("update_progress", "userTriggerUpdateProgress ignore(not edit) source: $source")
            callback?.invoke(null)
            return
        }
        // A region still in its fill animation is already kept with the picture (coloredNumbers), so the kept progress counts it (never below the progress set already, e.g. a forced completion's 100).
        binding.paintColorView.colorData?.let { imgDetail.progress = maxOf(imgDetail.progress, 100 * it.progress) }
        // The steps run in order on Main: database row, thumbnail, publish (only when a new
        // thumbnail was made), then the deferred recycle, then the callback.
        GlobalScope.launch(Dispatchers.Main) {
            updateDataProgress(source)
            val bitmap = updateThumb(source)
            if (bitmap != null) {
                publishProgressChange()
            }
            recycleThumb()
            callback?.invoke(bitmap)
        }
        // The gallery row is saved from a copy, so the IO update writes a fixed snapshot. A null
        // first_enter_color becomes false before the copy is taken.
        if (updateEvent) {
            val entity = imageEvent
            if (entity != null) {
                if (entity.first_enter_color == null) {
                    entity.first_enter_color = false
                }
                val clone = entity.copy()
                AppScopes.globalScope.launch(Dispatchers.IO) {
                    AppDatabaseHolder.instance
                        .database
                        .getGalleryDao()
                        .update(clone)
                }
            }
        }
    }

    /**
     * progress and totalCount count regions within this number. For example, 3 of 12 stores 0.25
     * on the panel item.
     */
    override fun onRegionFill(
        regionInfo: RegionInfo,
        progress: Int,
        totalCount: Int,
        duration: Long,
        point: Point,
        sPoint: Point
    ) {
        NumCostTimeAnalyzer.post(ColorEventType.FILL)
        ButtonEvent.PAGE_COLOR_BTN_REGION.track()
        guideController.onRegionFilled(true)
        val item = panelView.findItemById(regionInfo.n)
        if (item != null) {
            LongPressGuideController.recordBlockFill()
            val data = item.data
            val ignoreColorSense = if (data != null) {
                data.progress = progress.toFloat() / totalCount
                // The custom hint plays its own effect on the last region, so the helper is shifted up.
                if (customHint != null && progress == totalCount) {
                    colorHintHelper?.setOffsetY((-36f).floatToPx())
                } else {
                    colorHintHelper?.setOffsetY(0f)
                }
                // When the helper is absent this is false, and onColorPanelFilled then vibrates.
                colorHintHelper?.onRegionFilled(point, regionInfo, data) ?: false
            } else false

            // The number's last region is filled. It gets the completion effect, and the number is
            // finished in onColorPanelFilled.
            if (progress == totalCount) {
                ButtonEvent.PAGE_COLOR_SUC_PLAN.track()
                item.addCostTime(duration)
                if (customHint != null) {
                    customHint?.showEffect(point, data!!)
                } else {
                    fillView.showFlowerEffect(binding.root.context, point)
                }
                onColorPanelFilled(item, duration, ignoreColorSense)
            } else {
                item.addCostTime(duration)
            }
        }

        if (firstFillPending) {
            ColorCoreAnalyzer.reportPicStart(imageEvent, source)
            recordFirstFill()
            firstFillPending = false
        }

        // Each fill is batched until flushPendingReports.
        pendingReportCount++
    }

    override fun onNumSelected(num: Int) {
        ButtonEvent.PAGE_COLOR_BTN_LONGP.track()
        // A long press on a canvas number selects it in the panel.
        selectPanelByCanvasNumber(num)
    }

    override fun onRegionComplete(regionInfo: RegionInfo, progress: Int, totalCount: Int) {

    }

    override fun onTransform(action: TransformAction?, canvasInfo: CanvasInfo) {
        dragging = false
        guideController.onCanvasTransform()
        // After any transform, the color button is shown again if it was hidden, unless the layout
        // variant is in use.
        if (!BeltaVoLayoutHelper.hasLayoutVariant() && binding.colorButtonD.alpha == 0f) {
            animateToolbar(true)
        }
    }

    override fun onProgressChanged(progress: Float) {
        // This only stores the percentage. imgDetail is updated in the next step.
        this.currentProgress = 100 * progress
        hasEdited = true
        syncProgressToEntity()
        // Exactly 1f runs the completion save once and passes the thumbnail to the listener.
        if (progress == 1f) {
            if (!fillCompleteDone) {
                fillCompleteDone = true
                userTriggerUpdateProgress("fillComplete", false) {
                    listener?.onThumbRendered(it)
                }
            }
        } else {
            // The music trigger fires once, when the fraction reaches the fragment's shrink ratio
            // while the trigger is enabled.
            if (!progressTriggered && progress >= fragment.getShrinkRatio() && progressTriggerEnabled) {
                progressTriggered = true
                MusicController.instance.onProgressReached()
            }
            autoUpdateProgress()
            listener?.onFillUpdate()
        }
    }

    override fun onRegionProgress(regionInfo: RegionInfo, progress: Int, totalCount: Int) {
    }

    override fun onColorSelected(num: Int?) {
        // Redraws the number layer while a number is playing.
        if (NumberRegionView.isPlayingNumber) {
            binding.paintColorView.findChildByTag(ViewTag.NUM)?.invalidate()
        }
    }

    fun onCanvasTapped() {
        // A tap on the canvas with no number selected shows the selection tip.
        if (panelView.selectedNum) {
            return
        }
        handleNoSelection()
    }

    override fun onPointClicked(x: Int, y: Int) {
    }

    // Reset, undo and redo change the progress, which arrives through onProgressChanged.
    override fun onReset() {}

    override fun onUndo() {}

    override fun onRedo() {}

    fun onTransformStart() {
        NumCostTimeAnalyzer.post(ColorEventType.TRANSFORM_START)
    }

    fun onTransformEnd() {
        NumCostTimeAnalyzer.post(ColorEventType.TRANSFORM_END)
    }

    private fun initPanels(panels: List<ColorOfPanel>) {
        // Pictures already in progress may be saved without a new edit, unless their source is not a remote URL.
        this.canUpdateProgress = if (imgDetail.progress > 0f) {
            // For example, progress 20 with a sourceUrl starting "https" gives true, and one
            // starting "file" gives false. A null viewModel or URL also gives true.
            val url = viewModel?.sourceUrl
            url == null || url.startsWith("http", true)
        } else {
            false
        }
        progressTriggerEnabled = SettingsPrefs.isProgressTriggerEnabled()
        lastProgressTime = System.currentTimeMillis()
        lastAutoUpdateTime = System.currentTimeMillis()

        // The saved progress seeds currentProgress, so the feedback view and later mirroring start
        // from it.
        this.currentProgress = imgDetail.progress

        if (ProgressFeedbackView.isEnabled) {
            progressFeedbackView =
                ProgressFeedbackView(fragment, binding, currentProgress)
        }

        // Without an activity, or when the fragment is gone, the panels are not built, but the
        // progress state above is already set.
        val activity = fragment.activity ?: return
        if (fragment.isDetachedOrGone()) return

        // Refreshes the value shared by all instances in the companion.
        colorSenseEnabled = SettingsPrefs.isColorSenseEnabled()
        panelView.initPanel(
            activity,
            panels,
            imgDetail,
            this,
        )

        AchievementBehaviorManager.saveReceiveAchIdsAsync(null, null)
    }

    fun setSelectedPanel(selectedPanel: Int) {
        this.selectedPanel = selectedPanel
    }

    fun getFillNumberCount(): Int {
        // Returns 0 before the color data exists, or when the helper is off.
        return if (binding.paintColorView.colorData != null) {
            colorHintHelper?.getSessionCount() ?: 0
        } else 0
    }

    private fun syncProgressToEntity() {
        imgDetail.progress = currentProgress
        // Times are in seconds. c_time is set only the first time, and u_time on every change.
        val time = System.currentTimeMillis() / 1000
        if (imgDetail.c_time == 0L) {
            imgDetail.c_time = time
        }
        imgDetail.u_time = time
    }

    /**
     * Marks the picture as fully colored and saves it.
     */
    fun forceFillComplete() {
        // Progress and the edit flag are set even when the fragment is gone, but the save runs
        // only while it is attached. The maxOf in userTriggerUpdateProgress keeps the 100.
        imgDetail.progress = 100f
        hasEdited = true
        if (!fragment.isDetachedOrGone()) {
            fillCompleteDone = true
            userTriggerUpdateProgress("forceFillComplete", false) {
                listener?.onThumbRendered(it)
            }
        }
    }

    /** Opens the debug menu and runs the action picked there. */
    fun showDebugMenu() {
        // The menu action codes are handled below. Casts inside runCatching mean that a missing or
        // wrongly typed parameter skips that action.
        val bundle = Bundle()
        bundle.putString("id", imgDetail.id)
        bundle.putString("source", source)
        BaseEvent.Builder("user_debug_fun").setParams(bundle).build().send()
        DebugDialog.create(fragment.requireActivity(), true, object : DebugDialog.ActionListener {
            override fun onAction(type: Int, vararg params: Any?) {
                when (type) {
                    1 -> playFillAnimation()
                    2 -> playHighlightAnimation()
                    5 -> runCatching {
                        playFillCountAnimation(params.getOrNull(0) as Int)
                    }
                    6 -> fragment.getHintController()?.showHint()
                    7 -> runCatching {
                        setPendingTimestamp((params.getOrNull(0) as Int).toLong())
                    }
                    8 -> runCatching {
                        showHintDebug(params.getOrNull(0) as Boolean)
                    }
                    11 -> PanelPositionDialog(fragment.requireActivity(), "debug", null, null).showDialog()
                    12 -> FirstColorFinishDialog(fragment.requireActivity()).show("debug")
                }
            }
        })
    }

    private fun selectPanelByCanvasNumber(num: Int) {
        // Returns without counting when no panel item has this number.
        val item = panelView.findItemById(num) ?: return

        panelView.scrollToItem(item)
        selectColorItem(item, needVibrate = true)

        longPressCount++
        NumCostTimeAnalyzer.post(ColorEventType.LONG_PRESS_SELECT_NUM)
        LongPressGuideController.showLongPressGuide()
    }

    private fun autoUpdateProgress() {
        // For example, with both timestamps at 0, a change at 21 s saves the row, and only a
        // change at 50 s or later exports a thumbnail. Each timestamp is updated inside its
        // coroutine, and each save is still skipped when progress has not risen.
        val now = System.currentTimeMillis()
        if (now - lastProgressTime >= TimeUnit.SECONDS.toMillis(20)) {
            AppScopes.globalScope.launch {
                lastProgressTime = now
                updateDataProgress("auto")
            }
        }
        if (now - lastAutoUpdateTime >= TimeUnit.SECONDS.toMillis(50)) {
            AppScopes.globalScope.launch {
                lastAutoUpdateTime = now
                updateThumb("auto")
            }
        }
    }

    /**
     * Called when every region of a panel color has been filled.
     */
    private fun onColorPanelFilled(
        colorPanelItem: ColorPanelItem<*>,
        rippleTime: Long,
        ignoreColorSense: Boolean
    ) {
        // fillCount feeds activity reporting and sessionFillCount is reported to the host. The
        // number is also added to completeNum, which updateDataProgress saves.
        fillCount++
        sessionFillCount++
        NumCostTimeAnalyzer.post(ColorEventType.NUM_END)

        // Color-sense feedback from the helper replaces the vibration and sound.
        if (!ignoreColorSense) {
            vibrateLight()
        }

        imgDetail.completeNum.add(colorPanelItem.data.showNumber)

        // The item is marked for removal and its success animation. The ripple is passed the
        // auto-select flag and this mediator, and tells the guide when the color is complete.
        colorPanelItem.data?.let {
            it.isToRemove = true
            it.shouldPlaySuccessAnim = true
            it.isSelected = false
            panelView.startRipple(
                colorPanelItem, rippleTime, isAutoSelectEnabled, this@BeltaVoMediator
            ) {
                guideController.onColorComplete()
            }
        }

        progressFeedbackView?.updateProgress(currentProgress)

        LongPressGuideController.recordComplete()
    }

    /**
     * Shows or hides the color button with a scale animation.
     */
    fun animateToolbar(isShow: Boolean) {
        // Does nothing with the layout variant or a finished fragment. Hiding a button that is
        // already hidden (alpha 0) is skipped.
        if (!BeltaVoLayoutHelper.hasLayoutVariant() && !fragment.isFinished()) {
            if (!isShow && binding.colorButtonD.alpha == 0f) {
                return
            }
            fadeAnimator?.takeIf { it.isRunning }?.cancel()
            // One animator serves both directions. Showing scales by the fraction (0→1) and hiding
            // scales by the value (1→0). Alpha becomes 1 when a show starts and 0 when a hide
            // ends, and the enabled state follows isShow at the end.
            fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
                interpolator = if (isShow) createEaseOutBackInterpolator()
                else createEaseInOutSoftInterpolator()
                duration = if (isShow) 600L else 400L
                addUpdateListener { animation ->
                    updateFillScale(isShow, animation)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (isShow && !fragment.isDetachedOrGone()) {
                            binding.colorButtonD.alpha = 1f
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (!isShow) {
                            binding.colorButtonD.alpha = 0f
                        }
                        binding.colorButtonD.isEnabled = isShow
                    }
                })
                start()
            }
        }
    }

    private fun updateFillScale(show: Boolean, animation: ValueAnimator) {
        // For example, a show at fraction 0.25 scales to 0.25, and a hide at value 0.75 scales to
        // 0.75.
        val fp = if (show) {
            animation.animatedFraction
        } else {
            animation.animatedValue as Float
        }

        if (!fragment.isDetachedOrGone()) {
            binding.colorButtonD.scaleX = fp
            binding.colorButtonD.scaleY = fp
        }
    }

    companion object {
        private const val TAG = "BeltaVo"
        /**
         * Read when the class loads, shared by every instance, and refreshed by each initPanels.
         */
        private var colorSenseEnabled = SettingsPrefs.isColorSenseEnabled()
        /**
         * The test value is read once per process.
         */
        private val colorPlayingFirst by lazyValue {
            ABTestManager2.getString("color_playing_first_number") == "a"
        }

        /**
         * Count kept in preferences, with a default of 0. publishProgressChange raises it for
         * completed pictures.
         */
        fun getCompleteCount(): Int = PrefsStore.getInt("complete_pic_count", 0)

        fun isColorPlayingFirst(): Boolean = colorPlayingFirst

        fun isColorSenseEnabled(): Boolean = colorSenseEnabled
    }
}
