package app.storage

import java.io.File
import net.lingala.zip4j.ZipFile

object ZipUtils {
    /** Unzips into [destDir], with [password] for an encrypted zip; false on any error. */
    fun unzip(zip: File, destDir: String, password: CharArray? = null): Boolean = try {
        ZipFile(zip, password).use { it.extractAll(destDir) }
        true
    } catch (e: Exception) {
        false
    }
}
