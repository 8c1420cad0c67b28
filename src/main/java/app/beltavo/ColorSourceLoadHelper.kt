/*
 * Finds or fetches the resource package for a colouring picture, and broadcasts picture changes to
 * observers through LiveData. A load takes an id, a list entity or a detail entity. It then uses
 * files already on disk, or a package bundled in the app assets, or downloads the zip and unzips
 * it with a per-id password. When the region experiment is on, it tries the region zip first and
 * falls back to the plain zip. The result goes to the complete callback and to
 * DownloadObserverHub, and detail records come from the database and are completed or rebuilt from
 * the sync endpoint in fetchDetail. Only one loadJob and one preloadJob exist at a time,
 * loadingMap holds the ids in progress, and starting a new load cancels the running one.
 */
package app.beltavo

import android.text.TextUtils
import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import renveria.download.DownloadObserverHub
import renveria.download.ImageDownloader
import app.database.AppDatabaseHolder
import app.event.PerfMonitorEvent
import app.extensions.send
import app.gallery.ImageUrlHelper
import app.image3.AppScopes
import app.log.Log
import app.model.ImageAlphaSpec
import app.model.ImageVisibility
import app.storage.AssetReader
import app.storage.FileUtils
import app.storage.HashUtil
import app.storage.ZipUtils
import app.aldatix.AldaTixHelper
import sync.SyncDataOperator
import appcontext.AppContextHolder
import app.abtest.ABTestManager2
import setting.login.LoginDialog
import com.minovex.App
import com.minovex.bussiness.NetService
import com.minovex.bussiness.active.ActivityInfoData
import com.minovex.bussiness.color.download.DownloadInfo
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import com.minovex.bussiness.setting.sync.entity.UserSyncPaintDetailData
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ColorSourceLoadHelper {

    val imgChangeLiveData = MutableLiveData<ColorImgChangeEvent>()
    val imgAlphaLiveData = MutableLiveData<ImageAlphaSpec>()
    val fragmentChangeLiveData = MutableLiveData<ImageVisibility>()

    /**
     * The single running load. load cancels it when a new request arrives, and the private load
     * overwrites it with the detail-fetch job.
     */
    private var loadJob: Job? = null
    /**
     * The asset-index warm-up started by prepareDetail. load cancels it before doing its own work.
     */
    private var preloadJob: Job? = null
    /**
     * Ids whose package load is in progress. An entry is removed when its download step finishes,
     * and the whole map is cleared when a running load is cancelled.
     */
    private val loadingMap = ArrayMap<String, Boolean>()


    /**
     * Built on first access, so the first hasAssetPackage or ensurePackageReady call pays for
     * listing the assets. prepareDetail makes that happen on the IO dispatcher.
     */
    private val packageMap: HashMap<String, PackageInfo2> by lazy { readPackageIndex() }

    class PackageInfo2(ct: String, st: String) {
        private var zipPath = ct
    }

    /**
     * Each string that AssetReader adds to the set is split on commas, and the first field becomes
     * the key. For example, "123,abc" is stored under "123" with "abc" kept, and "123" alone gets
     * "". A repeated id overwrites the earlier one, in HashSet order.
     */
    private fun readPackageIndex(): HashMap<String, PackageInfo2> {
        val packageMap = HashMap<String, PackageInfo2>()
        val filePaths = HashSet<String>()
        AssetReader.listAssets(AppContextHolder.context, "colors/images/data", filePaths)
        for (path in filePaths) {
            val split = path.split(",")
            val id = split[0]
            val zipPath = if (split.size > 1) split[1] else ""
            packageMap[id] = PackageInfo2(zipPath, "")
        }
        return packageMap
    }
    fun postFragmentChange(fragmentChangeEvent: ImageVisibility) {
        fragmentChangeLiveData.value = fragmentChangeEvent
    }

    fun postImageAlpha(imgAlphaEvent: ImageAlphaSpec) {
        Log.error("color_img", "postImageAlpha", imgAlphaEvent.id, imgAlphaEvent.alpha)
        imgAlphaLiveData.value = imgAlphaEvent
    }

    /**
     * setValue must run on the main thread. resetImage and deleteImage run in the background and
     * use postValue instead.
     */
    fun postImgChange(imgChangeEvent: ColorImgChangeEvent) {
        imgChangeLiveData.value = imgChangeEvent
    }

    /** The colour page is about to open: an entry without activity data takes the given one, and the bundled index is read meanwhile (load cancels this). */
    fun prepareDetail(detail: Any?, activityData: Any?, fromPage: String?) {
        // An entry that already carries activity content keeps it.
        if (detail is ImgDetailEntity && detail.activityContent == null) detail.activityContent = activityData
        // The id is taken from an ImgEntity, then an ImgDetailEntity, then a plain String. Any
        // other type returns before the warm-up starts.
        val id = (detail as? ImgEntity)?.id ?: (detail as? ImgDetailEntity)?.id ?: (detail as? String) ?: return
        preloadJob?.cancel()
        preloadJob = AppScopes.globalScope.launch(Dispatchers.IO) { hasAssetPackage(id) }
    }

    /**
     * Guarded by its own monitor, because ids are added on the caller's thread and removed on the
     * IO dispatcher.
     */
    private val syncingIds = mutableSetOf<String>()

    /** True while loadDetail fetches this picture's detail. */
    fun isSyncing(id: String): Boolean = synchronized(syncingIds) { id in syncingIds }

    /** Fetches the picture's detail (stored entry, completed from the server) off the main thread; callback gets it, or null on a failure. */
    fun loadDetail(id: String, activityData: Any?, callback: (ImgDetailEntity?) -> Unit) {
        // Added before the launch, so isSyncing is already true when loadDetail returns. Two
        // concurrent calls for one id share a single set entry, and the first one to finish clears
        // it.
        synchronized(syncingIds) { syncingIds.add(id) }
        AppScopes.globalScope.launch(Dispatchers.IO) {
            val entity = try {
                fetchDetail(id, activityData)
            } catch (e: Exception) {
                Log.error("ColorSourceLoadHelper", e)
                null
            } finally {
                // Removed in finally, so a failed fetch still clears the flag, and the callback
                // already sees isSyncing false.
                synchronized(syncingIds) { syncingIds.remove(id) }
            }
            // The callback runs on the IO dispatcher, not the main thread.
            callback(entity)
        }
    }

    /** Restart (runs off the main thread): the progress files go and the stored entry starts again from nothing, to be synced. */
    fun resetImage(id: String) {
        // The progress files are removed first, so the picture opens blank even before the sync
        // finishes.
        ColorFlowFiles.getExecutedFile(id).delete()
        ColorFlowFiles.getThumbCacheFile(id).delete()
        val dao = AppDatabaseHolder.instance.database.getFriendDao()
        dao.getById(id)?.let {
            it.progress = 0F
            // Update time is stored in seconds.
            it.u_time = System.currentTimeMillis() / 1000
            it.coloredNumbers = arrayListOf()
            it.completeNum = arrayListOf()
            // "none" marks the row as changed, so the syncData call below uploads it.
            it.syncState = "none"
            dao.update(it)
        }
        SyncDataOperator.syncData()
        // postValue, because this method runs off the main thread. Observers receive progress 0
        // with the "gallery_restart" reason.
        imgChangeLiveData.postValue(ColorImgChangeEvent(id, 0F, "gallery_restart"))
    }

    /** Delete (runs off the main thread): the entry is marked deleted for the sync, which removes the row, and its files go. */
    fun deleteImage(id: String) {
        val dao = AppDatabaseHolder.instance.database.getFriendDao()
        // With no stored row, the files are still deleted and the sync and event still happen.
        dao.getById(id)?.let {
            it.deleted = true
            it.u_time = System.currentTimeMillis() / 1000
            it.syncState = "none"
            dao.update(it)
        }
        // The whole colour directory goes, including any unzipped package.
        FileUtils.deleteFile(ColorFlowFiles.getColorDirCreated(id))
        SyncDataOperator.syncData()
        imgChangeLiveData.postValue(ColorImgChangeEvent(id, 0F, "gallery_delete"))
    }

    fun isRegionEnabled(): Boolean {
        // Only the experiment value "b" enables region packages. Any other value uses the plain
        // zip.
        return ABTestManager2.getString("region") == "b"
    }

    fun hasLocalFiles(id: String): Boolean {
        val previewFile = ColorFlowFiles.getPreviewFile(id)
        val regionZipFile = ColorFlowFiles.getResourceDir(id)
        val originFile = ColorFlowFiles.getOriginFile(id)
        // Any one of the three files counts, so a directory holding only a preview already reports
        // true.
        return previewFile.exists() || regionZipFile.exists() || originFile.exists()
    }

    fun hasAssetPackage(id: String): Boolean {
        // The first call triggers readPackageIndex through the lazy map.
        return packageMap.containsKey(id)
    }

    fun isLoading(id: String): Boolean {
        // An unknown id gives null, which reads as false.
        return loadingMap[id] == true
    }

    fun deleteErrorFile(imgId: String) {
        // Runs in the background after a failed load and removes the picture's colour directory.
        AppScopes.globalScope.launch(Dispatchers.IO) {
            val dir = ColorFlowFiles.getColorDirCreated(imgId)
            FileUtils.deleteFile(dir)
        }
    }

    /**
     * Returns false for a picture that is not bundled. Otherwise it extracts only when nothing is
     * on disk, then checks the disk again, so a failed extraction also returns false.
     */
    private fun ensurePackageReady(id: String): Boolean {
        val packageInfo = packageMap[id]
        if (packageInfo == null) {
            return false
        }
        if (!hasLocalFiles(id)) {
            extractAssetPackage(id)
        }
        return hasLocalFiles(id)
    }

    suspend fun fetchDetail(
        id: String,
        activityData: Any? = null,
        source: String? = null,
        updateThumb: Boolean = false,
        ignoreLocal: Boolean = false,
    ): ImgDetailEntity? {
        // ignoreLocal: the stored entry is not read, so the detail is built from the server data.
        var imgDetailEntity = if (ignoreLocal) null else AppDatabaseHolder.instance.database.getFriendDao().getById(id)

        // Not stored locally, so the detail is built from the server data.
        if (imgDetailEntity == null) {
            // not stored locally: build the detail from the server data
            val paintSyncEntry = NetService.service
                .fetchPaintSyncDetail(id, false)
                ?.data
            val hasLocalEntry = imgDetailEntity != null
            val paintItem = paintSyncEntry?.paint_item
            if (paintItem != null) {
                if (hasLocalEntry) {
                    val resource = paintItem.resource
                    if (resource != null) {
                        imgDetailEntity?.zipUrl = resource.zip
                        imgDetailEntity?.regionZipUrl = resource.region_zip
                        imgDetailEntity?.let { AppDatabaseHolder.instance.database.getFriendDao().update(it) }
                    }
                } else {
                    // Built from the server's paint item. On this path the new entry is returned
                    // without being written to the database.
                    imgDetailEntity = buildDetailEntity(paintItem, source, updateThumb)
                }
            }
            imgDetailEntity?.apply {
                thumbnail = ImageUrlHelper.urlForSize(thumbnail ?: "", ImgStateHelper.screenColumns)
            }
            // A related activity from the server replaces any activity content already set.
            applyRelatedActivity(paintSyncEntry, imgDetailEntity)
            return imgDetailEntity
        }

        // A stored entry not yet synced and having a usable URL is used as it is, apart from
        // filling in missing activity data. A synced entry, or one without a URL, is refreshed
        // from the server.
        if (imgDetailEntity.syncState != "synced" && hasZipUrl(imgDetailEntity)) {
            if (imgDetailEntity?.activityContent == null) {
                imgDetailEntity?.activityContent = activityData
            }
        } else {
            // User sync data is requested only for a logged-in user whose stored entry has
            // progress but no coloured cells. For example, progress 40 with an empty list gives
            // true, and progress 0 gives false.
            val canFetchSyncEntry = LoginDialog.isLoggedIn() &&
                imgDetailEntity.coloredNumbers.isEmpty() &&
                imgDetailEntity.progress > 0F
            val paintSyncEntry = NetService.service
                .fetchPaintSyncDetail(id, canFetchSyncEntry)
                ?.data
            if (paintSyncEntry?.paint_item != null) {
                val fetchedEntry = buildDetailEntity(
                    paintSyncEntry.paint_item, source, updateThumb = false
                )
                // keep the local progress on the entry rebuilt from the server data
                fetchedEntry.run {
                    // Timestamps, thumbnail, completion URL and progress come from the stored
                    // entry, because the paint item carries only resource data.
                    this.u_time = imgDetailEntity?.u_time ?: 0L
                    this.c_time = imgDetailEntity?.c_time ?: 0L
                    this.syncState = "synced"
                    this.thumbnail = imgDetailEntity?.thumbnail
                    this.compete_url = imgDetailEntity?.compete_url
                    this.progress = imgDetailEntity?.progress ?: 0F
                    this.coloredNumbers = imgDetailEntity?.coloredNumbers ?: arrayListOf()
                }
                imgDetailEntity = fetchedEntry
            }
            applyRelatedActivity(paintSyncEntry, imgDetailEntity)
            // When the server returns user data, its coloured cells replace the local ones. The
            // row is written back even when colored_numbers is null.
            paintSyncEntry?.user_data?.data?.let { userData ->
                val coloredNumbers = userData.colored_numbers
                if (coloredNumbers != null) {
                    imgDetailEntity?.syncState = "synced"
                    imgDetailEntity?.coloredNumbers = coloredNumbers as ArrayList<Int>
                    // The server reports progress as a fraction, so 0.35 becomes 35.
                    imgDetailEntity?.progress = (userData.progress ?: 0F) * 100
                }
                imgDetailEntity?.let { AppDatabaseHolder.instance.database.getFriendDao().update(it) }
            }
        }

        // The thumbnail URL is resized to the current column count on every path that reaches
        // here.
        imgDetailEntity?.apply {
            thumbnail = ImageUrlHelper.urlForSize(thumbnail ?: "", ImgStateHelper.screenColumns)
        }
        return imgDetailEntity
    }

    fun load(
        detail: Any,
        activityData: Any? = null,
        source: String? = null,
        complete: ((ImgDetailEntity?) -> Unit)? = null
    ) {
        var id = ""
        var url: String? = ""
        var regionUrl: String? = ""
        var resolvedActivityData = activityData
        // Any other type leaves the id and both URLs empty.
        when (detail) {
            is ImgEntity -> {
                id = detail.id
                url = detail.resource?.zip ?: ""
                regionUrl = detail.resource?.region_zip ?: ""
            }
            is ImgDetailEntity -> {
                id = detail.id
                url = detail.zipUrl
                if (detail.activityContent != null) {
                    // An entity's own activity content takes precedence over the argument.
                    resolvedActivityData = detail.activityContent
                }
                regionUrl = detail.regionZipUrl
            }
            is String -> id = detail
        }

        val regionEnabled = isRegionEnabled()

        preloadJob?.cancel()
        preloadJob = null
        // The observer hub is reset before the new load publishes into it.
        DownloadObserverHub.getInstance().reset()

        if (loadJob?.isActive == true) {
            loadJob?.cancel()
            // Clearing the map makes isLoading false for the cancelled picture.
            loadingMap.clear()
        }

        loadingMap[id] = true
        // With region on and regionUrl "r.zip", the region zip is downloaded. With region off or
        // an empty regionUrl, the plain zip url is used.
        val downloadUrl = if (!regionEnabled || TextUtils.isEmpty(regionUrl)) url else regionUrl
        loadJob = AppScopes.globalScope.launch(Dispatchers.Main) {
            val useLocalPackage = withContext(Dispatchers.IO) {
                // The bundled package counts only when it is on disk and the stored entry has no
                // pending server progress, as decided by hasLocalProgress.
                ensurePackageReady(id) && !hasLocalProgress(id)
            }
            // With no URL, no usable bundled package and nothing on disk, the detail is fetched
            // first. The private load then calls back into this method with the fetched entity.
            if (TextUtils.isEmpty(downloadUrl) && !useLocalPackage) {
                if (!hasLocalFiles(id)) {
                    load(id, detail, activityData, source, complete)
                    return@launch
                }
            }
            // downloadColorPackage returns files already on disk without downloading. Otherwise it
            // downloads and unzips.
            val downloadInfo = withContext(Dispatchers.IO) {
                val downloadInfo = downloadColorPackage(id, downloadUrl, detail, resolvedActivityData, source)
                // Removes the downloader's cached copy once the package has been handled.
                ImageDownloader.getInstance().deleteCache(downloadInfo.id)
                // fall back to the plain package when the region package failed
                if (downloadInfo.isLoadFailed && regionEnabled) {
                    downloadColorPackage(id, url, detail, resolvedActivityData, source)
                } else {
                    downloadInfo
                }
            }
            loadingMap.remove(downloadInfo.id)
            // Only a job still active reports its result. A load replaced by a newer one ends
            // silently.
            if (isActive) {
                if (!downloadInfo.isLoadFailed) {
                    Log.error("load", "loadSuccess isActive " + downloadInfo.id)
                    downloadInfo.setSuccessed(true)
                    // On success the callback runs before the hub is notified, both on the main
                    // thread.
                    complete?.invoke(downloadInfo.imgDetailEntity)
                    DownloadObserverHub.getInstance().notifySuccess(downloadInfo)
                } else {
                    Log.error("load", "loadFailed isActive " + downloadInfo.id)
                    // Observers of a failure get the original request object, and the partly
                    // written directory is removed.
                    downloadInfo.imgEntity = detail
                    complete?.invoke(null)
                    DownloadObserverHub.getInstance().updateInfo(downloadInfo)
                    deleteErrorFile(downloadInfo.id)
                }
            } else {
                Log.error("load", "isActive false")
            }
        }
    }

    /**
     * Fetches the detail for a request that had no package URL. Only a detail with a usable URL is
     * passed back to the public load. Otherwise the hub gets an empty DownloadInfo, and complete
     * is not called.
     */
    private fun load(
        id: String,
        detail: Any,
        activityData: Any?,
        source: String?,
        complete: ((ImgDetailEntity?) -> Unit)?
    ) {
        loadingMap[id] = true
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            val data = withContext(Dispatchers.IO) {
                try {
                    fetchDetail(id, activityData, source, false)
                } catch (e: Exception) {
                    Log.error("ColorSourceLoadHelper", e)
                    null
                }
            }

            if (data == null || !hasZipUrl(data)) {
                GlobalScope.launch(Dispatchers.Main) {
                    val downloadInfo = DownloadInfo(id, null)
                    loadingMap.remove(downloadInfo.id)
                    downloadInfo.imgEntity = detail
                    DownloadObserverHub.getInstance().updateInfo(downloadInfo)
                }
                return@launch
            }
            // hasZipUrl follows the same URL choice as the public load, so the fetched entity
            // always yields a non-empty download URL there and this path is not reached again.
            load(data, activityData, source, complete)
        }
    }

    private fun downloadColorPackage(
        id: String,
        zipUrl: String?,
        detail: Any?,
        activityData: Any?,
        source: String?
    ): DownloadInfo {
        var downloadInfo: DownloadInfo
        // Files already on disk skip the download, and the detail is built from the request.
        if (hasLocalFiles(id)) {
            val verifiedEvent = PerfMonitorEvent().setType("coloring_page_load").setStep("verifyFiles success: $id")
            verifiedEvent.send()
            downloadInfo = buildDownloadInfo(id, detail, activityData, source)
        } else {
            val downloadStartEvent = PerfMonitorEvent()
                .setType("coloring_page_load")
                .setStep("verifyFiles failed start download: $id")
            downloadStartEvent.send()
            // A null result means the download failed.
            val scalableResult = ImageDownloader.getInstance().cancelAndDownload(zipUrl, id)
            if (scalableResult == null) {
                val downloadFailedEvent = PerfMonitorEvent()
                    .setType("coloring_page_load")
                    .setStep("download_zip_failed: $id")
                downloadFailedEvent.send()
                downloadInfo = DownloadInfo(id, null).setLoadFailed(true)
            } else {
                val unzipEvent = PerfMonitorEvent().setType("coloring_page_load").setStep("unzip: $id")
                unzipEvent.send()
                // The package is unzipped into the picture's colour directory with the per-id
                // password.
                val status = ZipUtils.unzip(
                    File(scalableResult.result.path),
                    ColorFlowFiles.getColorDir(id).getAbsolutePath(),
                    getUnzipPassword(id))
                Log.error("[color] load", "unzip result -->" + status)
                if (!status) {
                    val unzipFailedEvent = PerfMonitorEvent()
                        .setType("coloring_page_load")
                        .setStep("unzip_failed: $id")
                    unzipFailedEvent.send()
                    downloadInfo = DownloadInfo(id, null).setLoadFailed(true)
                }
                else {
                    // A successful unzip still counts as failed if none of the three expected
                    // files appeared.
                    if (!hasLocalFiles(id)) {
                        Log.error("load", "status -->" + (!status))
                        downloadInfo = DownloadInfo(id, null).setLoadFailed(true)
                    } else {
                        downloadInfo = buildDownloadInfo(id, detail, activityData, source)
                    }
                }
            }
        }
        return downloadInfo
    }

    private fun extractAssetPackage(id: String) {
        try {
            val zipFile = ColorFlowFiles.getColorZipFile(id)
            // The bundled zip at colors/images/<id>/zip is copied out and then unzipped. A null
            // target file throws here and is caught below.
            copyAssetToFile("colors/images/$id/zip", zipFile!!)
            ZipUtils.unzip(File(zipFile.getAbsolutePath()), ColorFlowFiles.getColorDir(id).getAbsolutePath(), getUnzipPassword(id))
        } catch (e: Throwable) {
            // a failed extraction leaves the package missing; loading falls back to download
        }
    }

    private fun copyAssetToFile(path: String, outFile: File) {
        // use closes both streams, even when the copy throws.
        App.utils.context.assets.open(path).use { input ->
            FileOutputStream(outFile).use { input.copyTo(it) }
        }
    }

    private fun hasLocalProgress(id: String): Boolean {
        // True for a synced entry with progress but no coloured cells. For example, progress 40
        // with an empty list is true, and progress 0 is false.
        val detailEntity = AppDatabaseHolder.instance.database.getFriendDao().getById(id)
        return detailEntity != null &&
            detailEntity.syncState == "synced" &&
            detailEntity.coloredNumbers.isEmpty() &&
            detailEntity.progress > 0F
    }

    private fun buildDownloadInfo(
        id: String,
        detail: Any?,
        activityData: Any?,
        source: String?
    ): DownloadInfo {
        var imgDetailEntity: ImgDetailEntity? = null
        if (detail is ImgEntity) {
            val existingDetail = AppDatabaseHolder.instance.database.getFriendDao().getById(id)
            // A stored row is preferred over one built from the list entity. Its activity content
            // and thumbnail are then overwritten from the request.
            imgDetailEntity = existingDetail ?: buildDetailEntity(detail, source, updateThumb = false)
            imgDetailEntity.activityContent = activityData
            imgDetailEntity.thumbnail = detail.resource?.thumbnail
        } else if (detail is ImgDetailEntity) {
            detail.activityContent = activityData
            imgDetailEntity = detail
        } else if (detail is String) {
            // For a plain id, the stored row is used. Without one, the DownloadInfo carries a null
            // entity.
            imgDetailEntity = AppDatabaseHolder.instance.database.getFriendDao().getById(id)
        }
        imgDetailEntity?.applyPaintStateSparse()
        // The source fills in only when the entity has none.
        if (imgDetailEntity?.source.isNullOrEmpty()) {
            imgDetailEntity?.source = source
        }
        return DownloadInfo(id, imgDetailEntity)
    }

    /**
     * Fills activityContent.paintState once, mapping each paint id in the activity to whether that
     * picture is finished. It only runs when the feature check passes, the entity has a related
     * activity and no state has been computed yet.
     */
    private fun ImgDetailEntity.applyPaintStateSparse() {
        if (!AldaTixHelper.isAldaTixEnabled() || relatedActivityId.isNullOrEmpty()) {
            return
        }
        val activityContent = activityContent as? AldaTixContent ?: return
        if (activityContent.paintState != null) {
            return
        }
        val paintIds = activityContent.paintIdList
        if (paintIds.isNullOrEmpty()) {
            return
        }

        val imgStates = AppDatabaseHolder.instance.database.getPuzzleDao().findStatesByIds(paintIds.toTypedArray())
        if (imgStates == null) {
            return
        }

        val imgStateMap = imgStates.associateBy { it.id }
        val paintState = linkedMapOf<String?, Boolean>()
        activityContent.paintIdList?.forEach { paintId ->
            val isCompleted = (imgStateMap[paintId]?.progress ?: 0f) >= 100f
            paintState[paintId] = isCompleted
        }
        activityContent.paintState = paintState
    }

    private fun applyRelatedActivity(
        data: UserSyncPaintDetailData?,
        imgDetailEntity: ImgDetailEntity?
    ) {
        // Without a related activity in the server data, nothing changes.
        val relatedActivity = data?.paint_item?.related_activity ?: return
        imgDetailEntity?.relatedActivityId = relatedActivity.id
        imgDetailEntity?.activityContent = relatedActivity
        val activityEntity: ActivityInfoData? = relatedActivity.createLocalEntity()
        if (activityEntity != null) {
            // The activity is stored locally only when a local entity can be created from it.
            AppDatabaseHolder.instance.database.getAchievementDao().save(activityEntity)
        }
    }

    private fun buildDetailEntity(
        detail: ImgEntity,
        source: String? = null,
        updateThumb: Boolean = false
    ): ImgDetailEntity {
        // Positional constructor, so argument order must match ImgDetailEntity. A new entry starts
        // with zero progress and empty cell lists.
        return ImgDetailEntity(
            detail.id,
            detail.resource?.line_type.orEmpty(),
            detail.resource?.size_type.orEmpty(),
            detail.resource?.color_type.orEmpty(),
            0, 0,
            detail.resource?.zip.orEmpty(),
            detail.resource?.region_zip.orEmpty(),
            arrayListOf(),
            0f,
            detail.releation?.category ?: arrayListOf(),
            ArrayMap(), null, arrayListOf(), null,
            detail.resource?.title,
            detail.resource?.description,
            detail.resource?.photo_url,
            detail.resource?.complete_url,
            detail.releation?.operation_tag?.toMutableList() ?: arrayListOf(),
            false, false, null, null, detail.related_activity?.id,
            source,
            detail.resource?.hardLevel,
            null,
            detail.resource?.hiddenLine,
            detail.resource?.animation
        ).apply {
            logic = detail.logic
            showPos = detail.showPos
            if (updateThumb) {
                // With updateThumb, the saved puzzle state is applied to the list entity before
                // its display thumbnail is taken.
                val puzzleDao = AppDatabaseHolder.instance.database.getPuzzleDao()
                val state = puzzleDao.getStateById(detail.id)
                ImgStateHelper.applyImgStateDetail(state, detail)
                thumbnail = detail.resource?.showThumbnail
            }
        }
    }

    /**
     * The MD5 of the id plus a fixed suffix. Both the bundled and the downloaded paths unzip with
     * this value, so every package must be encrypted with it.
     */
    private fun getPasswordHash(id: String): String =
        HashUtil.md5("${id}YOUR_UNZIP_PASSWORD_SALT")

    private fun getUnzipPassword(id: String): CharArray =
        getPasswordHash(id).toCharArray()

    /**
     * Follows load's URL choice. A region URL counts when region is on and it is non-empty, and
     * otherwise the plain zipUrl must be non-empty.
     */
    private fun hasZipUrl(imgDetailEntity: ImgDetailEntity): Boolean = if (isRegionEnabled() && !TextUtils.isEmpty(imgDetailEntity.regionZipUrl)) !imgDetailEntity.regionZipUrl.isNullOrEmpty() else !imgDetailEntity.zipUrl.isNullOrEmpty()

}
