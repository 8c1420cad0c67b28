/*
 * Accepts error and debug log calls but writes nothing: error message lambdas always run, and
 * debug message lambdas run only when enabled.
 */
package app.security

/**
 * 日志记录器
 */
class Logger2(private val isEnabled: Boolean = false) {

    fun logError(
        tag: String,
        throwable: Throwable? = null,
        message: () -> String = { "" }
    ) {
        // 仅求值消息，不输出
        message()
    }

    fun logDebug(
        tag: String,
        throwable: Throwable? = null,
        message: () -> String = { "" }
    ) {
        if (isEnabled) {
            message()
        }
    }
}
