package app.util2

import app.res.DimenIds
import com.minovex.App
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stays 1 until initDensity succeeds, so the conversions below return the input unchanged before
 * then.
 */
private var density = 1f

// Lazy without synchronization.
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun Int.toPx() = (this * density).toInt()

/**
 * Truncates rather than rounds: 3 * 2.625 = 7.875 gives 7.
 */
fun Int.toPxInt() = (this * density).toInt()

fun Float.toPx() = this * density

/**
 * Gives pixels, not dp, rounded down like toPxInt.
 */
val Int.dp: Int get() = toPxInt()

fun initDensity() {
    // A failed lookup leaves density at its previous value.
    runCatching {
        density = App.utils.getAppContext().resources.getDimension(DimenIds.s1)
    }
}

// The block gets the launched coroutine's scope as its receiver; failures go to LoggingExceptionHandler.
fun CoroutineScope.catchingLaunch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job = launch(LoggingExceptionHandler(CoroutineExceptionHandler) + context) {
    // Coroutines launched through this receiver are children of the returned Job, so cancelling it
    // cancels them.
    block(this)
}

suspend fun <T> CoroutineScope.withIo(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO, block)

suspend fun <T> CoroutineScope.withMain(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.Main, block)

// Its callers (the achievement v2 screens) set views, start animators and draw in it after withIo.
suspend fun <T> CoroutineScope.withDefault(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.Main, block)

/**
 * Both arguments are evaluated before the choice.
 */
inline fun <T> Boolean.pick(thisValue: T, elseValue: T) = if(this) thisValue else elseValue
