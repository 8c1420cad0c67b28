/*
 * Loads a detail record with its pictures, works out from each picture's progress whether the
 * activity is finished, and fills display fields on the record's content. loadData builds a cold
 * flow that runs on the IO dispatcher. In that flow, fetchDetail tries a cache-only request first,
 * then the network. updatePaintStates reapplies stored image state, and the map step computes the
 * completion state, writes it to the challenge database when it changed, and fills display fields.
 * saveLocalEntity then stores an achievement entity. refreshUi recomputes only the display fields,
 * from the stored activity record.
 */
package aldatix.detail

import androidx.lifecycle.viewModelScope
import app.database.AppDatabaseHolder
import app.lifecycle.BaseViewModel
import app.res.StringIds
import app.storage.DateUtils
import app.util2.LoggingExceptionHandler
import app.aldatix.AldaTixHelper
import com.minovex.App
import com.minovex.bussiness.NetService
import com.minovex.bussiness.active.ActivityRecordData
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.aldatix.bean.AldaTixDetail
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AldaTixDetailViewModel : BaseViewModel() {

    /**
     * Written on the IO dispatcher by fetchDetail and read by updateLocalData on the caller's
     * thread; it becomes true once a network fetch was needed.
     */
    @Volatile
    private var loading = false

    /**
     * Takes seconds. Zero returns "0" at once. For 3725 s: hour is 1, mod is 125/60.0 ≈ 2.08,
     * which rounds up to minute 3, giving the hour-and-minute string.
     */
    private fun formatFinishTime(time: Long): String {
        if (time == 0L) {
            return "0"
        } else {
            val hourSeconds = 60 * 60L // 一小时的秒数

            val mod = time % hourSeconds / 60.0;

            val hour = time / hourSeconds
            // Partial minutes round up, so 30 s becomes 1 minute. The coerceAtLeast(1) calls below
            // also turn exactly 7200 s into 2 hours 1 minute.
            val minute = Math.ceil(mod).toInt()
            return if (hour > 0) {
                App.getApplication().getString(
                    StringIds.finish_time_minute_hour, hour.toString(), minute.coerceAtLeast(
                        1
                    ).toString()
                )
            } else {
                App.getApplication()
                    .getString(StringIds.finish_time_minute, minute.coerceAtLeast(1).toString())
            }
        }
    }

    private fun saveActiveRecord(
        aldaTixDetail: AldaTixDetail,
        activeData: ActivityRecordData?,
        activeState: Int,
        picUpdateTime: Long
    ) {
        // A null record has a null status, which never equals an Int, so the first pass always
        // saves.
        if (activeData?.status != activeState) {
            AldaTixHelper.saveActivityProgress(
                aldaTixDetail.content?.id, activeData, picUpdateTime, 0, 0, activeState
            )
        }
    }

    private fun updateContentState(
        detail: AldaTixDetail,
        activeData: ActivityRecordData?,
        activeState: Int,
        picUpdateTime: Long
    ) {
        // With no stored record, counts show zero. A state of 1 still marks the content complete,
        // dated by the latest picture sync time.
        if (activeData == null) {
            detail.content?.isComplete = false
            detail.content?.colorTime = formatFinishTime(0)
            detail.content?.colorCount = "0"
            if (activeState == 1) {
                detail.content?.isComplete = true
                detail.content?.completeTime = "- " + DateUtils.format(picUpdateTime) + " -"
            }
        } else {
            // Duration and colour count come from the stored record, and the completion date uses
            // the record's lastModifiedTime rather than picUpdateTime.
            detail.content?.colorTimeSecond = activeData.paintDuration ?: 0
            detail.content?.colorTime = formatFinishTime(activeData.paintDuration ?: 0)
            detail.content?.colorCount = (activeData.paintColorCount ?: 0).toString()
            if (activeState == 1) {
                detail.content?.isComplete = true
                detail.content?.completeTime =
                    "- " + DateUtils.format(activeData.lastModifiedTime ?: 0L) + " -"
            } else {
                detail.content?.isComplete = false
            }
        }
    }

    fun loadData(id: String): Flow<AldaTixDetail?> {
        // Both are assigned inside the map lambda and reset for each emitted value.
        var activeState: Int
        var picUpdateTime: Long
        if (id.isEmpty()) {
            return flow { emit(null) }
        }
        val flow = flow {
            emit(fetchDetail(id))
        }.onEach {
            updatePaintStates(it)
        }.map {
            // 1: every picture finished, 2: at least one picture still in progress
            activeState = 1
            picUpdateTime = 0
            it?.apply {
                val paintState = LinkedHashMap<String?, Boolean>()
                val paintIdList = mutableListOf<String>()

                content?.paintState = paintState

                paintList?.forEach {
                    val progress = it.imgEntity?.resource?.progress ?: 0f
                    val syncTime = it.imgEntity?.resource?.getSyncTime() ?: 0
                    // Pictures without an id share the key "void", so the map keeps one entry for
                    // them while the list holds each one.
                    val imgId = it.imgEntity?.id ?: "void"
                    paintIdList.add(imgId)
                    if (progress < 100) {
                        paintState[imgId] = false
                        activeState = 2
                    } else {
                        paintState[imgId] = true
                    }
                    // Keeps the largest sync time; sync times 5, 9 and 7 give 9.
                    picUpdateTime = syncTime.coerceAtLeast(picUpdateTime)
                }
                content?.paintIdList = paintIdList
                content?.imgEntityList = paintList
                val activeData =
                    AppDatabaseHolder.instance.database.getChallengeDao().findActivity(id)
                saveActiveRecord(it, activeData, activeState, picUpdateTime)
                updateContentState(it, activeData, activeState, picUpdateTime)
            }
            it
        }.onEach {
            saveLocalEntity(it)
        }.catch {
            it.printStackTrace()
            emit(null)
        }.flowOn(Dispatchers.IO)
        return flow

    }

    private fun saveLocalEntity(detail: AldaTixDetail?) {
        val content = detail?.content
        // Stores an entity only when createLocalEntity returns one.
        if (content?.createLocalEntity() != null) {
            AppDatabaseHolder.instance.database.getAchievementDao().save(content.createLocalEntity()!!)
        }
    }


    fun refreshUi(detail: AldaTixDetail): Flow<AldaTixDetail?> {
        return flow<AldaTixDetail?> {
            val activeData =
                detail.content?.id?.let { AppDatabaseHolder.instance.database.getChallengeDao().findActivity(it) }
            // Without a record, the state defaults to 2, in progress, and the time to 0.
            val activeState = activeData?.status ?: 2
            val picUpdateTime = activeData?.lastModifiedTime ?: 0
            updateContentState(detail, activeData, activeState, picUpdateTime)
            // Collectors receive the detail no sooner than 800 ms after collection starts.
            delay(800)
            emit(detail)
        }.catch {
            it.printStackTrace()
            emit(null)
        }.flowOn(Dispatchers.IO)
    }


    private suspend fun fetchDetail(id: String): AldaTixDetail? {
        // Passes the only-if-cached directive, so this first response can only come from the
        // cache; null data leads to a normal network request.
        var data = NetService.service.getAldaTixDetail("only-if-cached", id)?.data
        if (data == null) {
            loading = true
            data = NetService.service.getAldaTixDetail(id = id)?.data
        }

        return data
    }

    fun updateLocalData(id: String) {
        // Skips the background request once fetchDetail has already gone to the network.
        if (loading)
            return
        viewModelScope.launch(
            LoggingExceptionHandler(CoroutineExceptionHandler.Key)
                .plus(Dispatchers.IO)
        ) {
            NetService.service.getAldaTixDetail(id = id)?.data
        }
    }

    private fun updatePaintStates(remoteData: AldaTixDetail?) {
        val paintList = remoteData?.paintList ?: emptyList()
        // Builds the state map from the whole list before applying it to each picture's image
        // entity; a null record gives an empty list.
        val oldStates = ImgStateHelper.buildImgStateMap(paintList)
        paintList.forEach {
            ImgStateHelper.applyImgState(oldStates, it.imgEntity)
        }
    }

}
