/*
 * Builds an AES-encrypted zip with zip4j in a temporary directory. It then checks that
 * ZipUtils.unzip reports false for a wrong password or a missing archive, and true for the right
 * password, with the entry's text extracted intact.
 */
package app.storage

import java.io.File
import java.nio.file.Files
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ZipUtilsTest {

    @Test
    fun encryptedPackageUnzipsOnlyWithItsPassword() {
        val dir = Files.createTempDirectory("zip").toFile()
        val src = File(dir, "data.txt").apply { writeText("cells") }
        val zip = File(dir, "pkg.zip")
        ZipFile(zip, "pw".toCharArray()).use {
            it.addFile(src, ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.AES })
        }
        // The wrong password is tried first, and each attempt gets its own output directory, so
        // the later extraction cannot pick up files from the failed one.
        assertFalse(ZipUtils.unzip(zip, File(dir, "bad").path, "no".toCharArray()))
        assertTrue(ZipUtils.unzip(zip, File(dir, "out").path, "pw".toCharArray()))
        assertEquals("cells", File(dir, "out/data.txt").readText())
        assertFalse(ZipUtils.unzip(File(dir, "missing.zip"), File(dir, "x").path))
    }
}
