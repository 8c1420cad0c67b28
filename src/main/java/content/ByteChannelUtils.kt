/*
 * Mirrors a read channel into a new one from a writer coroutine, reporting each running byte total
 * and the expected length, which may be null, to the listener. The copy is closed with the
 * source's close cause, so readers of the returned channel see the same failure or normal end.
 */
package content

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import io.ktor.utils.io.pool.ByteArrayPool
import progress.ProgressListener

// Copies this channel into a new one, reporting the total bytes copied so far to the listener.
internal fun ByteReadChannel.observeByteChannel(
    context: CoroutineContext,
    contentLength: Long?,
    listener: ProgressListener
): ByteReadChannel {
    return GlobalScope.writer(context, autoFlush = true) {
        val bufferPool = ByteArrayPool
        val buffer = bufferPool.borrow()
        try {
            var bytesSent = 0L
            while (!this@observeByteChannel.isClosedForRead) {
                val copied = this@observeByteChannel.readAvailable(buffer)
                if (copied <= 0) continue
                channel.writeFully(buffer, 0, copied)
                bytesSent += copied
                // After chunks of 4096 and 1000 bytes, the listener gets 4096 and then 5096.
                listener.onProgress(bytesSent, contentLength)
            }
            val closedCause = this@observeByteChannel.closedCause
            channel.close(closedCause)
            // An empty source still reports progress once.
            if (closedCause == null && bytesSent == 0L) {
                listener.onProgress(bytesSent, contentLength)
            }
        } finally {
            // Returns the borrowed buffer to the pool even when copying throws.
            bufferPool.recycle(buffer)
        }
    }.channel
}
