/*
 * Binds one daily-picture cell in a grid list. A placeholder cell calls ColorPageHelper.openImage
 * with a null picture, while a real cell loads its thumbnail with Glide, shows a done mark at
 * progress 100 and passes clicks to the caller's callback. Each item listens to two shared live
 * data streams: image-change events rewrite the first detail's thumbnail and progress and then
 * rebind the cell through refreshItem, and alpha events fade the cell and play a finish animation.
 * A show report is sent at most once, only after a thumbnail has loaded and the image lies inside
 * the screen bounds. The binding is stored only in bind, so every listener checks that it is
 * initialized before touching views.
 */
package com.minovex.bussiness.daily.ui

import android.annotation.SuppressLint
import app.res.DrawableIds
import app.res.DimenIds
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.GlideException
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.daily.entity.DailyContent
import app.ui2.ListItem
import app.binding.DailyItemBinding
import app.model.ImageAlphaSpec
import happy.paint.number.color.draw.puzzle.R
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.send
import app.extensions.getWindowLocation
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.extensions.animateOvershootIn
import extensions.animateScale
import app.util2.toPx
import app.gallery.ImageUrlHelper
import app.image.ImageLoader
import app.log.Log
import app.event.MultiPicShow
import app.beltavo.ButtonEvent
import app.beltavo.ColorCoreAnalyzer
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import app.beltavo.ShowCountTracker
import app.ui.effect.LightSweepView
import data.date.LocalDay
import daily.DailyV2Fragment
import app.callbacks.ClickCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

/**
 * A fixedSize above 0 gives the cell a fixed square image size. The source value is passed to the
 * show reports, and newReportShowCheck selects the stricter whole-image-on-screen test in
 * reportShowIfVisible.
 */
class DailyContentItem(
    context: Context,
    data: DailyContent,
    private var fixedSize: Int = 0,
    private val source: String = "daily_scr",
    private val newReportShowCheck: Boolean = false,
    private val clickCallback: ClickCallback<DailyContent, Int, View, FloatArray, IntArray, Unit>,
) : ListItem<DailyContent, DailyItemBinding>(data, 7, context) {
    private val dailyContent: DailyContent = data
    private lateinit var binding: DailyItemBinding
    /**
     * Zero until the first report check, which reads the screen height once and keeps it.
     */
    private var screenHeight = 0
    /**
     * Set by onImageReady just before the refresh, so the following bind loads at IMMEDIATE
     * priority and skips the fade when the picture is done; it is cleared again as soon as a
     * thumbnail is ready.
     */
    private var isLoaded = false
    /**
     * Becomes true only after a thumbnail finishes loading, and reportShowIfVisible does nothing
     * until then.
     */
    private var isVisible = false
    /**
     * Once true, this item never sends another show report.
     */
    private var reported = false

    /**
     * Prevents a nested call from starting a second check while one is in progress.
     */
    private var checkingShowReport = false

    private val colorChangeObserver =
        Observer<ColorImgChangeEvent> {
            onColorImgChanged(this, it)
        }

    private val progressObserver =
        Observer<ImageAlphaSpec> {
            onProgressEvent(this, it)
        }

    /**
     * A "small" level uses the s8 dimension, a "large" level uses s12, and any other level gives
     * 0; paddingEnd and itemMargin use the same table. Each value is read on the first bind that
     * uses margins.
     */
    private val paddingStart: Int by lazy {
        when (App.deviceLevel) {
            "small" -> context.resources.getDimensionPixelOffset(
                R.dimen.s8
            )
            "large" -> context.resources.getDimensionPixelOffset(
                DimenIds.s12
            )
            else -> 0
        }
    }
    private val paddingEnd: Int by lazy {
        when (App.deviceLevel) {
            "small" -> context.resources.getDimensionPixelOffset(
                R.dimen.s8
            )
            "large" -> context.resources.getDimensionPixelOffset(
                DimenIds.s12
            )
            else -> 0
        }
    }
    private val itemMargin: Int by lazy {
        when (App.deviceLevel) {
            "small" -> context.resources.getDimensionPixelOffset(
                R.dimen.s8
            )
            "large" -> context.resources.getDimensionPixelOffset(
                DimenIds.s12
            )
            else -> 0
        }
    }

    init {
        // 注册id变化监听
        val imgChangeLiveData = ColorSourceLoadHelper.imgChangeLiveData
        // observeForever delivers events whatever the lifecycle state, and it is removed when a
        // LifecycleOwner context is destroyed. Alpha updates only arrive when the context is a
        // LifecycleOwner.
        imgChangeLiveData.observeForever(colorChangeObserver)
        if (context is LifecycleOwner) {
            ColorSourceLoadHelper.imgAlphaLiveData.observe(context, progressObserver)
            // Without this removal, the shared image-change live data would keep calling this item
            // after its screen is destroyed; the alpha observer needs no such step because it is
            // bound to the lifecycle.
            context.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    imgChangeLiveData.removeObserver(colorChangeObserver)
                }
            })
        }
    }

    /**
     * Used as the Glide override size, so the decoded thumbnail matches one grid column.
     */
    private val imageSize: Int by lazy {
        ImageUrlHelper.calcColumnSize(context)
    }

    override fun getLayoutId() = R.layout.item_daily

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun bind(c: DailyItemBinding?, d: DailyContent?, position: Int) {
        // On this path the binding is not set again, so playPulseAnimation relies on an earlier
        // full bind having stored it.
        if (DailyV2Fragment.isRedPointEnabled()) {
            // 有 payload 时，只处理刷新
            if (payloads.isNotEmpty()) {
                if (payloads.contains(DailyRecyclerView.refreshPayload)) {
                    playPulseAnimation()
                }
                return
            }
        }
        if (c == null || d == null) {
            return
        }
        this.binding = c

        // The outer layout is 12 dp larger than the image on each axis; for example, fixedSize 300
        // gives an image of 300 px and an outer layout of 300 + 12.toPx(). Without a fixed size,
        // only non-phone devices get margins.
        if (fixedSize > 0) {
            c.touchScaleLayout.setLayoutSize(fixedSize + 12.toPx(), fixedSize + 12.toPx())
            c.squareImage.setLayoutSize(fixedSize, fixedSize)
        } else if (App.deviceLevel != "phone") {
            c.touchScaleLayout.setMargins(
                paddingStart,
                paddingEnd,
                paddingStart,
                itemMargin
            )
        }

        if (d.isHolder) {
            c.touchScaleLayout.setBackgroundResource(DrawableIds.img_bg)
            c.iconImage2.visibility = View.GONE
            c.titleText.visibility = View.GONE
            c.iconImage1.visibility = View.VISIBLE

            // Clicks are throttled to one per 1000 ms. The context must be a FragmentActivity; a
            // failed cast or open is caught and logged.
            c.root.setClickWithTrigger(1000) {
                try {
                    ColorPageHelper.instance
                        .openImage(context as FragmentActivity, null, "daily_scr")
                } catch (e: Exception) {
                    Log.error("DailyContentItem", e)
                }
            }
            // Clears the previous drawable so a recycled view does not show another picture on a
            // placeholder cell.
            if (DailyV2Fragment.isRedPointEnabled()) {
                c.squareImage.setImageDrawable(null)
            }
        } else {
            // This branch needs detail to have at least one entry, because every read here uses
            // index 0.
            val progress = d.detail[0].resource?.progress ?: 0f
            c.titleText.text = d.showDay
            c.iconImage1.visibility = View.VISIBLE
            c.iconImage2.visibility = View.VISIBLE
            c.titleText.visibility = View.VISIBLE

            c.root.setClickWithTrigger {
                onPicClick(c, this, d, position, it)
            }

            // Both branches set the same background; only the done mark's visibility differs.
            if (progress >= 100) {
                // 已完成，显示标记
                c.touchScaleLayout.setBackgroundResource(DrawableIds.img_bg)
                c.shapeImage.visibility = View.VISIBLE
            } else {
                // 未完成，隐藏标记
                c.touchScaleLayout.setBackgroundResource(DrawableIds.img_bg)
                c.shapeImage.visibility = View.GONE
            }

            // The root tag holds the last bound position. The old request is cleared only when the
            // view now shows a different position, so rebinding the same position does not blank
            // the image first.
            if (c.root.tag != position) {
                Glide.with(c.squareImage).clear(c.squareImage)
            }
            c.root.tag = position
            // No fade when a finished picture is rebound after onImageReady; otherwise a 700 ms
            // cross-fade.
            val duration = if (isLoaded && progress >= 100) 0 else 700
            // The progress value is the cache signature, so progress 40 and progress 60 for the
            // same path are separate cache entries and a new thumbnail is loaded. Remote URLs are
            // cached on disk, local paths are not. Priority is IMMEDIATE for a rebind after an
            // image change and HIGH otherwise.
            ImageLoader
                .loadDrawable(context, d.detail[0].resource?.showThumbnail)
                .diskCacheStrategy(choosePlaceholder(d.detail[0].resource?.showThumbnail ?: ""))
                .signature(ObjectKey(progress))
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade(duration))
                .override(imageSize, imageSize)
                .priority(
                    if (isLoaded) {
                        Priority.IMMEDIATE
                    } else {
                        Priority.HIGH
                    }
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Returning false lets Glide carry on with its default failure handling.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // Clearing isLoaded puts the next bind back to the normal fade and HIGH
                        // priority. The loading icon is hidden, the show is counted, and a show
                        // report is tried. Returning false lets Glide set the drawable itself.
                        isVisible = true
                        isLoaded = false
                        c.iconImage1.visibility = View.GONE
                        ShowCountTracker.recordShow(d.detail[0].id, progress)
                        reportShowIfVisible()
                        return false
                    }
                })
                .into(c.squareImage)
        }

        // The today label shows only when the done mark is hidden and the item's day string equals
        // the current day.
        c.todayLabel.visibility = if (c.shapeImage.visibility != View.VISIBLE && d.daily == LocalDay.currentDay().toString()) View.VISIBLE else View.GONE
    }

    /**
     * 仅在可见后上报第一张图片展示
     */
    fun reportShowIfVisible() {
        // All guards must hold: a stored binding, a loaded thumbnail, no check running, no earlier
        // report, and data present.
        if (this::binding.isInitialized && isVisible && !checkingShowReport && !reported && data != null) {
            checkingShowReport = true
            if (screenHeight == 0) {
                screenHeight = DisplayUtil.getScreenHeight()
            }
            val location = intArrayOf(0, 0)
            binding.squareImage.getLocationInWindow(location)
            // Strict mode needs the whole image inside the screen's height and width, with top and
            // left above 0. The other mode needs only the image bottom above the screen height
            // minus the s52 dimension and the top above 0. For example, with height 2000 and s52
            // at 156 px, an image at top 1500 and 400 tall ends at 1900, which is not below 1844,
            // so no report is sent.
            val showBound = if (newReportShowCheck) {
                screenHeight >= location[1] + binding.squareImage.height &&
                        location[1] > 0 &&
                        location[0] + binding.squareImage.width <= DisplayUtil.getScreenWidth() &&
                        location[0] > 0
            } else {
                screenHeight - context.resources.getDimensionPixelSize(DimenIds.s52) > location[1] + binding.squareImage.height
                        && location[1] > 0
            }
            if (showBound) {
                // Set before sending, so a later call never reports this item again.
                reported = true
                ColorCoreAnalyzer
                    .dailyPicShow(
                        data.detail[0], "daily_scr", source
                    )

                // 推荐来源的图片额外上报展示
                if (data.dataFrom == 9) {
                    MultiPicShow()
                        .setPicId(data.detail[0].id)
                        .setSource(source)
                        .setSourcePicId(data.sourcePicId)
                        .setDispatchType("daily_recommend")
                        .send()
                }
            }
            Log.debug("reportShow", "pos: ${position2} check: $showBound")
            // Also reached when the bounds test fails, so a later call can check again.
            checkingShowReport = false
        }
    }

    /**
     * The test ignores case and also matches "https" addresses.
     */
    private fun isHttpUrl(thumbnail: String): Boolean {
        return thumbnail.startsWith(
            "http", true
        )
    }


    /**
     * 根据缩略图地址选择加载策略
     */
    private fun choosePlaceholder(thumbnail: String): DiskCacheStrategy {
        // Only thumbnails fetched over http are stored in Glide's disk cache; local file paths are
        // loaded without it.
        return if (isHttpUrl(thumbnail)) {
            DiskCacheStrategy.ALL
        } else {
            DiskCacheStrategy.NONE
        }
    }

    /**
     * Sends the clicked view's window x and y and the root's scaleX in a float array, along with
     * the view's width and height in an int array, to the caller's click callback.
     */
    private fun onPicClick(
        itemBinding: DailyItemBinding,
        item: DailyContentItem,
        content: DailyContent,
        position: Int,
        it: View,
    ) {
        ButtonEvent.PIC_CLICK.track()
        val px =
            floatArrayOf(it.getWindowLocation()[0].toFloat(), it.getWindowLocation()[1].toFloat(), itemBinding.root.scaleX)

        Log.error(
            "ColorLoadingController_111",
            item.imageSize,
            item.imageSize,
            itemBinding.squareImage.width,
            itemBinding.squareImage.height,
            content.detail[0].resource?.showThumbnail
        )

        item.clickCallback.invoke(
            content,
            position,
            it,
            px,
            intArrayOf(
                it.width,
                it.height,
            )
        )
    }

    /**
     * Takes effect only on the next bind.
     */
    fun setFixedSize(fixedSize: Int) {
        this.fixedSize = fixedSize
    }

    private fun onProgressEvent(item: DailyContentItem, it: ImageAlphaSpec) {
        item.updateProgress(it)
    }

    /**
     * Acts only when the event id matches the first detail's id and a binding exists. It resets
     * the cell's scale, and applies the event alpha only while HomeActivity is not active. When
     * alpha reaches 1 and the picture is done, the done mark grows from scale 0 over 400 ms and
     * startWhiteAnim runs on the image.
     */
    private fun updateProgress(event: ImageAlphaSpec) {
        if (data != null && data?.detail != null && (data?.detail?.size ?: 0) > 0) {
            if (TextUtils.equals(event.id, data?.detail?.get(0)?.id)) {
                if (this::binding.isInitialized) {
                    binding.touchScaleLayout.scaleX = 1f
                    binding.touchScaleLayout.scaleY = 1f
                    if (!HomeActivity.isActive()) {
                        binding.touchScaleLayout.alpha = event.alpha
                        val progress =
                            data?.detail?.get(0)?.resource?.progress ?: 0f
                        val showPic = progress >= 100f || binding.shapeImage.visibility == View.VISIBLE

                        if (showPic && event.alpha == 1f) {
                            binding.shapeImage.scaleX = 0f
                            binding.shapeImage.scaleY = 0f
                            binding.shapeImage.animateOvershootIn(duration = 400)
                            binding.squareImage.startWhiteAnim()
                        }
                    }
                }
            }
        }
    }

    /**
     * The second animation starts after a 400 ms delay, when the first ends, so the whole pulse
     * lasts 1000 ms.
     */
    private fun playPulseAnimation() {
        val view = binding.root

        // 先放大到 1.05 倍，再恢复原大小
        view.animateScale(
            1f,
            1.05f,
            duration = 400,
            startDelay = 0,
            interpolator = createEaseInOutSmoothInterpolator()
        )

        view.animateScale(
            1.05f,
            1f,
            duration = 600,
            startDelay = 400,
            interpolator = createEaseInOutSmoothInterpolator()
        )
    }

    /**
     * An event matches either by its single id or when its ids list contains the first detail's
     * id.
     */
    private fun onColorImgChanged(item: DailyContentItem, event: ColorImgChangeEvent) {
        if (item.data?.detail?.size ?: 0 > 0) {
            val id = item.data?.detail?.get(0)?.id

            if (id != null && (TextUtils.equals(event.id, id)
                        || event.ids?.contains(id) == true)
            ) {
                if (event.progress > 0) {

                    val currentProgress =
                        item.data?.detail?.get(0)?.resource?.progress ?: 0f
                    // A remote-sync thumbnail is taken only when it is ahead of the stored
                    // progress and the map has an entry for this id. Other event types use the
                    // local thumb cache file for this picture's id.
                    if (event.type == "color_sync_remote_complete") {
                        if (currentProgress < event.progress) {
                            event.thumbnailMap?.get(id)?.let {
                                item.data?.detail?.get(0)?.resource?.showThumbnail = it
                            }
                        }
                    } else {
                        item.data?.detail?.get(0)?.resource?.showThumbnail =
                            ColorFlowFiles.getThumbCacheFile(id)
                                .absolutePath
                    }

                    // Progress is written after the thumbnail, so the next bind loads the new path
                    // under a new signature.
                    item.data?.detail?.get(0)?.resource?.progress = event.progress

                    if (item::binding.isInitialized) {
                        // Deferred with post so the refresh runs after the current message rather
                        // than inside the observer call.
                        item.binding.root.post {
                            item.onImageReady()
                        }
                    }
                } else {
                    // When progress is 0 or less, the original thumbnail is shown again, or an
                    // empty path if there is none.
                    item.data?.detail?.get(0)?.resource?.showThumbnail =
                        item.data?.detail?.get(0)?.resource?.thumbnail ?: ""
                    item.data?.detail?.get(0)?.resource?.progress = event.progress
                    if (item::binding.isInitialized) {
                        item.binding.root.post {
                            item.onImageReady()
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the item as loaded before asking the list to rebind it, which changes the priority and
     * fade chosen in bind.
     */
    private fun onImageReady() {
        isLoaded = true
        refreshItem(position2)
    }

}
