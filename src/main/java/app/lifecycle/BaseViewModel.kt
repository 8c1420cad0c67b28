/*
 * Gives view models one shared resource stream plus two LiveData kinds that only the view model
 * can write: TimedLiveData, which hands each observer only values set after it subscribed, and
 * BaseLiveData, which acts like plain LiveData. launchData runs a suspend block in viewModelScope
 * and merges each Resource it yields into resource. The setter extensions cast back to the private
 * mutable classes the factory methods create.
 */
package app.lifecycle

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extensions.resourceLiveData
import app.http.Resource
import app.http.SuccessResult


open class BaseViewModel : ViewModel() {

    //全局结果 LiveData（固定类型 Resource）
    val resource: MediatorLiveData<Resource> = MediatorLiveData()


    protected fun <T> createLiveData(): TimedLiveData<T> = TimedMutableLiveData<T>()

    protected fun <T> createBaseLiveData(): BaseLiveData<T> = ValueLiveData<T>()

    protected fun <T> createBaseLiveData(value: T): BaseLiveData<T> = ValueLiveData<T>(value)

    /**
     * 执行 [block]，并把生成的 Resource 转发到 [resource]
     */
    fun <T> launchData(successResource: (T) -> SuccessResult<T>, block: suspend () -> T) {
        val liveData = resourceLiveData(
            viewModelScope.coroutineContext,
            successResource = { successResource(it) },
            block = { block() }
        )
        // Each call adds a new source; as with any MediatorLiveData, it is only observed while
        // resource has an active observer.
        resource.addSource(liveData) { resource.value = it }
    }

    /**
     * The cast holds for values made by createLiveData, which returns a TimedMutableLiveData.
     */
    protected fun <T> TimedLiveData<T>.setTimedValue(data: T) {
        (this as TimedMutableLiveData).setValue(data)
    }

    protected fun <T> BaseLiveData<T>.setBaseValue(data: T) {
        (this as ValueLiveData).setValue(data)
    }

    @JvmName("setBaseValueOf")
    protected fun <T> setBaseValue(liveData: BaseLiveData<T>, data: T) = liveData.setBaseValue(data)

    /**
     * 只向观察者分发其订阅之后设置的值的 LiveData
     */
    sealed class TimedLiveData<T> : LiveData<T>() {
        private var lastUpdateMillis = 0L

        private val observerMap = HashMap<Observer<in T>, Observer<in T>>()

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // A proxy is made once per observer and keeps its subscription time, so observing
            // again later still uses the first time.
            val proxy = observerMap.getOrPut(observer) {
                val now = SystemClock.elapsedRealtime()
                Observer<T> { value: T ->
                    if (now < lastUpdateMillis) {
                        observer.onChanged(value)
                    }
                }
            }
            super.observe(owner, proxy)
        }

        override fun removeObserver(observer: Observer<in T>) {
            val it = observerMap.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                // LiveData removes observers by the proxy when the owner is destroyed, so a match
                // on either the caller's observer or the proxy drops the entry.
                if (entry.key == observer || entry.value == observer) {
                    super.removeObserver(entry.value)
                    it.remove()
                }
            }
        }

        override fun setValue(value: T) {
            // postValue ends in setValue on the main thread, so posted values are timed too.
            lastUpdateMillis = SystemClock.elapsedRealtime()
            super.setValue(value)
        }
    }

    private class TimedMutableLiveData<T> : TimedLiveData<T>() {
        public override fun postValue(value: T) {
            super.postValue(value)
        }
        public override fun setValue(value: T) {
            super.setValue(value)
        }
    }

    private class ValueLiveData<T> : BaseLiveData<T> {
        constructor(value: T) : super(value)
        constructor() : super()

        public override fun postValue(value: T) {
            super.postValue(value)
        }
        public override fun setValue(value: T) {
            super.setValue(value)
        }
    }

    sealed class BaseLiveData<T> : LiveData<T> {
        constructor(value: T) : super(value)
        constructor() : super()
    }
}
