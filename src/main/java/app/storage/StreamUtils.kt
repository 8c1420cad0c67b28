package app.storage

import java.io.Closeable

object StreamUtils {
    /** Closes, ignoring null and any error on close. */
    @JvmStatic
    fun closeQuietly(c: Closeable?) {
        try {
            c?.close()
        } catch (_: Exception) {
        }
    }
}
