/*
 * Wraps a suspending load in a LiveData that emits a LoadingResult first, then either the
 * caller-built success result or an ErrorResult, and ends with a LoadedResult on both paths.
 */
package app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.http.ErrorResult
import app.http.LoadedResult
import app.http.LoadingResult
import app.http.Resource
import app.http.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("UNCHECKED_CAST")
fun <T> resourceLiveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L,
    successResource: (data: T) -> SuccessResult<T>,
    block: suspend () -> T
): LiveData<Resource> {
    return liveData(context, timeoutInMs) {
        try {
            emit(LoadingResult())
            var data: T? = null
            // 避免因为 block 做了网络访问等耗时操作，阻塞了主线程
            withContext(Dispatchers.IO) {
                data = block()
            }
            val successResult = successResource(data as T)
            emit(successResult)
            emit(LoadedResult())
        } catch (e: Exception) {
            // Any Exception from block or from successResource ends up here, so observers see an
            // ErrorResult followed by the same closing LoadedResult as on success.
            emit(ErrorResult(e))
            emit(LoadedResult())
        }
    }
}
