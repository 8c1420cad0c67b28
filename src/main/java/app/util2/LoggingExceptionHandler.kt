/*
 * A coroutine exception handler that prints the stack trace of each uncaught exception and then
 * sends it to ErrorReporter.
 */
package app.util2

import app.util.ErrorReporter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

//用于打印调试，及上报到线上。
class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        ErrorReporter.report(exception)
    }
}
