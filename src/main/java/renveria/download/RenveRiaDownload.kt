/*
 * Downloads animation files into a per-id cache, shares one download among all callers asking for
 * the same URL, and cancels downloads for other URLs. getCacheOfDownload returns the cached file
 * if it exists. Otherwise, under a lock on downloadMap, it marks every other in-flight URL
 * cancelled and reuses or creates a lazily started shared flow whose single emission is the
 * download result. downloadToFile streams the response into a temp file, checks cancellation and
 * length, then moves it onto the target. Session launches this with a bounded number of attempts,
 * and the restriction flags come once from an AB test string.
 */
package renveria.download

import app.abtest.ABTestManager2
import android.content.Context
import app.beltavo.ColorFlowFiles
import app.files.moveFile
import app.http.HttpClient
import app.http.OkHttpConfig
import app.image3.AppScopes
import app.log.Log
import app.storage.NetworkUtils
import app.util2.catchingLaunch
import app.util2.lazyValue
import app.util2.withIo
import com.minovex.bussiness.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

object RenveRiaDownload {
    /**
     * The AB value is read only on first access and kept for the life of this object, so later
     * changes from ABTestManager2 are not picked up.
     */
    private val globalKeyLazy = lazy { globalKey() }
    private val globalKeyValue: String by globalKeyLazy

    private fun globalKey() = ABTestManager2.getStringOrEmpty("global_animated_pic")

    /**
     * In limited mode both restriction checks return false whatever the AB group; otherwise group
     * "a" or "b" restricts, and only "a" counts as strict.
     */
    private fun isRestrictedDevice(): Boolean {
        if(HomeActivity.isLimitedMode()){
            return false
        }
        return globalKeyValue == "a" || globalKeyValue == "b"
    }

    private fun isStrictlyRestrictedDevice(): Boolean {
        if(HomeActivity.isLimitedMode()){
            return false
        }
        return globalKeyValue == "a"
    }

    private val restrictedLazy = lazyValue { isRestrictedDevice() }

    /**
     * AB 分组为 a 或 b 时限制动图
     */
    val isRestricted: Boolean by restrictedLazy

    /**
     * AB 分组为 a 时完全限制动图
     */
    val isStrictlyRestricted: Boolean by lazyValue {
        isStrictlyRestrictedDevice()
    }

    private fun createClient(): OkHttpClient {
        return HttpClient.instance.createClient(OkHttpConfig(
            disableCacheInterceptor = true
        ))
    }

    /**
     * Built on first use with the cache interceptor disabled, then shared by all downloads.
     */
    private val clientLazy = lazy {
        createClient()
    }

    private val client: OkHttpClient by clientLazy

    /**
     * Keyed by URL, each value pairs the cancel flag polled by downloadToFile with the shared
     * result flow that every waiter for that URL collects. The true argument makes iteration
     * follow access order, and every read or write happens under synchronized(downloadMap).
     */
    private val downloadMap =
        LinkedHashMap<String, Pair<AtomicBoolean, SharedFlow<Result<File>>>>(2, 0.75f, true)

    /**
     * 获取缓存的目标文件，如果不存在就下载到缓存
     */
    suspend fun getCacheOfDownload(id: String, url: String): File? {
        // Returns null without downloading when ColorFlowFiles gives no target file for this id.
        val animFile = ColorFlowFiles.getAnimFile(id) ?: return null

        if (animFile.exists()) {
            Log.info("RenveRiaDownload", "download: 就绪 $url $animFile")
            return animFile
        }
        // The exists check is repeated inside the lock because another caller may have moved the
        // file into place between the first check and taking the lock.
        val pair = synchronized(downloadMap) {
            if (animFile.exists()) {
                Log.info("RenveRiaDownload", "download: 就绪 $url $animFile")
                return animFile
            }

            // 只保留当前 url 的下载，其余的标记为取消
            downloadMap.entries.forEach {
                // Sets true on every other URL so its loop stops at the next read, and false on
                // this URL, which revives an entry an earlier call had marked cancelled.
                it.value.first.set(it.key != url)
            }

            downloadMap.getOrPut(url) {
                val cancelFlag = AtomicBoolean(false)
                // The download runs once on the IO dispatcher; SharingStarted.Lazily starts it at
                // the first collector, and replay 1 hands later collectors the same Result.
                cancelFlag to flow {
                    emit(withContext(Dispatchers.IO) {
                        try {
                            downloadToFile(cancelFlag, url, animFile)
                            Result.success(animFile)
                        } catch (e: Throwable) {
                            // Deletes the target on any failure so a later exists check cannot
                            // report it ready.
                            animFile.delete()
                            Result.failure(e)
                        } finally {
                            // Removing the entry lets the next request for this URL start a fresh
                            // download instead of replaying a finished result.
                            synchronized(downloadMap) { downloadMap.remove(url) }
                        }
                    })
                }.shareIn(AppScopes.mainScope, SharingStarted.Lazily, 1)
            }
        }

        Log.info("RenveRiaDownload", "download: 等待 $url")
        // Suspends until the shared download emits; getOrThrow rethrows a failure, such as
        // cancellation, to this caller.
        val result = pair.second.first()
        Log.info("RenveRiaDownload", "download: 完成 $url $result")
        return result.getOrThrow()
    }

    @Throws(IOException::class)
    private suspend fun downloadToFile(
        cancelFlag: AtomicBoolean,
        url: String,
        targetFile: File,
    ) {
        val call = client.newCall(Request.Builder().url(url).build())
        val response = call.execute()
        if (!response.isSuccessful) {
            response.close()
            // A non-successful response is closed first and reported with its code and message.
            throw IllegalStateException("请求异常: (${response.code})${response.message}")
        }
        val body = response.body!!
        // contentLength is -1 when unknown, so progress logs the raw byte count in that case and a
        // fraction otherwise, for example 4096 of 8192 bytes logs 0.5.
        val totalBytes = body.contentLength()
        var count = 0L
        val buffer = ByteArray(8 * 1024)
        val file = File.createTempFile("RenveRia", "")
        try {
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use {
                    var readCount = inputStream.read(buffer)
                    // The loop ends at end of stream or once the cancel flag is set, so a
                    // readCount other than -1 after it means the download was cancelled.
                    while (readCount != -1 && !cancelFlag.get()) {
                        count += readCount
                        if (totalBytes <= 0) {
                            Log.info("RenveRiaDownload", "download: 下载 $url $count")
                        } else {
                            Log.info(
                                "RenveRiaDownload",
                                "download: 下载 $url ${(count * 1F / totalBytes)}"
                            )
                        }
                        it.write(buffer, 0, readCount)
                        readCount = inputStream.read(buffer)
                    }
                    if (readCount != -1) {
                        throw IllegalStateException("下载已取消($count)")
                    }
                }
            }
            // Rejects truncated downloads when the length is known, so the target is
            // never replaced by partial data.
            if (totalBytes > 0 && totalBytes != count) {
                throw IllegalStateException("下载异常中止($count/$totalBytes)")
            }
            moveFile(file, targetFile)
        } finally {
            // Runs whether the move happened or an exception was thrown, so the temp file is not
            // left behind.
            file.delete()
        }
    }

    /**
     * 按需预备下载
     */
    class Session(
        private val ctx: Context,
        private val imgId: String,
        private val animation: String
    ) {
        /**
         * ready becomes true only when the download yields an existing file, and retryCount limits
         * how many jobs prepare will launch.
         */
        private var ready: Boolean = false
        private var job: Job? = null
        private var retryCount = 3

        /**
         * 未就绪、仍有重试次数、没有进行中的任务且有网络时开始下载
         */
        fun prepare() {
            if (ready || retryCount <= 0 || job != null || !NetworkUtils.isNetworkAvailable(ctx)) {
                return
            }
            job = AppScopes.mainScope.catchingLaunch {
                ready = withIo {
                    val r = getCacheOfDownload(imgId, animation)
                    r != null && r.exists()
                }
            }
            // Clearing job on completion lets a later prepare call launch again if attempts
            // remain.
            job?.invokeOnCompletion {
                onJobFinished(it)
            }
        }

        private fun onJobFinished(e: Throwable?) {
            job = null
            // Every finished job uses up one attempt, successful or not, so at most three jobs are
            // launched per Session.
            --retryCount
        }
    }
}
