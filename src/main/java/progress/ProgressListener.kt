package progress

/** Told how many bytes have gone so far, and of how many (null when unknown). */
fun interface ProgressListener {
    suspend fun onProgress(bytesSentTotal: Long, contentLength: Long?)
}
