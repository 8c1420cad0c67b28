/*
 * Drives Logger2 and FileLogger against a real logs directory. After init, logs past the retention
 * time are gone and a crash passed to the default uncaught-exception handler ends up in the log.
 * Lines below the store level are not kept. The second test flushes between writes and reads
 * everything back through the zip from exportLogs, so no line may be lost across flushes.
 */
package app.logging2

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipInputStream
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileLoggerTest {
    @Test
    fun crashIsWrittenToTheLogAndOldLogsAreCleaned() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "logs").apply { mkdirs() }
        // Twenty days old, past the 14-day retention, so it must be deleted, while recent.log
        // stays.
        val old = File(dir, "old.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20)) }
        val recent = File(dir, "recent.log").apply { writeText("y") }
        // As ZCLogger.cleanOldLogs starts it: nothing printed, INFO and up kept 14 days, 128 MiB.
        Logger2.init(9, 4, dir, TimeUnit.DAYS.toMillis(14), 128L * 1024 * 1024)
        Logger2.getLogger("Test").i("tag", "kept")
        Logger2.getLogger("Test").d("tag", "below the store level")
        // The default handler is called directly, so the crash is logged without the test thread
        // dying.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))

        assertFalse(old.exists())
        assertTrue(recent.exists())
        // recent.log is the test's own file, so it is left out. Only what the logger wrote is
        // searched.
        val text = dir.listFiles()!!.filter { it.name.endsWith(".log") && it != recent }.joinToString { it.readText() }
        assertTrue(text, text.contains("boom") && text.contains("kept"))
        assertFalse(text.contains("below the store level"))
    }

    @Test
    fun flushesInOneSecondKeepEveryLog() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "logs").apply { mkdirs() }
        Logger2.init(9, 4, dir, TimeUnit.DAYS.toMillis(14), 128L * 1024 * 1024)
        FileLogger.flush()
        Logger2.getLogger("Test").i("tag", "first")
        FileLogger.flush()
        Logger2.getLogger("Test").i("tag", "second")
        FileLogger.flush()
        var text = ""
        // The range 0 to Long.MAX_VALUE covers every log. Each zip entry is read in full and the
        // entries are joined into one string.
        Logger2.exportLogs(0L, Long.MAX_VALUE) { zip ->
            text = ZipInputStream(zip!!.inputStream()).use { z -> generateSequence { z.nextEntry }.joinToString { z.readBytes().decodeToString() } }
        }
        FileLogger.flush()
        assertTrue(text.contains("first") && text.contains("second"))
    }
}
