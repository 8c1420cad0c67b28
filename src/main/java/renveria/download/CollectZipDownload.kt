/*
 * Finds, unpacks or downloads a topic's colour zip on a background coroutine and reports the
 * resulting local paths to a callback on the main thread. Each of the two job fields holds at most
 * one running coroutine, and starting a new one cancels an active predecessor. loadSubTopicDetail
 * reads the selected id, fetches its detail and hands the returned file URL to downloadTopic.
 * findLocalPaths is checked before and after unzipping to decide what gets reported. addLocalTopic
 * separately prepends a built-in topic when the topic manager counts none.
 */
package renveria.download

import android.text.TextUtils
import app.beltavo.ColorFlowFiles
import app.http.HttpClient
import app.log.Log
import app.res.StringIds
import app.storage.FileUtils
import app.storage.HashUtil
import app.storage.PrefsStore
import app.storage.ZipUtils
import collect.CollectTopicManager
import com.minovex.App
import com.minovex.bussiness.NetService
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.collect.entity.Topic
import com.minovex.bussiness.common.timestamp.UserTimestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import skin2.SkinHelper
import java.io.FileOutputStream
import java.io.InputStream

object CollectZipDownload {

    /**
     * Holds only the latest download; downloadTopic replaces it and cancelDownload stops it only
     * while it is still active.
     */
    private var downloadJob: Job? = null

    fun cancelDownload() {
        if (downloadJob?.isActive == true) {
            downloadJob?.cancel()
        }
    }

    /**
     * With an empty id, returns a default list: the skin dark directory when skins are supported,
     * then the literal "Dark". Otherwise returns at most one path, preferring the light zip file
     * and falling back to the dark one; returns null when neither exists, which callers read as
     * needing an unzip or a download. Example: only the dark file exists, so the result is a
     * one-element list holding its absolute path.
     */
    fun findLocalPaths(id: String): ArrayList<String>? {
        val paths = ArrayList<String>()
        if (TextUtils.isEmpty(id)) {
            if (SkinHelper.isSupported) {
                paths.add(SkinHelper.darkSkinDir)
            }
            paths.add("Dark")
            return paths
        }
        val lightZip = ColorFlowFiles.getLightZipFile(id)
        val darkZip = ColorFlowFiles.getDarkZipFile(id)
        if ( lightZip.exists() && darkZip.exists()) {
            paths.add(lightZip.absolutePath)
        } else if (lightZip.exists()) {
            paths.add(lightZip.absolutePath)
        } else if (darkZip.exists()) {
            paths.add(darkZip.absolutePath)
        }
        return if (paths.size > 0) paths else null
    }

    /**
     * The callback's Boolean is true only for the single notice that a network download is
     * starting, and that notice always carries null paths. Every later report carries false, and
     * null paths in those reports mean failure.
     */
    fun downloadTopic(url: String, id: String, callback: ((ArrayList<String>?, Boolean) -> Unit)? = null) {
        if (downloadJob?.isActive == true) {
            downloadJob?.cancel()
        }
        downloadJob = GlobalScope.launch {
            // The zip name comes from a hash of the URL, so a new URL for the same id finds no
            // existing zip and is downloaded.
            val materialName = HashUtil.hashName(url)
            val materialFile = ColorFlowFiles.getZipFile(id, materialName)

            if (materialFile.exists()) {
                Log.error("downloadZip", "download-->zip-->is exists")
                val localPath = findLocalPaths(id)
                if (localPath != null) {
                    Log.error("downloadZip", "download-->zip-->is have path")
                    withContext(Dispatchers.Main){
                        callback?.invoke(localPath, false)
                    }
                    return@launch
                } else {
                    // The zip is present but nothing extracted was found, so it is extracted
                    // again; if that fails or still finds nothing, control falls through to a
                    // fresh download.
                    val unzip = ZipUtils.unzip(materialFile, ColorFlowFiles.getTopicDir(id).absolutePath)
                    Log.error("downloadZip", "download-->unzip--->$unzip")
                    if (unzip) {
                        val newLocalPath = findLocalPaths(id)
                        if (newLocalPath != null) {
                            withContext(Dispatchers.Main){
                                callback?.invoke(newLocalPath, false)
                            }
                            return@launch
                        }
                    }
                }
            }

            // Reached only when no usable local result was found.
            withContext(Dispatchers.Main){
                callback?.invoke(null, true)
            }

            Log.error("downloadZip", "download-->zip-->start")
            // The topic directory is emptied before fetching, so no earlier extracted files remain
            // to satisfy findLocalPaths.
            FileUtils.clearDir(ColorFlowFiles.getTopicDir(id))
            val downloadFile = ColorFlowFiles.getZipFile(id, materialName)
            val request: Request = Request.Builder()
                .url(url)
                .build()
            val call = HttpClient.instance.createClient().newCall(request)
            var inputStream: InputStream? = null
            var outStream: FileOutputStream? = null
            try {
                val response = call.execute()
                // An unsuccessful status or a message equal to "error" stops here; any other
                // response body is written to the file.
                if (!response.isSuccessful || TextUtils.equals(response.message, "error")) {
                    response.close()
                    Log.error("downloadZip", "download-->zip-->error")
                    withContext(Dispatchers.Main){
                        callback?.invoke(null, false)
                    }
                    return@launch
                }
                // A null body throws here; the catch below reports it as a failure like any other
                // exception.
                inputStream = response.body!!.byteStream()

                outStream = FileOutputStream(downloadFile, true)
                // Copies the body in 2048-byte chunks until read returns -1 at end of stream.
                val buf = ByteArray(2048)
                var len: Int
                while (inputStream.read(buf).also { len = it } != -1) {
                    outStream.write(buf, 0, len)
                }
                outStream.flush()
            } catch (e: Exception) {
                Log.error("downloadZip", "download zip error-->" + e?.message)
                withContext(Dispatchers.Main){
                    callback?.invoke(null, false)
                }
                return@launch
            } finally {
                // Runs on every exit from the try, including the early returns, so both streams
                // are closed.
                inputStream?.close()
                outStream?.close()
            }

            Log.error("downloadZip", "download-->success")
            val unzip = ZipUtils.unzip(downloadFile, ColorFlowFiles.getTopicDir(id).absolutePath)
            Log.error("downloadZip", "download-->unzip--->$unzip")
            if (unzip) {
                // This list can still be null after a successful unzip, in which case the callback
                // gets null with false.
                val newLocalPath = findLocalPaths(id)
                withContext(Dispatchers.Main){
                    callback?.invoke(newLocalPath, false)
                }
            } else {
                withContext(Dispatchers.Main){
                    callback?.invoke(null, false)
                }
            }
        }
    }

    private var subTopicJob:Job? = null
     /**
      * Cancels an active request job first, then returns early when no id is selected.
      */
     fun loadSubTopicDetail() {
        if(subTopicJob?.isActive == true) subTopicJob?.cancel()
        subTopicJob = GlobalScope.launch {
            // The stored day is compared with days since first open; the default of -1 means the
            // first call always goes to the network.
            val lastDay = PrefsStore.getInt("now_day_sub_topic_detail_key", -1)
            val day = UserTimestamp.getDaysSinceFirstOpen()
            val id = PrefsStore.getString("is_current_select_id","")
            if (id.isNullOrEmpty()) return@launch
            try {
                // Go to the network once per day, otherwise only use the cached response
                val subTopic =
                    NetService.service.getSubTopicDetail(id, if (lastDay != day) {
                        "normal"
                    } else {
                        "only-if-cached"
                    }
                    )
                if (subTopic?.data != null) {
                    if (lastDay != day)
                        // The day is stored only after data arrives, so a failed or empty response
                        // lets the next call try the network again.
                        PrefsStore.putInt("now_day_sub_topic_detail_key", day)
                    // Starts downloadTopic without a callback, which also cancels any download
                    // already running.
                    subTopic.data?.main_color_file?.let { downloadTopic(it, id) }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Only when the topic count is zero, builds one local topic holding a single centered
     * sub-topic and inserts it at index 0; a null list is left alone, and exceptions are ignored.
     */
    fun addLocalTopic(originInfo: MutableList<Topic>?) {
        try {
            if (CollectTopicManager.totalTopicCount == 0) {
                val subList = ArrayList<SubTopic>()
                val subTopic = SubTopic(
                    null,
                    "",
                    "",
                    null,
                    null,
                    "center",
                    App.utils.getApplication().getString(StringIds.sub_topic_test_c_title),
                    0,
                    null,
                    null
                )
                subList.add(subTopic)

                val topic = Topic(
                    "", "",
                    subList, App.utils.getApplication().getString(StringIds.topic_lotus_title)
                )
                // Marks the inserted topic as a local item rather than one from the server.
                topic.isLocalItem = true
                originInfo?.add(0, topic)
            }
        } catch (e: Exception) {
        }
    }
}
