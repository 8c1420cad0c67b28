/*
 * Runs a keyword search on the IO dispatcher and turns the result into a list of image entries,
 * keeping only those whose progress is not above zero. An empty or missing result, and any
 * exception thrown by the request or the mapping, reach the collector as null.
 */
package app.search

import app.lifecycle.BaseViewModel
import com.minovex.bussiness.NetService
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SearchViewModel: BaseViewModel() {
    fun loadData(key: String): Flow<List<ImgEntityList>?> = flow<List<ImgEntityList>?> {
        emit(
            NetService.service
                .search(key)?.data?.content
        )
    }.map {
        if (it.isNullOrEmpty()) {
            return@map null
        }
        // The state map is built once from the whole list and applied to each entity before its
        // progress is read, so the filter below judges the state after applyImgState.
        val imgStateMap = ImgStateHelper.buildImgStateMap(it)
        ArrayList<ImgEntityList>().apply {
            it.forEach { entity ->
                entity.imgEntity.let { imgEntity ->
                    ImgStateHelper.applyImgState(imgStateMap, imgEntity)
                    // Only images that have not been started yet are kept
                    if (!((imgEntity?.resource?.progress ?: 0f) > 0f)) {
                        this.add(entity)
                    }
                }
            }
        }
    }.catch {
        it.printStackTrace()
        emit(null)
    }.flowOn(Dispatchers.IO)
}
