/*
 * Defines a downloader contract with a header-only call returning timing and headers, and
 * downloads to a file, with or without a timeout. Each download returns a task pairing the URL
 * with a deferred result that holds the elapsed time and the output file.
 */
package download

import java.io.File
import kotlin.time.Duration
import kotlinx.coroutines.Deferred

internal interface Downloader {
    suspend fun fetchCallData(url: String, timeout: Duration): Result<CallData>

    fun startDownload(
        url: String,
        outputFile: File,
        timeout: Duration
    ): DownloadTask

    fun startDownloadWithoutTimeout(url: String, outputFile: File): DownloadTask

    data class CallData(
        val executionTime: Duration,
        val headers: Map<String, List<String>>
    ) {
        fun getHeader(key: String, default: String? = null): String? {
            // Only the first value of a repeated header is used; a missing key or an empty list
            // yields the default.
            return headers[key]?.firstOrNull() ?: default
        }

        fun getLongHeader(key: String, default: Long? = null): Long? {
            // A value that does not parse as a Long, such as "12kB", also falls back to the
            // default.
            return headers[key]?.firstOrNull()?.toLongOrNull() ?: default
        }

        fun getContentLength(): Long? {
            return getLongHeader("Content-Length")
        }

        fun getContentType(): String? {
            return getHeader("Content-Type")
        }
    }

    data class DownloadData(
        val executionTime: Duration,
        val output: File
    )

    data class DownloadTask(
        val url: String,
        val deferred: Deferred<Result<DownloadData>>
    )
}
