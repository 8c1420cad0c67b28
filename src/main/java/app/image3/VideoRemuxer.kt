package app.image3

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMuxer
import java.io.File
import java.nio.ByteBuffer

/** Rewrites a picture's animation video for sharing: every track copied as is, its times moved to start at 0. */
object VideoRemuxer {
    /** False when the input can't be read or written out; the caller then shares the input itself. */
    fun modifyVideoTime(input: File, output: File): Boolean {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(input.absolutePath)
            val m = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4).also { muxer = it }
            val tracks = (0 until extractor.trackCount).associateWith { extractor.selectTrack(it); m.addTrack(extractor.getTrackFormat(it)) }
            if (tracks.isEmpty()) return false
            m.start()
            val buffer = ByteBuffer.allocate(1 shl 20)
            val info = MediaCodec.BufferInfo()
            var firstTime = -1L
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                if (firstTime < 0) firstTime = extractor.sampleTime
                info.set(0, size, (extractor.sampleTime - firstTime).coerceAtLeast(0), extractor.sampleFlags)
                m.writeSampleData(tracks.getValue(extractor.sampleTrackIndex), buffer, info)
                extractor.advance()
            }
            m.stop()
            true
        } catch (e: Exception) {
            false
        } finally {
            extractor.release()
            runCatching { muxer?.release() }
        }
    }
}
