package app.storage

import java.io.File
import java.util.zip.ZipInputStream

object ZipUtils {
    /** Unzips into [destDir]; false on any error or on an entry that would land outside it. */
    fun unzip(zip: File, destDir: String): Boolean = try {
        val root = File(destDir).canonicalFile
        ZipInputStream(zip.inputStream().buffered()).use { zin ->
            while (true) {
                val entry = zin.nextEntry ?: break
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path + File.separator)) return false
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zin.copyTo(it) }
                }
            }
        }
        true
    } catch (e: Exception) {
        false
    }
}
