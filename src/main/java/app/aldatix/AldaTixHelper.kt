/*
 * Tracks completion of AldaTix activity cards shown in a list and supplies sizing, color and
 * drawable helpers for those cards. collectAldaTixContents gathers each card's AldaTixContent into
 * one shared set and starts observing image change events once. Each event runs
 * calculateCompleteCard, which updates the matching contents on the main thread, posts the ids to
 * rebind through contentLiveData, then sets progressLiveData to the database count of completed
 * activities plus locally complete contents. Most public entry points first check
 * isAldaTixEnabled, which derives from an A/B test value, and progress rows are written from an IO
 * coroutine.
 */
package app.aldatix

import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.abtest.ABTestManager2
import app.beltavo.ColorSourceLoadHelper
import app.database.AppDatabaseHolder
import app.extensions.getSkinColor
import app.image3.AppScopes
import app.model.AldaTixEvent
import app.orientation.OrientationManager
import app.res.ColorResources
import app.ui2.ListItem
import app.util2.LoggingExceptionHandler
import app.util2.lazyValue
import app.util2.toPx
import app.util2.toPxFloat
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.active.ActivityRecordData
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import aldatix.card.AldaTixCardItem

object AldaTixHelper {
    /**
     * Guards registerColorObserver so observeForever is attached once; the shown code never resets
     * it or removes the observer.
     */
    private var isObserving = false

    /**
     * A set, so contents that are equal by AldaTixContent's equals are kept once; nothing shown
     * removes entries.
     */
    private val aldaTixContents = HashSet<AldaTixContent>()

    val contentLiveData = MutableLiveData<AldaTixEvent>()

    val progressLiveData = MutableLiveData<Int>()

    private val colorChangeObserver = Observer<ColorImgChangeEvent> {
        calculateCompleteCard(it)
    }

    /**
     * Returns false, leaving the content untouched, unless its paintIdList contains the event id
     * or any of the event's ids; e.g. paintIdList [a, b] with id c and ids [b] still matches. A
     * matched event of an unlisted type changes nothing but still returns true.
     */
    private suspend fun updateAldaTixContent(colorEvent: ColorImgChangeEvent, it: AldaTixContent): Boolean {
        val paintList = it.paintIdList ?: return false
        if (!paintList.contains(colorEvent.id)) {
            val ids = colorEvent.ids
            if (ids != null) {
                if (!ids.any { paintList.contains(it) }) {
                    return false
                }
            } else {
                return false
            }
        }
        // Restart and delete both clear the paint; completion events mark paints done, and
        // calculateLocalPaints runs off the main thread only once the whole content reports
        // complete.
        when (colorEvent.type) {
            "gallery_restart" -> {
                it.deletePaint(colorEvent.id)
            }
            "gallery_delete" -> {
                it.deletePaint(colorEvent.id)
            }
            "color_complete" -> {
                it.completePaint(colorEvent.id)
                if (it.isComplete) {
                    withContext(Dispatchers.Default) {
                        it.calculateLocalPaints()
                    }
                }
            }
            "color_sync_remote_complete" -> {
                val ids = colorEvent.ids
                if (ids != null) {
                    it.completePaint(*ids.toTypedArray())
                    if (it.isComplete) {
                        withContext(Dispatchers.Default) {
                            it.calculateLocalPaints()
                        }
                    }
                }
            }
        }
        return true
    }

    private fun createCornerShape(): RoundRectShape {
        // Ten dp converted to pixels and used for all eight radii, the x and y of each of the four
        // corners.
        val cornerRadius = toPxFloat(10)
        return RoundRectShape(floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius), null, null)
    }

    private fun registerColorObserver() {
        if (!isObserving) {
            isObserving = true
            ColorSourceLoadHelper.imgChangeLiveData.observeForever(colorChangeObserver)
        }
    }

    fun collectAldaTixContents(list: List<ListItem<*, *>>) {
        if (isAldaTixEnabled()) {
            registerColorObserver()
            list.forEach { dataItem ->
                if (dataItem is AldaTixCardItem) {
                    dataItem.data?.activityInfo?.let {
                        aldaTixContents.add(it)
                    }
                }
            }
        }
    }

    fun calculateCompleteCard(event: ColorImgChangeEvent? = null) {
        if (!isAldaTixEnabled()) return
        // Runs on Main so contents are updated and progressLiveData is set on the main thread;
        // toList takes a snapshot so later additions to the set don't affect this pass.
        AppScopes.globalScope.launch(Dispatchers.Main) {
            val list = aldaTixContents.toList()
            // Without an event, as when called directly, only the progress count below is
            // recomputed.
            event?.let {
                val needRebindIds = mutableSetOf<String>()
                list.forEach {
                    val changed = updateAldaTixContent(event, it)
                    if (changed) {
                        it.id?.let { id ->
                            needRebindIds.add(id)
                        }
                    }
                }
                if (needRebindIds.isNotEmpty()) {
                    contentLiveData.postValue(AldaTixEvent(needRebindIds))
                }
            }
            // Completed activities stored in the database for these ids plus contents complete
            // locally, each id counted once; e.g. 2 stored and 2 distinct local completes give 4.
            val count = withContext(Dispatchers.Default) {
                val db = AppDatabaseHolder.instance.database
                val footprintCount = db.getChallengeDao().countCompletedByIds(list.map {
                    it.id
                }.filterNotNull())
                val localCount = list.distinctBy { it.id }.count { it.isComplete }
                footprintCount + localCount
            }
            progressLiveData.value = count
        }
    }

    /**
     * Walks forward cyclically from the current image to the next one whose paintState isn't true.
     * Ids missing from paintState count as unpainted. Returns the id with the image at the same
     * index, Pair(null, null) when every image, the current one included, is painted, and null on
     * bad input, an unknown current id or any thrown error.
     */
    fun findNextUnfinishedImage(curImgId: String?, activityContent: Any?): Pair<String?, ImgEntityList?>? {
        val content = activityContent as? AldaTixContent ?: return null
        try {
            val paintIdList = content.paintIdList
            if (paintIdList.isNullOrEmpty()) return null
            val paintState = content.paintState
            if (paintState.isNullOrEmpty()) return null
            val size = paintIdList.size
            var index = paintIdList.indexOf(curImgId)
            if (index < 0) return null
            // Example: ids [a, b, c], state {a: true, b: true, c: false}, current a: index 1 is b,
            // painted, skipped; index 2 gives (c, image 2).
            repeat(size) {
                index += 1
                val nextId = paintIdList.getOrNull(index % size)
                val needPaint = nextId?.let {
                    !(paintState[it] ?: false)
                } ?: false
                // Skips to the next step of repeat, not out of the method.
                if (!needPaint) return@repeat
                val nextImg = content.imgEntityList?.getOrNull(index % size)
                return Pair(nextId, nextImg)
            }
            return Pair(null, null)
        } catch (e: Throwable) {
            // any failure while looking up the next image yields no result
        }
        return null
    }

    fun isAldaTixEnabled(): Boolean {
        // True when the "zen_life" value is 1 or more, since getAldaTixConfig subtracts 1; a value
        // of 0 gives -1 and disables everything.
        return getAldaTixConfig() >= 0
    }

    /**
     * Chosen once by screen level on first access: 64 dp large, 36 dp small, 10 dp otherwise.
     */
    val largeSpacingValue by lazyValue {
        when (App.utils.screenLevel()) {
            "large" -> toPx(64)

            "small" -> toPx(36)

            else -> toPx(10)
        }
    }

    val smallSpacing by lazyValue {
        when (App.utils.screenLevel()) {
            "large" -> toPx(16)

            "small" -> toPx(12)

            else -> toPx(6)
        }
    }

    /**
     * A null width falls back to the screen width. Tablets take 30% in landscape, capped at 53% of
     * the screen, and 50% in portrait; phones take 80%, e.g. 1080 px gives 864.
     */
    fun getItemWidth(width: Int?): Float {
        val rv = width ?: DisplayUtil.getScreenWidth()
        return if (App.utils.isTablet()) {
            if (OrientationManager.isLandscape()) {
                (rv * 0.3f).coerceAtMost(DisplayUtil.getScreenWidth() * 0.53f)
            } else {
                rv * 0.5f
            }
        } else {
            rv * 0.8f
        }
    }

    fun createProgressDrawable(colorStr: String?): LayerDrawable {
        val color = parseColorOrDefault(colorStr)
        // 创建背景
        val background = ShapeDrawable(createCornerShape())
        background.paint.color = getSkinColor(ColorResources.text_05)
        // 创建进度条
        val foreground = ShapeDrawable(createCornerShape())
        foreground.paint.color = color
        // Clipping from the start edge lets the drawable level, 0 to 10000, set how much of the
        // bar shows.
        val clip = ClipDrawable(foreground, Gravity.START, ClipDrawable.HORIZONTAL)

        val layerDrawable = LayerDrawable(arrayOf(background, clip))
        // These ids let a ProgressBar find the track and the progress layer.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.progress)
        return layerDrawable
    }

    fun createGradientDrawable(startColor: String?, endColor: String?): GradientDrawable {
        val startC = parseColorOrDefault(startColor)
        val endC = parseColorOrDefault(endColor)
        return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startC, endC))
    }

    fun getAldaTixConfig(): Int {
        return ABTestManager2.getInt("zen_life") - 1
    }

    fun isAldaTixVisible(): Boolean {
        return isAldaTixEnabled() && !ABTestManager2.hasKey("lib_list_hide_aldatix")
    }

    fun parseColorOrDefault(colorStr: String?): Int {
        // Null, empty and unparsable strings all fall back to the default color.
        if (colorStr.isNullOrEmpty()) {
            return App.utils.context.getColor(ColorResources.zen_life_default_color)
        }
        return try {
            Color.parseColor(colorStr)
        } catch (e: Throwable) {
            App.utils.context.getColor(ColorResources.zen_life_default_color)
        }
    }

    /**
     * Marks the image unpainted in the shared paintState, then saves status 2 with zero time, zero
     * colors and a modified time of 0.
     */
    fun onImageUnfinished(data: ImgDetailEntity) {
        if (!isAldaTixEnabled()) return
        if (data.relatedActivityId.isNullOrEmpty()) return
        if (data.activityContent is AldaTixContent) {
            (data.activityContent as? AldaTixContent)?.paintState?.let {
                it[data.id] = false
            }
            saveActivityProgress(data.relatedActivityId, null, 0L, 0, 0, 2)
        }
    }

    fun saveActivityProgress(
        activityId: String?,
        activeData: ActivityRecordData?,
        updateTime: Long,
        cosTime: Int,
        onceColorCompleteCount: Int,
        activeState: Int
    ) {
        if (activityId.isNullOrEmpty()) return
        val handler = LoggingExceptionHandler(CoroutineExceptionHandler)
        GlobalScope.launch(handler + Dispatchers.IO) {
            // Uses the given record, or else loads one by id; time and color counts are added to
            // the stored values, null treated as 0, and the status is replaced.
            val record = activeData ?: AppDatabaseHolder.instance.database.getChallengeDao().findActivity(activityId)
            if (record != null) {
                val newDuration = (record.paintDuration ?: 0) + cosTime
                val newRecord = record.copy(
                    lastModifiedTime = updateTime,
                    paintDuration = newDuration,
                    paintColorCount = (record.paintColorCount ?: 0) + onceColorCompleteCount
                )
                newRecord.status = activeState
                AppDatabaseHolder.instance.database.getChallengeDao().saveActivity(newRecord)
            } else {
                // With no stored record a new one is created with the current time in seconds, and
                // the passed time and color counts are not applied.
                val newRecord = ActivityRecordData(activityId, "ZEN_LIFE", System.currentTimeMillis() / 1000, 0L, 0L, 0)
                newRecord.status = activeState
                AppDatabaseHolder.instance.database.getChallengeDao().saveActivity(newRecord)
            }
        }
    }
}
