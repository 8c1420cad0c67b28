package com.minovex.bussiness

import app.achievement2.AchEntrance
import app.achievement2.AchManager
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.beltavo.ColorSourceLoadHelper
import com.cyvinex.paintcolor.entity.ColorData
import com.minovex.App
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.daily.entity.DailyEntity
import com.minovex.bussiness.library.entity.ImgEntity
import com.minovex.bussiness.library.viewmodel.ImgStateHelper
import appcontext.AppContextHolder
import daily.DailyV2Fragment
import data.date.LocalDay
import app.gallery.ImageUrlHelper
import app.image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lifecycle.BaseViewModel
import app.log.Log
import app.model.ImageVisibility
import transform.ProgressTransformation
import app.util2.intToPx

/**
 * 首页各页面共享的可变状态。
 */
class HomeViewModel : BaseViewModel() {

    /** 当前子主题 */
    private var subTopic: SubTopic? = null

    var imageId: String? = null

    var pendingData: Any? = null
    var sourceScreen: String? = "library_scr"
    /** Where the picture on the colouring page comes from: a remote URL or a local path (null: not known). */
    var sourceUrl: String? = null
    var origin: String? = null
    var extraData: Any? = null

    val autoPlay = true

    var imageIndex = 0
    private var topicIndex = 0
    private var subTopicIndex = 0
    var dailyTopIndex = -1
    var progressCount = 0

    var panX = 0f
    var panY = 0f
    var zoom = 1f
    var mode: String = "NORMAL"

    var thumbnail: Bitmap? = null
    var imageKey: String? = null

    // ========== 完成面板 ==========
    var finishBitmap: Bitmap? = null
    var colorData: ColorData? = null
    var finishX = 0f
    var finishY = 0f
    var finishShown = false

    var finishedCount = 0
    var finishedTotal = 0

    // ========== 画色 ==========
    var selectedIndex = -1
    var colorId: String? = null
    var colorName: String? = null
    var colorScore = 0f
    var colorEnabled = true

    // ========== 缩略图飞回动画 ==========
    /** The thumbnail's flight from the picture (from*) to its cell (to*), in px of the content view. */
    var fromX = 0
    var fromY = 0
    var fromWidth = 0
    var fromHeight = 0
    var toX = 0
    var toY = 0
    var toWidth = 0
    var toHeight = 0
    /** Set with the bounds above; the flight shows only once. */
    var canShowThumb = false
    var hasShadow = false

    // ========== 完成页 ==========

    private var finishClosed = false
    /** The screen orientation when the picture was finished (see [notifyImageFinished]). */
    private var orientation = 0

    fun getImgId(): String? = imageId

    @JvmName("sourceScreenOrDefault")
    fun getSourceScreen(): String? = sourceScreen

    fun getThumbBitmap(): Bitmap? = thumbnail

    /** The finish panel's picture (see [resetFinishState]). */
    fun getLineBitmap(): Bitmap? = finishBitmap

    @JvmName("colorDataOrNull")
    fun getColorData(): ColorData? = colorData

    fun getOrientation(): Int = orientation

    /** The finished picture's key: home waits for its thumbnail's flight before showing dialogs. */
    fun notifyImageFinished(imageId: String?) {
        imageKey = imageId
        orientation = App.getContext().resources.configuration.orientation
    }

    fun setFinishClosed(closed: Boolean) {
        finishClosed = closed
    }

    /** The finish page leaves by flying its cover back: the thumbnail flight may show. */
    fun setExitAnim(exit: Boolean) {
        canShowThumb = exit
    }

    /** The cover's bounds on screen are where the flight starts. */
    fun setCoverWidth(width: Int) {
        fromWidth = width
    }

    fun setCoverHeight(height: Int) {
        fromHeight = height
    }

    fun setCoverX(x: Float) {
        fromX = x.toInt()
    }

    fun setCoverY(y: Float) {
        fromY = y.toInt()
    }

    /** The flight of [imageId]'s thumbnail ended: it is not shown again and its bitmap is dropped. */
    fun onThumbAnimEnd(imageId: String?) {
        canShowThumb = false
        thumbnail = null
    }

    /** 成就完成数是否大于 0，由 [requestDailyRefresh] 更新 */
    val hasDailyContent = MutableLiveData<Boolean>()

    // ========== 重置方法 ==========

    /** 清除通用图片状态 */
    private fun resetCommonState() {
        Log.error("HomeViewModel", "resetCommonState")
        imageKey = null
        pendingData = null
        sourceScreen = "library_scr"
        origin = null
        panX = 0f
        panY = 0f
        zoom = 1f
        mode = "NORMAL"
    }

    /** 清除完成面板数据 */
    private fun resetFinishState() {
        Log.error("HomeViewModel", "resetFinishState")
        finishBitmap = null
        colorData = null
        finishX = 0f
        finishY = 0f
        finishedCount = 0
        finishedTotal = 0
    }

    /** 画色状态重置 */
    fun resetColorState() {
        Log.error("HomeViewModel", "resetColorState")
        colorId = null
        colorName = null
        colorScore = 0f
        colorEnabled = true
    }

    /**
     * 依次重置通用、完成面板与画色状态。
     */
    fun resetForImage(imageId: String?) {
        // finishShown, selectedIndex, imageIndex and the subtopic fields are not touched here.
        resetCommonState()
        resetFinishState()
        resetColorState()
    }

    /** 延迟 200ms 后按成就完成数刷新 [hasDailyContent] */
    fun requestDailyRefresh() {
        if (!AchEntrance.isEnabled()) return
        // When AchEntrance is disabled, hasDailyContent is left unchanged and may never get a
        // value.
        AchManager.runAfterDelay(200) {
            hasDailyContent.value = AchManager.getUnreceivedCount() > 0
        }
    }

    fun resetSubTopic() {
        // Restores the declared defaults, including -1 for dailyTopIndex.
        subTopic = null
        imageId = null
        topicIndex = 0
        subTopicIndex = 0
        dailyTopIndex = -1
    }

    /** 0 right after a collection's scene was completed (see [dailyTopIndex]), -1 otherwise. */
    fun getSceneState(): Int = dailyTopIndex

    fun clearFinishShown() {
        finishShown = false
    }

    fun setSubTopic(topic: SubTopic?) {
        subTopic = topic
    }

    fun loadDailyTop(time: String, isLocal: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            var dailyEntity: DailyEntity? = null

            try {
                val result: DailyEntity?
                if (DailyV2Fragment.isRedPointEnabled()) {
                    // The logged-in path ignores time and asks for the range from today back to
                    // the first day of the current month.
                    val fullList = NetService.service.getDailyList(
                        LocalDay.currentDay().toString(),
                        LocalDay.currentDay().copy(date = 1).toString(),
                        if (isLocal) "only-if-cached" else "normal"
                    )
                    result = fullList?.data
                    // Only the logged-in result is cached; the other path just uses the response.
                    if (result != null) DailyV2Fragment.updateRedPoint(result)
                } else {
                    val response = NetService.service.getDailyList(time,
                        if (isLocal) "only-if-cached" else "normal"
                    )
                    result = response?.data
                }
                dailyEntity = result
            } catch (e: Exception) {
                // 请求失败时不再预加载
                return@launch
            }

            try {
                // Preloading runs only after a non-cached fetch and only outside low-memory mode.
                if (!isLocal && !HomeActivity.isLowMemory) {
                    // 预加载第一张每日图片的缩略图
                    val detailList = ArrayList<ImgEntity>()
                    // Only the first five items go into the state lookup. A missing detail[0], or
                    // one that is not an ImgEntity, throws, and the catch below silently drops the
                    // whole preload.
                    dailyEntity?.content?.forEachIndexed { index, contentItem ->
                        if (index < 5) detailList.add(contentItem.detail[0] as ImgEntity)
                    }
                    val detailMap = ImgStateHelper.buildImgStateMapFromEntities(detailList)

                    val size: Int = if (DailyV2Fragment.isRedPointEnabled()) {
                        ImageUrlHelper.calcColumnSize(AppContextHolder.instance)
                    } else {
                        App.utils.select(200, 320, 400).intToPx().toInt()
                    }
                    dailyEntity?.content?.forEachIndexed { index, contentItem ->
                        if (index >= 1) return@launch
                        val thumb = (contentItem.detail[0] as ImgEntity).resource?.thumbnail ?: ""
                        val url = ImageUrlHelper.urlForSize(thumb, size)
                        // An image that already has an entry in the state map is not preloaded.
                        if (!detailMap.containsKey((contentItem.detail[0] as ImgEntity).id)) {
                            val progress = (contentItem.detail[0] as ImgEntity).resource?.progress ?: 0f
                            ImageLoader.loadDrawable(App.utils.appContext, url)
                                .override(size, size)
                                .transform(ProgressTransformation(progress))
                                .submit(size, size)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A new day: the red point is worked out again. Nothing else the model holds is per day; the
     * day's list comes from [loadDailyTop].
     */
    fun init(date: String) {
        requestDailyRefresh()
    }

    fun requestDaily(date: String) = init(date)

    fun requestDailyCache(date: String, isLocal: Boolean) = loadDailyTop(date, isLocal)

    fun redPointLiveData(): LiveData<Boolean> = hasDailyContent

    fun setLoading(show: Boolean) {
        ColorSourceLoadHelper.postFragmentChange(ImageVisibility(show))
    }
}
