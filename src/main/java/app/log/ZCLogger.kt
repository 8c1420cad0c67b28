package app.log

import android.app.Application
import android.os.Build
import android.util.Base64
import app.abtest.ABTestManager2
import app.event.LogUploadStatusMonitorEvent
import app.extensions.send
import app.http.HttpClient
import app.http.OkHttpConfig
import app.image3.AppScopes
import app.storage.FileUtils
import app.logging2.Logger2
import app.storage.HashUtil
import app.storage.longPref
import app.storage.stringPref
import app.userid.UserId2
import app.util2.withIo
import com.minovex.App
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Singleton that turns a remote config string into a log report. reportThrottled exports recent
 * logs as a zip and copies it to the cache. launchReport then gets an upload authorization, PUTs
 * the file and posts an error-context record. Each attempt sends one status event.
 */
object ZCLogger {

    private const val TAG = "ZCLogger"

    /**
     * Parsed once, on first access, from the stored abConfig, and the result (null included) is
     * cached for the process. So loadAbConfig changes parsing only if it runs before this is first
     * read.
     */
    private val reportConfig: Config? by lazy {
        parseReportConfig()
    }

    private val apiService: OkHttpClient by lazy {
        createApiService()
    }

    /**
     * Non-null while an upload chain is in flight, so reportThrottled returns early during
     * uploads. It is cleared inside withIo once every step has passed, or after the third failed
     * attempt.
     */
    private var reportJob: Job? = null
    /**
     * Persisted in preferences, so the value fetched by loadAbConfig survives restarts and is what
     * parseReportConfig reads. Null or "off" disables reporting.
     */
    private var abConfig: String? by stringPref("ZCLoggerConfig", null)
    /**
     * Persisted start time of the last export. It drives both the throttle and the durations in
     * status events. The default 0 lets the first call pass the throttle.
     */
    private var lastReportTime: Long by longPref("ZCLoggerLastReportTime", 0)

    /**
     * Does nothing when reporting is off. Otherwise it sets up Logger2's on-disk store under
     * filesDir/logs, kept for 14 days and capped at 128 * 1024 * 1024 = 134217728 bytes.
     */
    fun cleanOldLogs(app: Application) {
        reportConfig ?: return

        Logger2.init(
            printLevel = 9,
            storeLevel = 4,
            storePath = File(app.filesDir, "logs"),
            storeTime = TimeUnit.DAYS.toMillis(14),
            storeSize = 128L * 1024 * 1024
        )
    }

    /**
     * Stores the AB-test value. It only reaches reportConfig if reportConfig has not been read yet
     * in this process.
     */
    fun loadAbConfig() {
        abConfig = ABTestManager2.getString("tech_log_report")
        // reads the stored value back once
        abConfig
    }

    fun reportThrottled(reason: String) {
        if (reportJob != null) {
            return
        }

        val config = reportConfig ?: return

        // With config "24,6", a call 23 hours after lastReportTime is dropped, while one 24 or
        // more hours later exports the last 6 hours. With the fallback frequency Int.MAX_VALUE,
        // the limit is about 7.7e15 ms, far above any epoch time, so every call is throttled.
        val current = System.currentTimeMillis()
        // at most one report per `frequency` hours
        if (current - lastReportTime < TimeUnit.HOURS.toMillis(config.frequency.toLong())) {
            Log.info(TAG, "report: 频控")
            return
        }

        // Stamped before the export starts, so a second call during zipping is throttled even
        // though reportJob is still null.
        lastReportTime = System.currentTimeMillis()
        Logger2.exportLogs(
            startTime = current - TimeUnit.HOURS.toMillis(config.duration.toLong()),
            endTime = current
        ) {
            handleZipResult(reason, it)
        }
    }

    /**
     * A null zip means the export failed. One failed event with stage "zip" is sent and nothing is
     * uploaded.
     */
    private fun handleZipResult(reason: String, out: File?) {
        if (out == null) {
            LogUploadStatusMonitorEvent()
                .setDuration(((System.currentTimeMillis() - lastReportTime) / 1000).toInt())
                .setFailedStage("zip")
                .setUploadStatus(1)
                .setAttemptIndex(1)
                .setSize(0)
                .send()
            return
        }


        // The upload reads this cache copy, not the exported file.
        val target = File(App.application.cacheDir, out.name)
        FileUtils.copyFile(out, target)
        launchReport(reason, target, 1)
    }

    /**
     * The stage is set before each step, so an exception leaves the event naming the step that
     * threw. On failure, attempts 1 and 2 launch the next attempt as a new coroutine that replaces
     * reportJob.
     */
    private fun launchReport(reason: String, out: File, retry: Int) {
        reportJob = AppScopes.mainScope.launch {
            var event = LogUploadStatusMonitorEvent().setSize(out.length().toInt())
                .setAttemptIndex(retry)
            try {
                withIo {
                    event.setFailedStage("sign")
                    val auth = requestUploadAuth(out)
                    event.setFailedStage("upload")
                    uploadFile(auth, out)
                    event.setFailedStage("sync")
                    sendErrorContext(auth, reason)
                    // "void" marks that every step completed.
                    event.setFailedStage("void")
                    reportJob = null
                }
                event.setUploadStatus(0)
                Log.info(TAG, "report: success")
            } catch (e: Throwable) {
                event.setUploadStatus(1)
                Log.error(TAG, "report: error", e)
                if (retry < 3) {
                    Log.error(TAG, "report: retry $retry", e)
                    launchReport(reason, out, retry + 1)
                } else {
                    reportJob = null
                }
            } finally {
                // Measured from lastReportTime in whole seconds, so it includes export, copying
                // and earlier attempts.
                event.setDuration(((System.currentTimeMillis() - lastReportTime) / 1000).toInt())
                    .send()
            }
        }
    }

    /**
     * Sends the zip's MD5 and expects a signed upload URL and a server file path. A non-2xx reply,
     * or data missing url or filepath, throws, and launchReport records that as stage "sign".
     */
    private fun requestUploadAuth(out: File): ReportAuth {
        val req = Request.Builder().url("https://monitor.logs.example/mmo/v1/sign-upload")
            .post(
                JSONObject()
                    .put("content_type", "application/zip")
                    .put("md5", HashUtil.md5(out))
                    .put("ext", "zip")
                    .put("prefix", "user_log").toString()
                    .toRequestBody("application/json".toMediaType())
            ).build()

        val resp = apiService.newCall(req).execute()
        if (!resp.isSuccessful) {
            resp.close()
            error("auth 请求异常: (${resp.code})${resp.message}")
        }

        // A missing body is parsed as "{}", which yields a null data object and so throws below.
        val body = JSONObject(resp.body?.string() ?: "{}").optJSONObject("data")
        if (body == null || !body.has("url") || !body.has("filepath")) {
            error("auth 数据异常: $body")
        }
        return ReportAuth(body.optString("url"), body.optString("filepath"))
    }

    /**
     * PUTs the raw zip to the signed URL. The content-md5 header carries the Base64 of the binary
     * digest, and the host header comes from that URL.
     */
    private fun uploadFile(auth: ReportAuth, out: File) {
        val req = Request.Builder().url(auth.url)
            .run {
                val md5 = Base64.encodeToString(HashUtil.md5Bytes(out), Base64.NO_WRAP)
                header("content-md5", md5)
            }
            .run {
                header("host", auth.url.toHttpUrl().host)
            }
            .put(
                out.asRequestBody("application/zip".toMediaType())
            ).build()

        // use closes the response whether or not the status check throws.
        apiService.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                error("upload 请求异常: (${resp.code})${resp.message}")
            }
        }
    }

    private fun sendErrorContext(auth: ReportAuth, reason: String) {
        val now = System.currentTimeMillis()
        // timestamp and client_time come from the same instant. client_time is formatted in the
        // device's default time zone.
        val req =
            Request.Builder().url("https://monitor.logs.example/mmo/v1/error-context")
                .header("appid", App.application.packageName)
                .header("app-version", "2.2.11")
                .header("build", "3026")
                .header("country", Locale.getDefault().country)
                .header("language", Locale.getDefault().language)
                .header("manufacturer", Build.MANUFACTURER)
                .header("model", Build.MODEL)
                .header("os", "Android")
                .header("os_ver", Build.VERSION.SDK_INT.toString())
                .header("userid", UserId2.instance.getUserId().toString())
                .post(
                        JSONObject()
                            .put("timestamp", now)
                            .put(
                                "client_time",
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    Locale.US
                                ).format(now)
                            )
                            .put("type", "userlog")
                            .put("detail", auth.filepath)
                            .put("title", "t")
                            .put("summary", "s")
                            .put("additional", JSONObject().put("reason", reason).toString())
                            .toString()
                            .toRequestBody("application/json".toMediaType())
                ).build()

        apiService.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                error("report 请求异常: (${resp.code})${resp.message}")
            }
        }
    }

    /**
     * "24,6" gives frequency 24 and duration 6. Since find searches anywhere, "x12,3y" gives 12
     * and 3. A string without two comma-separated numbers falls back to Int.MAX_VALUE and 0.
     */
    private fun parseReportConfig(): Config? {
        val value = abConfig
        if (value == null || value == "off") {
            return null
        }

        // expected format: "<frequency hours>,<duration hours>"
        val groups = Regex("(\\d+),(\\d+)").find(value)?.groupValues
        return Config(
            frequency = groups?.get(index = 1)?.toInt() ?: Int.MAX_VALUE,
            duration = groups?.get(index = 2)?.toInt() ?: 0
        )
    }

    /**
     * Built lazily once and shared by all three requests.
     */
    private fun createApiService(): OkHttpClient {
        return HttpClient.instance
            .createClient(
                config = OkHttpConfig(
                    disableCacheInterceptor = true,
                    disableSignParameterInterceptor = true
                )
            )
    }

    /**
     * url is the signed PUT destination. filepath is the server reference sent as detail in the
     * error context.
     */
    private data class ReportAuth(val url: String, val filepath: String)

    /**
     * Both values are in hours.
     */
    private data class Config(val frequency: Int, val duration: Int)
}
