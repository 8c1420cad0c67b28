/*
 * Computes MD5 digests as lowercase hex, two digits per byte, so 32 characters each, of a string's
 * UTF-8 bytes or of a file's contents; URL file names use the string form.
 */
package app.storage

import java.io.File
import java.security.MessageDigest

object HashUtil {
    fun md5(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    fun md5(file: File): String = hex(md5Bytes(file))

    fun md5Bytes(file: File): ByteArray {
        val md = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buf = ByteArray(8192)
            // Streams the file 8 KB at a time; read returning -1 at end of file ends the loop.
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        return md.digest()
    }

    /** A file name for a URL: the MD5 of the URL. */
    fun hashName(url: String): String = md5(url)

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
