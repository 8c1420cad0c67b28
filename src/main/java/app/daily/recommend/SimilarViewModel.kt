/*
 * Loads either a list of pictures similar to a given one or daily recommended data, publishing the
 * result through similarState and raising loadingState for the duration. loadData builds a flow
 * whose body runs on IO and whose start, each and completion steps update the live data.
 * Completion clears loading, fires events only if the load was not cancelled, and forgets the job
 * only if it is still the latest one. cancelLoad stops the latest job and clears similarState,
 * which lets the next similar load hit the network again.
 */
package app.daily.recommend

import android.content.res.Resources
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.abtest.ABTestManager2
import app.lifecycle.BaseViewModel
import app.util.ErrorReporter
import com.minovex.bussiness.NetService
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.preview.finish.SimilarImagesView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class SimilarViewModel : BaseViewModel() {
    companion object {
        fun isDailyRecEnabled(): Boolean {
            return ABTestManager2.isFlagOn("daily_rec")
        }

        /**
         * Returns null for a null owner; otherwise the instance kept in that owner's store, so
         * callers with the same owner share one.
         */
        fun getInstance(activity: ViewModelStoreOwner?) =
            activity?.let { ViewModelProvider(it).get(SimilarViewModel::class.java) }
    }

    val loadingState: BaseLiveData<Boolean> = createBaseLiveData(false)
    val similarState: BaseLiveData<SimilarContentState?> = createBaseLiveData()

    // fired when a load finishes without having been cancelled
    val events: TimedLiveData<Any> = createLiveData()

    private var loadJob: Job? = null

    override fun onCleared() {
        viewModelScope.cancel()
    }

    /**
     * A new call does not cancel a running load; loadJob is overwritten, so cancelLoad reaches
     * only the newest one.
     */
    fun loadData(resources: Resources, paintId: String, isDaily: Boolean) {
        loadJob = flow<SimilarContentState?> {
            if (!isDaily) {
                loadDataForSimilar(paintId).let {
                    emit(it)
                }
            } else {
                emit(getDailyRecommendData(resources, paintId, true))
            }
        }
            .catch {
                ErrorReporter.report(it)
            }
            .flowOn(Dispatchers.IO)
            .onStart {
                loadingState.setBaseValue(true)
            }
            .onEach {
                similarState.setBaseValue(it)
            }
            .onCompletion {
                loadingState.setBaseValue(false)
                // The running job is taken from the coroutine context, since loadJob may already
                // belong to a newer load. A cancelled job still completes, but it fires no event.
                val job = currentCoroutineContext()[Job]
                if (job?.isCancelled == false) events.setTimedValue(Any())
                if (loadJob === job) loadJob = null
            }
            .launchIn(viewModelScope)
    }

    private suspend fun loadDataForSimilar(paintId: String): SimilarContentState.PaintListState? {
        val entities = mutableListOf<ImgEntityList>()
        // When a state is already held, no request is made and an empty list is returned, which
        // onEach then publishes over the old state.
        if (similarState.value != null) return SimilarContentState.PaintListState(entities)
        val imgEntityListResult = NetService.service.fetchSimilarData(
            paintId, SimilarImagesView.getSimilarSource()
        )
        val paints = imgEntityListResult?.data?.content
        if (!paints.isNullOrEmpty()) {
            val stateMap = ImgStateHelper.buildImgStateMap(paints)
            paints.forEach { p ->
                p.imgEntity?.id?.let {
                    if (stateMap[it] == null) {
                        // tag where the entry came from and the picture it was found for
                        p.dataFrom = 5

                        p.sourcePicId = paintId

                        ImgStateHelper.applyImgState(stateMap, p.imgEntity)
                        entities.add(p)
                    }
                }
            }
        }
        return SimilarContentState.PaintListState(entities)
    }

    fun cancelLoad() {
        // The cancelled job completes without firing events.
        loadJob?.cancel()
        similarState.setBaseValue(null)
    }
}
