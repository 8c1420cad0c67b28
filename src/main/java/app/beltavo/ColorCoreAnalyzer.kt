/*
 * Reports analytics events for each step of a picture's life (show, click, start, complete, end,
 * download, share, like) and keeps per-day counters plus a running play-time total. The show and
 * click paths run on a global coroutine scope and check the gallery table through the DAO. Whether
 * a row is absent decides if a show event is sent, and the inserted row carries the tag, category
 * and position that later events reuse. The start, end, complete, download, share and like reports
 * work synchronously on an ImageEventEntity passed in. Start, end, download and share set that
 * entity's first-time flags in memory only. Each counter is written to prefs right after it
 * changes and is restored by loadDailyCounts when the stored day matches, while complete and end
 * also feed the play-time total that fires threshold events.
 */
package app.beltavo

import ad.AdAnalyzer
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.library.entity.ImgEntityList
import app.database.AppDatabaseHolder
import app.event.GrtPictime2200D7
import app.event.GrtPictime3300D30
import app.event.GrtPictime900D3
import app.event.GrtPictime9000D30
import app.event.PicClickEvent
import app.event.PicCompleteEvent
import app.event.PicDownloadEvent
import app.event.PicEndEvent
import app.event.PicLike
import app.event.PicShareEvent
import app.event.PicShowEvent
import app.event.PicStartEvent
import app.extensions.send
import app.guide.StarterGuide
import app.log.Log
import app.image3.AppScopes
import app.storage.PrefsStore
import app.storage.longPref
import app.testpic.event.TestPicEventReporter
import app.util2.pick
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All state lives in this one object, so every caller shares the same counters and time total; the
 * coroutines in click, dailyPicShow and show touch these fields from background dispatchers.
 */
object ColorCoreAnalyzer {

    /**
     * Persisted running total that sendPicTimeEvent adds to; the logged value and the threshold
     * checks are both derived from it.
     */
    var mAllPicTime by longPref(key = "mAllPicTime", default = 0L)
    /**
     * In-memory copy of mAllPicTime, loaded lazily so the pref is read only once per process;
     * stays null until the first sendPicTimeEvent call.
     */
    var mAllPicTimeCache: Long? = null

    /**
     * The show counter is incremented from several coroutines, so every increment is wrapped in
     * synchronized on this object; the click, start and end counters below have no such guard.
     */
    @Volatile
    private var showCount = 0

    // PicClickEvent
    private var clickCount = 0

    // PicStartEvent
    private var startCount = 0

    // PicEndEvent
    private var endCount = 0

    /**
     * Adds curPicTime to the stored total, then checks four independent thresholds against how
     * many days have passed since first open; several thresholds can match in one call, and each
     * report goes through reportAnalyzeOnce.
     */
    private fun sendPicTimeEvent(curPicTime: Int) {
        // The stored total is read into the cache only on the first call. After that, each call
        // adds curPicTime to the cached value and writes the result.
        if (mAllPicTimeCache == null) {
            mAllPicTimeCache = mAllPicTime
        }
        // The ?: 0L fallbacks only matter if the cache were cleared between the null check and
        // here; in the normal flow the cache is set just above.
        mAllPicTimeCache = (mAllPicTimeCache ?: 0L) + curPicTime
        mAllPicTime = mAllPicTimeCache ?: 0L
        // Divides by 60 and rounds up: a total of 61 gives (59 + 61) / 60 = 2, a total of 60 gives
        // 1, and 0 gives 0.
        val picTime =
            ((TimeUnit.MINUTES.toSeconds(1) - 1 + mAllPicTime) / 60)
        // Read once so the log line and all four checks use the same day count.
        val userDayCount = UserTimestamp.daysSinceFirstOpen
        Log.info(
            "ColorCoreAnalyzer",
            "sendPicTimeEvent",
            "picTime",
            picTime,
            "分钟",
            mAllPicTime,
            "秒",
            "userDayCount",
            userDayCount
        )

        // The checks are strict: with picTime exactly 900 nothing fires, while 901 on day 3 fires
        // this event and no others, because 901 is below 2200.
        if (userDayCount <= 3 && picTime > 900) {
            AdAnalyzer.reportAnalyzeOnce(GrtPictime900D3())
        }

        if (userDayCount <= 7 && picTime > 2200) {
            AdAnalyzer.reportAnalyzeOnce(GrtPictime2200D7())
        }
        if (userDayCount <= 30 && picTime > 3300) {
            AdAnalyzer.reportAnalyzeOnce(GrtPictime3300D30())
        }
        if (userDayCount <= 30 && picTime > 9000) {
            AdAnalyzer.reportAnalyzeOnce(GrtPictime9000D30())
        }

    }

    /**
     * Records a tap on a picture and sends a click event. On the first tap for an id it also
     * creates the gallery row and, one second later, may send a show event; on later taps it
     * updates the row only when the category or tag changed.
     */
    fun click(
        id: String,
        source: String,
        category: String?,
        pos: Int?,
        fromPage: String?
    ) {
        val mainHandler =
            CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace() }
        AppScopes.globalScope.launch(Dispatchers.IO + mainHandler) {
            // Only the daily_recommend page is kept as a dispatch tag; any other fromPage value
            // becomes null and leaves the stored tag untouched in the update branch.
            val fromTag = if (fromPage == "daily_recommend") {
                fromPage
            } else {
                null
            }
            StarterGuide.onPicClick()

            // A missing row means no show or click has been recorded for this id yet.
            var mImageEventEntity = AppDatabaseHolder.instance.database.getGalleryDao().getById(id)

            // A tap counts as first when there is no row yet, or the row exists but
            // first_clk_color was never set, which is the case for rows inserted by show or
            // dailyPicShow.
            val firstClick = mImageEventEntity?.first_clk_color == null
            clickCount++
            if (mImageEventEntity == null) {
                //第一次保持进入
                mImageEventEntity = ImageEventEntity(id, first_clk_color = false)
                mImageEventEntity.showPos = pos
                if (category != null) {
                    mImageEventEntity.category = category
                }
                mImageEventEntity.tag = fromTag
                // The show event and the insert are deferred by a second in a separate coroutine,
                // so the click event below is sent first, before this row exists in the database.
                AppScopes.globalScope.launch(Dispatchers.IO) {
                    delay(1000)
                    // The show event fires only if the row is still absent after the delay; if
                    // show or dailyPicShow inserted it in that second, that path has already
                    // counted the show and this one skips it.
                    val hasSaved = !AppDatabaseHolder.instance.database.getGalleryDao().existsById(id)
                    if (hasSaved) {
                        synchronized(this@ColorCoreAnalyzer) { showCount++ }

                        val event = PicShowEvent()
                        event.setSource(source)
                        event.setPicId(id)
                        event.setCount(showCount)
                        event.setRank("void")
                        event.setDispatchType(fromTag ?: "void")
                        event.setCategory("void")
                        event.send()
                        saveShowCount()
                    }
                    // The insert runs whether or not the show event was sent.
                    AppDatabaseHolder.instance.database.getGalleryDao().insert(mImageEventEntity)
                }
            } else {
                //非第一次涂色，需要重置一下mShowPos
                mImageEventEntity.showPos = pos
                // update db
                var needUpdate = false
                // The row is rewritten unless it is already marked clicked and the incoming
                // category either matches or is null or empty. For example, a stored category of
                // "a" with an incoming "b" updates the row, while an incoming null does not.
                if (!(mImageEventEntity.first_clk_color == false && (mImageEventEntity.category == category || category.isNullOrEmpty()))){
                    mImageEventEntity.first_clk_color = false
                    if (category != null) {
                        mImageEventEntity.category = category
                    }

                    needUpdate = true
                }
                // A daily_recommend origin always overwrites the stored tag, even if nothing else
                // changed.
                if (fromTag != null) {
                    mImageEventEntity.tag = fromTag
                    needUpdate =true
                }
                if (needUpdate){
                    AppDatabaseHolder.instance.database.getGalleryDao().update(mImageEventEntity)
                }

            }

            val event = PicClickEvent()
            event.setFirstAct(if (firstClick) "first" else "other")
            event.setPicId(id)
            event.setSource(source)
            event.setCount(clickCount)
            // The rank, tag and source-picture id come from the row as it stands after the insert
            // or update decisions above, whether or not it has been saved yet.
            event.setRank(mImageEventEntity.getRank())
            event.setDispatchType(mImageEventEntity.tag)
            event.setSourcePicId(mImageEventEntity.source_pic_id ?: "void")
            // Category is reported only for the library_scr source; every other source sends
            // "void".
            event.setCategory(if ("library_scr" == source) mImageEventEntity.category else "void")
            event.send()
            saveClickCount()
        }

    }


    /**
     * Records the first display of a picture from the daily feed: it inserts a row tagged
     * daily_recommend or daily with category "void", then sends a show event. Ids that already
     * have a row are ignored.
     */
    fun dailyPicShow(imgEntity: ImgEntity, source: String, tagSource: String) {
        val mainHandler =
            CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace() }
        AppScopes.globalScope.launch(Dispatchers.Default + mainHandler) {
            val id = imgEntity.id
            // The value is true when no row exists, so the insert and the event below happen only
            // once per id.
            val hasSaved = !AppDatabaseHolder.instance.database.getGalleryDao().existsById(id)
            val fromTag = if (tagSource == "daily_recommend") {
                "daily_recommend"
            } else {
                "daily"
            }
            // Here the row is inserted before the counter and event, unlike click, which sends
            // first and inserts afterwards.
            if (hasSaved) {
                AppDatabaseHolder.instance.database.getGalleryDao().insert(
                    ImageEventEntity(
                        id,
                        tag = fromTag,
                        category = "void"
                    )
                )
                synchronized(this@ColorCoreAnalyzer) { showCount++ }
                PicShowEvent()
                        .setSource(source)
                        .setPicId(id)
                        .setCount(showCount)
                        .setRank("void")
                        .setDispatchType(fromTag)
                        .setCategory("void").send()
                saveShowCount()
            }
        }

    }

    /**
     * Records the first display of a library picture in a given scene, inserting its row with a
     * dispatch tag and the category lib_ followed by fromTag. Missing entities or ids end the
     * coroutine silently.
     */
    fun show(
        imgEntityList: ImgEntityList, source: String, fromTag: String, pos: Int?
    ) {
        val mainHandler =
            CoroutineExceptionHandler { coroutineContext, throwable -> throwable.printStackTrace() }
        AppScopes.globalScope.launch(Dispatchers.Default + mainHandler) {//图片在这个场景第一次显示
            val imgEntity = imgEntityList.imgEntity ?: return@launch
            val id = imgEntity.id ?: return@launch
            val hasSaved = !AppDatabaseHolder.instance.database.getGalleryDao().existsById(id)
            if (hasSaved) {
                // Precedence: a test painting wins, then the dataFrom values 3 to 8, then the
                // bonus tag, and finally release_date decides between level and op.
                val tag: String = if (imgEntityList.isTestPaint()) {
                    "test"
                } else {
                    if (imgEntityList.dataFrom == 3) {
                        "exit_recommend"
                    } else if (imgEntityList.dataFrom == 7) {
                        "exit_recommend_1"
                    } else if (imgEntityList.dataFrom == 8) {
                        "exit_recommend_2"
                    } else if (imgEntityList.dataFrom == 4) {
                        "unfinish"
                    } else if (imgEntityList.dataFrom == 5) {
                        "finish_recommend"
                    } else if (imgEntityList.dataFrom == 6) {
                        "renovated_pic"
                    } else {
                        // Reached only for dataFrom values outside 3 to 8, for example 0 or null.
                        if (fromTag == "bonus") {
                            "ach"
                        } else {
                            val releaseDate =
                                imgEntityList.logic.release_date
                            // releaseDate为空的时候表示是因为等级解锁
                            if (releaseDate == null) {
                                "level"
                            } else {
                                "op"
                            }
                        }
                    }
                }
                // The stored category is built from fromTag, so a later click with a different
                // category will trigger the update branch in click.
                val mImageEventEntity = ImageEventEntity(
                    id,
                    tag = tag,
                    category = "lib_$fromTag",
                    source_pic_id = imgEntityList.sourcePicId
                )
                mImageEventEntity.showPos = pos
                AppDatabaseHolder.instance.database.getGalleryDao().insert(mImageEventEntity)
                synchronized(this@ColorCoreAnalyzer) { showCount++ }
                // 通用参数 : source, rank, picId, dispatch_type, count
                val event = PicShowEvent()
                event.setSource(source)
                event.setPicId(id)
                event.setCount(showCount)
                event.setRank(mImageEventEntity.getRank())
                event.setDispatchType(tag)
                event.setSourcePicId(mImageEventEntity.source_pic_id ?: "void")
                event.setCategory(if ("library_scr" == source) mImageEventEntity.category else "void")
                event.send()

                saveShowCount()

                // Test paintings also report to their own reporter, in addition to the normal show
                // event.
                if (imgEntityList.isTestPaint()) {
                    TestPicEventReporter.reportShow(id)
                }
            }
        }

    }

    /**
     * Sends a start event and bumps the start counter; a null entity is ignored without counting.
     */
    fun reportPicStart(imageEventEntity: ImageEventEntity?, source: String) {
        if (imageEventEntity == null) {
            return
        }
        startCount++
        val event = PicStartEvent()
        val firstStart = imageEventEntity.first_pic_start == null
        event.setFirstAct(if (firstStart) "first" else "other")
        event.setPicId(imageEventEntity.imgId)
        event.setDispatchType(imageEventEntity.tag)
        event.setSourcePicId(imageEventEntity.source_pic_id ?: "void")
        event.setCount(startCount)
        event.setRank(imageEventEntity.getRank())
        event.setCategory(if ("library_scr" == source) imageEventEntity.category else "void")
        event.setSource(source)
        event.send()
        // The flag is set only on this in-memory object after the event is built, so the first
        // start reports "first" and later starts on the same object report "other"; no database
        // write happens here.
        if (imageEventEntity.first_pic_start == null) {
            imageEventEntity.first_pic_start = false
        }
        saveStartCount()
    }


    /**
     * Sends a completion event with all the session metrics, then adds time to the running total;
     * a null entity sends nothing.
     */
    fun reportPicComplete(
        imageEventEntity: ImageEventEntity?,
        source: String,
        progress: Double,
        costTime: Int,
        costHint: Int,
        type: String,
        unSelectNum: Int,
        completeNum: Int,
        longTap: Int,
        tapPanel: Boolean,
        selbeViaIncentiveActiveCount: Int
    ) {
        imageEventEntity ?: return
        val event = PicCompleteEvent()
        event.setCostHint(costHint)
        event.setCostTime(costTime)
        // Completion is "first" while the entity has no recorded cost_time.
        event.setFirstAct(if (imageEventEntity.cost_time == null) "first" else "other")
        event.setPicId(imageEventEntity.imgId)
        event.setProgress(progress)
        event.setDispatchType(imageEventEntity.tag)
        event.setSourcePicId(imageEventEntity.source_pic_id ?: "void")
        event.setUnSelectNum(unSelectNum)
        event.setCompleteNum(completeNum)
        event.setLongTap(longTap)
        event.setIncentiveActiveCount(selbeViaIncentiveActiveCount)
        event.setTapPanel(if (tapPanel) "1" else "0")
        event.setCategory(if ("library_scr" == source) imageEventEntity.category else "void")
        event.setSource(source)
        event.setType(type)
        event.setNotDefaultTheme(if (!ThemeColors.isDefaultTheme()) "1" else "0")
        event.send()

        // Adds the entity's stored cost_time plus this session's costTime; for example, a stored
        // 120 and a costTime of 30 add 150 to the total.
        sendPicTimeEvent((imageEventEntity.cost_time ?: 0) + costTime)
    }


    /**
     * 作品下载，包括图片和视频
     */
    fun reportPicDownload(
        id: String?,
        imageEventEntity: ImageEventEntity?,
        isPicType: Boolean,
        source: String,
        template: String
    ) {
        // This runs even when the entity is null: firstAct is then null and reported as "first",
        // the dispatch type is null and the category falls back to "void".
        val event = PicDownloadEvent()
        val firstAct: Boolean? =
            if (isPicType) imageEventEntity?.first_download else imageEventEntity?.first_download_video
        event.setFirstAct(if (firstAct == null) "first" else "other")
        event.setPicId(id)
        event.setSource(source)
        event.setDispatchType(imageEventEntity?.tag)

        event.setSourcePicId(imageEventEntity?.source_pic_id ?: "void")
        event.setCategory(if ("library_scr" == source) imageEventEntity?.category ?: "void" else "void")
        event.setTemplate(template)
        event.setType(
            if (isPicType) {
                // Picture and video downloads keep separate flags, so the first download of each
                // type reports "first" independently.
                imageEventEntity?.first_download = true
                "download_pic"
            } else {
                imageEventEntity?.first_download_video = true
                "download_video"
            }
        )
        event.send()
    }

    /**
     * 分享，包括图片和视频
     */
    fun reportPicShare(
        id: String?,
        imageEventEntity: ImageEventEntity?,
        isPicType: Boolean,
        source: String,
        template: String
    ) {
        // Unlike download, a null id stops the share report entirely.
        id ?: return
        val event = PicShareEvent()
        val firstAct: Boolean? =
            if (isPicType) imageEventEntity?.first_share else imageEventEntity?.first_share_video
        event.setFirstAct(if (firstAct == null) "first" else "other")
        event.setPicId(id)
        event.setDispatchType(imageEventEntity?.tag)
        event.setSourcePicId(imageEventEntity?.source_pic_id ?: "void")
        event.setSource(source)
        event.setTemplate(template)
        event.setCategory(if ("library_scr" == source) imageEventEntity?.category ?: "void" else "void")
        event.setType(
            if (isPicType) {
                // Any non-null value counts as "already shared"; the flag is changed in memory
                // only.
                imageEventEntity?.first_share = true
                "share_pic"
            } else {
                imageEventEntity?.first_share_video = true
                "share_video"
            }
        )
        event.send()
    }


    /**
     * 点赞
     */
    fun reportPicLike(
        id: String,
        imageEventEntity: ImageEventEntity?,
        source: String?,
        isLike: Boolean
    ) {
        // Liking and unliking share one event type, told apart by the action name and a value of 1
        // or -1.
        val event = PicLike()
        event.setActName(isLike.pick("clk_like", "cancel_like"))
        event.setPicId(id)
        event.setSource(source)
        event.setActValue(isLike.pick(1, -1))
        event.setDispatchType(imageEventEntity?.tag)
        event.setSourcePicId(imageEventEntity?.source_pic_id ?: "void")
        event.setCategory(if ("library_scr" == source) imageEventEntity?.category ?: "void" else "void")

        event.send()
    }

    /**
     * Each save writes the current in-memory value under a fixed key, which loadDailyCounts reads
     * back.
     */
    private fun saveClickCount() {
        PrefsStore.putInt("pre_day_pic_click_count", clickCount)
    }

    private fun saveShowCount() {
        PrefsStore.putInt("pre_day_pic_show_count", showCount)
    }

    private fun saveStartCount() {
        PrefsStore.putInt("pre_day_pic_start_count", startCount)
    }

    private fun saveEndCount() {
        PrefsStore.putInt("pre_day_pic_end_count", endCount)
    }



    /**
     * Restores the counters only when the stored record day equals today's day count since first
     * open. On a new day it records the day and leaves the counters as they are, and the next save
     * overwrites the previous day's values.
     */
    fun loadDailyCounts() {
        val preRecordDay = PrefsStore.getInt("pre_core_record_day", -1)
        // For example, a stored day of 4 and today being 5 records 5 and skips the restore; a
        // stored day of -1 (never written) behaves the same way.
        if (preRecordDay < 0 || preRecordDay != UserTimestamp.daysSinceFirstOpen) {
            PrefsStore.putInt("pre_core_record_day", UserTimestamp.daysSinceFirstOpen)
        } else {
            showCount = PrefsStore.getInt("pre_day_pic_show_count", 0)
            clickCount = PrefsStore.getInt("pre_day_pic_click_count", 0)
            startCount = PrefsStore.getInt("pre_day_pic_start_count", 0)
            endCount = PrefsStore.getInt("pre_day_pic_end_count", 0)
        }
    }

    /**
     * Clears the in-memory counters and marks today as the record day; the stored count prefs are
     * replaced only on the next save of each counter.
     */
    fun resetDailyCounts() {
        showCount = 0
        clickCount = 0
        startCount = 0
        endCount = 0

        PrefsStore.putInt("pre_core_record_day", UserTimestamp.daysSinceFirstOpen)
    }

    /**
     * Sends an end event and adds the entity's cost_time to the running total; unlike start and
     * complete, the entity is not nullable.
     */
    fun reportPicEnd(imageEventEntity: ImageEventEntity, mSource: String) {
        endCount++
        val event = PicEndEvent()
        event.setCostHint(imageEventEntity.cost_hint ?: 0)
        // A missing cost_time is reported as -1 in the event, but counts as 0 when added to the
        // time total below.
        event.setCostTime(imageEventEntity.cost_time ?: -1)
        event.setFirstAct(if (imageEventEntity.first_pic_end == null) "first" else "other")
        event.setPicId(imageEventEntity.imgId)
        event.setDispatchType(imageEventEntity.tag)
        event.setSourcePicId(imageEventEntity.source_pic_id ?: "void")
        event.setCount(endCount)
        event.setRank(imageEventEntity.getRank())
        event.setCategory(if ("library_scr" == mSource) imageEventEntity.category else "void")
        event.setSource(mSource)
        event.send()
        sendPicTimeEvent(imageEventEntity.cost_time ?: 0)
        if (imageEventEntity.first_pic_end == null) {
            imageEventEntity.first_pic_end = false
        }
        saveEndCount()
    }
}
