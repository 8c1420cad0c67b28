/*
 * Keeps a map from music tags to lists of music entries and picks a playable entry for a tag. init
 * fills the map from a cached JSON file, then the bundled asset, then a blocking network fetch,
 * and adds a default tag when absent; later fetches only rewrite the cached file. searchReadyMusic
 * rotates through a tag's list using a position saved in prefs, accepts only bundled or already
 * downloaded entries, and starts background downloads for the rest on the first search of each
 * tag.
 */
package app.music

import android.text.TextUtils
import android.util.ArrayMap
import app.beltavo.ColorFlowFiles
import app.log.Log
import app.storage.AssetReader
import app.storage.MemoryInfo
import app.storage.PrefsStore
import com.google.gson.Gson
import com.minovex.App
import com.minovex.bussiness.NetService
import image.download.ImageDownloader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class MusicTagDataLoader {
    companion object {
        val DEFAULT_TAG = "default"
        /**
         * musicUrlType values in SearchResult: EMPTY_TYPE for no match, LOCAL_TYPE when path is a
         * bundled music name, PATH_TYPE when path is an absolute downloaded file path.
         */
        val PATH_TYPE = 2
        private const val LOCAL_TYPE = 1
        private const val EMPTY_TYPE = 0

    }

    /**
     * Null until init loads a config; init's fallback chain leaves it non-null, at worst an empty
     * map.
     */
    private var tagMusicMap: ArrayMap<String, List<String>>? = null
    /**
     * Set once a remote request returns without throwing, so fetchRemoteData makes at most one
     * successful request per instance.
     */
    private var remoteFetched = false
    val builtInMusicPairs by lazy { createBuiltInMusicList() }
    /**
     * URLs with a download in flight; guarded by its own monitor because download callbacks and
     * background coroutines touch it.
     */
    private val pendingDownloads = ArrayList<String>()
    /**
     * Tags whose missing music has already been queued for download, so each tag triggers that
     * pass once.
     */
    private val searchedTags = ArrayList<String>()
    /**
     * One shared no-match result; its pos of -1 is what getValidMusic tests for.
     */
    private val emptyResultLazy = lazy { createEmptyResult() }
    data class SearchResult(val originUrl: String, val path: String, val pos: Int, val musicUrlType: Int)

    private val emptyResult get() = emptyResultLazy.value
    /**
     * Cache of the last remote config; written by fetchRemoteData and read by init.
     */
    val configFile
        get() = File(MemoryInfo.getFilesDir(App.application), "music_tag.json")

    /**
     * Expects {"content": {tag: [url, ...]}}; empty input gives an empty map, and a parse or cast
     * error stops parsing but returns the tags already read.
     */
    private fun parseMusicTagJson(data: String): ArrayMap<String, List<String>> {
        val result = ArrayMap<String, List<String>>()
        if (TextUtils.isEmpty(data)) {
            Log.error(null, "[musictag] parse empty data, skip!")
            return result
        }
        try {
            val jsonObject = JSONObject(data)
            jsonObject.opt("content")?.let { content ->
                content as JSONObject
                content.keys().forEach { key ->
                    val urls = mutableListOf<String>()
                    val array = content.get(key) as JSONArray
                    for (i in 0 until array.length()) {
                        urls.add(array.get(i) as String)
                    }
                    result[key] = urls
                }
            }
        } catch (e: Exception) {
            Log.error(null, "[musictag] parse Error: $e")
        }
        return result
    }

    /**
     * Queues a download for each entry that is neither bundled nor on disk and not already
     * pending.
     */
    private fun downloadMissingMusic(tag: String, musicList: List<String>) {
        musicList.forEach { url ->
            val (exists, _) = findMusicLocation(url)
            if (!exists) {
                val file = getMusicFile(url, true)
                // add runs only when contains was false, inside one lock, so two callers cannot
                // start the same download.
                if (!file.exists() && synchronized(pendingDownloads) { !pendingDownloads.contains(url) && pendingDownloads.add(url) }) {
                    ImageDownloader.download(url, file) { success ->
                        synchronized(pendingDownloads) { pendingDownloads.remove(url) }
                        if (!success) {
                            Log.error("[musictag]", "$tag $url download Failure!")
                            // Deletes whatever was written so the next pass sees the file as
                            // missing and tries again.
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    // Starts after the last used position and returns the first entry that is bundled or already downloaded
    private fun pickValidMusic(musicList: List<String>, lastPos: Int): SearchResult {
        val size = musicList.size
        if (size == 0) return emptyResult
        // Example: 3 entries and lastPos 0 give startFrom 1 and the order 1, 2, 0; lastPos -1
        // (nothing saved) starts at 0, and a saved pos beyond the list wraps.
        val startFrom = (lastPos + 1) % size
        for (pos in 0 until size) {
            val targetPos = (pos + startFrom) % size
            val url = musicList[targetPos]
            val (exists, absolutePath) = findMusicLocation(url)
            // Bundled match: path holds the bundled name, not a file path.
            if (exists) return SearchResult(url, absolutePath, targetPos, LOCAL_TYPE)
            val file = getMusicFile(url, false)
            if (file.exists()) return SearchResult(url, file.absolutePath, targetPos, PATH_TYPE)
        }
        return emptyResult
    }

    private fun createEmptyResult() = SearchResult("", "", -1, EMPTY_TYPE)
    /**
     * Entries alternate remote name and bundled name; checkByMd5 matches name against remote
     * names, otherwise against bundled names, and either way returns the bundled name.
     */
    private fun findBuiltInMusic(name: String, checkByMd5: Boolean): Pair<Boolean, String> {
        for (i in 0 until builtInMusicPairs.size / 2) {
            val origin = builtInMusicPairs[2 * i]
            val fileName = builtInMusicPairs[2 * i + 1]
            if (if (checkByMd5) origin == name else fileName == name) {
                return true to fileName
            }
        }
        return false to ""
    }

    /**
     * Adds a default tag with two bundled names when the map lacks one, so isReady becomes true
     * once a map exists.
     */
    private fun applyDefaultTags() {
        tagMusicMap?.let {
            if (!it.containsKey(DEFAULT_TAG)) {
                ArrayList<String>().apply {
                    add("calm_3")
                    add("focus_2")
                    it[DEFAULT_TAG] = this
                }
            }
        }
    }

    // Pairs of remote file name and bundled music name
    private fun createBuiltInMusicList() = arrayOf(
        "77d17a88c8b9cf0e7785fe5e4d1ec47c", "zen_1",
        "c2a81c68155887181952a876c2d26b88", "xinlizhiliao_1",
        "5b074415aaffd14b6dacba522f6bd0e9", "calm_3",
        "987ff723aaa83d78d9da8136fbea09c9", "focus_2"
    )

    /**
     * Writes the response to configFile only; the in-memory map is unchanged, so new data is used
     * when init next reads the file. A request that throws leaves remoteFetched false and can be
     * retried, while a null response still counts as fetched.
     */
    private suspend fun fetchRemoteData(reason: String) {
        if (remoteFetched) {
            return
        }
        Log.debug(null, "[musictag] fetchRemoteData for $reason.......")
        var result = false
        try {
            val resultData = NetService.service.getTagMusic()
            remoteFetched = true
            resultData?.data?.let {
                val json = Gson().toJson(it)
                if (!TextUtils.isEmpty(json)) {
                    AssetReader.writeFile(configFile.absolutePath, json, false)
                    result = true
                }
            }
        } catch (e: Exception) {
            Log.error(null, "[musictag] loadRemote for $reason Error:.......$e")
        }
        Log.warn(null, "[musictag] loadRemote for $reason finish, result: $result")
    }

    /**
     * Returns false when the asset is missing or has no tags, leaving tagMusicMap untouched.
     */
    private fun loadAssetConfig(): Boolean {
        val asset = "music/music_tag.json"
        parseMusicTagJson(AssetReader.readAsset(App.application, asset)).apply {
            if (isNotEmpty()) {
                tagMusicMap = this
                return true
            }
        }
        Log.error(null, "[musictag] asset config file $asset Error!")
        return false
    }

    private fun loadConfigFile(
        file: File,
        defValue: ArrayMap<String, List<String>>?
    ): Boolean {
        val configJson = AssetReader.readFile(file, -1)
        val cache = if (configJson.isNullOrEmpty()) {
            null
        } else {
            parseMusicTagJson(configJson)
        }
        // An unreadable, empty or tagless file falls back to defValue; only a parsed non-empty map
        // counts as success.
        return if (cache.isNullOrEmpty()) {
            tagMusicMap = defValue
            false
        } else {
            tagMusicMap = cache
            true
        }
    }

    /**
     * true picks the download target used by downloadMissingMusic; false picks the store file that
     * pickValidMusic checks for existence.
     */
    private fun getMusicFile(url: String, createDirIfNotExist: Boolean): File {
        val filename = FileNameHelper.toFileName(url)
        return if (createDirIfNotExist) {
            ColorFlowFiles.getMusicFile(filename)
        } else {
            ColorFlowFiles.getMusicStoreFile(filename)
        }
    }

    /**
     * Prefs key for a tag's last position, e.g. tag calm gives musictag_calm.
     */
    private fun buildMusicKey(tag: String) = "musictag_$tag"
    private fun findMusicLocation(url: String): Pair<Boolean, String> {
        // For http URLs the last path segment without extension is compared with remote names,
        // e.g. .../ABC.mp3 becomes abc; other entries are compared with bundled names as they are.
        return if (url.lowercase().startsWith("http")) {
            findBuiltInMusic(FileNameHelper.toFileName(url, false), true)
        } else {
            findBuiltInMusic(url, false)
        }
    }

    object FileNameHelper {
        fun toFileName(
            url: String, needNameExt:
            Boolean = true
        ): String {
            var filename = url
            val index = url.lastIndexOf('/')
            if (index > 0 && index < url.length - 1) {
                filename = url.substring(index + 1).lowercase()
            }
            if (!needNameExt) {
                val tag = filename.lastIndexOf('.')
                // tag > 0 keeps a name that starts with its only dot, like .mp3, whole.
                if (tag > 0) {
                    filename = filename.substring(0, tag)
                }
            }
            return filename
        }
    }

    fun getMusicList(tag: String): List<String> {
        tagMusicMap?.get(tag)?.let {
            // Returns a copy so callers cannot change the stored list.
            return it.toMutableList()
        }
        return ArrayList()
    }

    suspend fun init() {
        val configFile = configFile
        // Order: cached file, then bundled asset, then a blocking network fetch; a bad cache file
        // is deleted so it is not read again.
        if (!loadConfigFile(configFile, null)) {
            if (configFile.exists()) {
                configFile.delete()
            }
            if (!loadAssetConfig()) {
                fetchRemoteData("for first time")
                // The empty-map fallback keeps tagMusicMap non-null even when the fetch failed.
                loadConfigFile(configFile, ArrayMap())
            }
        }
        applyDefaultTags()
        // Refreshes the cache in the background for the next init when no request has succeeded
        // yet.
        if (!remoteFetched) {
            GlobalScope.launch {
                fetchRemoteData("for next time")
            }
        }
    }

    val isReady
        get() = tagMusicMap != null && getMusicList(DEFAULT_TAG).isNotEmpty()


    fun getValidMusic(tag: String, failUseDefault:Boolean): SearchResult {
        val searchReadyMusic = searchReadyMusic(tag)
        // pos -1 means nothing bundled or downloaded was found; the default tag is tried once, and
        // only for other tags.
        if(searchReadyMusic.pos==-1){
            if(tag!= DEFAULT_TAG && failUseDefault){
                Log.error("[musictag]", "getValidMusic for $tag has no data, try default!!!")
                return searchReadyMusic(DEFAULT_TAG)
            }
        }
        return searchReadyMusic
    }

    fun searchReadyMusic(tag: String): SearchResult {
        val musicList = getMusicList(tag)
        if (musicList.isEmpty()) {
            return emptyResult
        }
        val key = buildMusicKey(tag)
        val lastPos = PrefsStore.getLastPos(key, -1)
        return pickValidMusic(musicList, lastPos).also {
            Log.warn(
                null, "[musictag] searchReadyMusic $tag return url ${it.originUrl}, pos ${it.pos}, path: ${it.path}, type: ${it.musicUrlType}"
            )
            // Saving -1 from an empty result makes the next search start at index 0.
            PrefsStore.saveLastPos(key, it.pos)
            // Only the first search of a tag launches downloads; later searches pick up files as
            // they arrive.
            if (!searchedTags.contains(tag)) {
                searchedTags.add(tag)
                GlobalScope.launch {
                    downloadMissingMusic(tag, musicList)
                }
            }
        }
    }

}
