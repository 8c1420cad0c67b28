/*
 * Installs a process-wide uncaught exception handler that saves crash reports to files and later
 * uploads them in batches. install first uploads pending reports when uploading is enabled, then
 * wraps the existing default handler once. uncaughtException saves a report and then passes the
 * throwable on to the wrapped handler whenever one exists.
 */
package crashreport

import com.facebook.internal.Utility
import graph.batch.AppInfo
import graph.batch.HttpResponse
import java.io.File
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import reporting.CrashLog
import reporting.CrashReport
import reporting.CrashReportUtils

class CrashReportHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Only throwables that shouldReport accepts are logged and saved; the saved files are sent
        // on a later install.
        if (CrashReportUtils.shouldReport(throwable)) {
            CrashLog.record(throwable)
            val crashReport = CrashReport.Builder.build(throwable, CrashReport.ReportType.CrashReport)
            crashReport.save()
        }
        val handler = this.previousHandler
        // Delegating keeps whatever the previous default handler did; when there was none, the
        // method just returns.
        if (handler != null) {
            handler.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private val TAG: String = CrashReportHandler::class.java.canonicalName
        private var instance: CrashReportHandler? = null

        @Synchronized
        fun install() {
            // The upload runs on every install call, even when the handler is already installed.
            if (AppInfo.isUploadEnabled()) {
                CrashReportHandler.uploadCrashReports()
            }
            if (CrashReportHandler.instance != null) {
                CrashReportHandler.TAG
                return
            }
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            CrashReportHandler.instance = CrashReportHandler(defaultHandler)
            Thread.setDefaultUncaughtExceptionHandler(CrashReportHandler.instance)
        }

        private fun uploadCrashReports() {
            if (Utility.isDataProcessingRestricted()) {
                return
            }
            val files: Array<File> = CrashReportUtils.listReportFiles()
            val validReports: List<CrashReport> = files.map({ file -> CrashReport.Builder.load(file) }).filter({ report -> report.isValid() })
            val sortedReports = validReports.sortedWith(object : Comparator<CrashReport> {
                override fun compare(o1: CrashReport, o2: CrashReport): Int = o1.compareWith(o2)
            })
            // Only the first five reports are sent
            val array = JSONArray()
            // Reports are ordered by compareWith before the slice is taken. With fewer than five
            // reports the range shrinks, and with none it is empty and an empty array is sent.
            for (i in 0..min(sortedReports.size, 5) - 1) {
                array.put(sortedReports[i])
            }
            CrashReportUtils.sendReports("crash_reports", array) { response: HttpResponse ->
                try {
                    if (response.getError() == null) {
                        if (response.getJsonObject()?.getBoolean("success") == true) {
                            // On a reply whose success flag is true, every valid loaded report is
                            // cleared, including any beyond the five sent. An error, a false or
                            // missing flag, or a JSONException keeps them all.
                            for (clearer in sortedReports) {
                                clearer.clear()
                            }
                        }
                    }
                } catch (ignored: JSONException) {
                }
            }
        }
    }
}
