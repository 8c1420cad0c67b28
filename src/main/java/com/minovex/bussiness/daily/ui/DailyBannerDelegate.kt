/*
 * Renders the daily banner card in a list and keeps it in step with coloring progress on its
 * picture. Construction registers LiveData observers for image-change and alpha events, plus an
 * orientation listener that triggers refresh. bind sizes the card for the device level, sets the
 * date, title and button, and loads the thumbnail through Glide. The cache signature of that load
 * is the current progress. Change events rewrite the first detail's thumbnail path and progress in
 * the shared data and then post a refresh, while alpha events fade the cover directly.
 * reportExposure sends at most one show event per instance.
 */
package com.minovex.bussiness.daily.ui

import android.content.Context
import app.res.DimenIds
import app.res.StringIds
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ListItem
import app.model.ImageAlphaSpec
import com.bumptech.glide.load.engine.GlideException
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.daily.entity.DailyContent
import app.beltavo.ButtonEvent
import app.beltavo.ColorCoreAnalyzer
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import app.binding.CardButtonBinding
import app.storage.DateUtils
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setMargins
import ext.setTextDrawableSize
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.image.ImageLoader
import app.orientation.OrientationManager
import happy.paint.number.color.draw.puzzle.R
import app.util2.toPx
import app.util2.lazyValue
import kotlin.random.Random

/**
 * List item for the daily banner card. Observers are registered at construction; the list's detach
 * removes the orientation listener (onCreate). clickCallback receives the content, the bound
 * position, the image view, the image's x/y and its width/height.
 */
class DailyBannerDelegate(
    data: DailyContent,
    context: Context,
    private val clickCallback: (DailyContent, Int, View, FloatArray, IntArray) -> Unit
) : ListItem<DailyContent, CardButtonBinding>(data, 8, context) {
    /**
     * Assigned on each bind that gets a non-null binding and data. Observer callbacks can fire
     * before the first bind, so every use outside bind checks isInitialized first.
     */
    private lateinit var mBinding: CardButtonBinding

    /**
     * Set only by Glide's success callback, so exposure cannot be reported for a card whose
     * thumbnail never loaded.
     */
    private var imageLoaded = false
    /**
     * Once true, reportExposure returns at its guard, which limits the show event to one per
     * delegate instance.
     */
    private var exposure = false
    /**
     * Zero means the screen height has not been read yet; it is filled in on the first
     * reportExposure call that passes the guards and then reused.
     */
    private var screenHeight = 0
    /**
     * Kept in a field so that the same Observer instance is passed to both registration branches.
     */
    private var colorImgChangeEventImpl =
        Observer { colorImgChangeEvent: ColorImgChangeEvent -> onColorChanged(this, colorImgChangeEvent) }

    // 填色进度更新
    private val progressEventImpl =
        Observer { spec: ImageAlphaSpec -> onProgressEvent(this, spec) }

    /**
     * The lazy delegate fixes the value on first access. Levels other than small and large get no
     * start margin, and bind also uses this as the end margin in phone portrait.
     */
    private val marginStart by lazy {
        when (App.deviceLevel) {
            "small" -> {
                context.resources.getDimensionPixelOffset(DimenIds.s6)
            }
            "large" -> {
                context.resources.getDimensionPixelOffset(DimenIds.s10)
            }
            else -> {
                0
            }
        }
    }

    private val coverSize by lazy {
        when (App.deviceLevel) {
            "small" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s32)
            }
            "large" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s64)
            }
            else -> {
                context.resources.getDimensionPixelOffset(R.dimen.s16)
            }
        }
    }

    /**
     * Used as the info layout height and as both sides of Glide's override, so the decoded
     * thumbnail is requested as a square of this many pixels.
     */
    private val imageSize by lazy {
        when (App.deviceLevel) {
            "small" -> {
                context.resources.getDimensionPixelOffset(DimenIds.s320)
            }
            "large" -> {
                context.resources.getDimensionPixelOffset(DimenIds.s400)
            }
            else -> {
                context.resources.getDimensionPixelOffset(DimenIds.s200)
            }
        }
    }

    /**
     * Applied as the subtitle's start, top and end margins and as the action button's bottom
     * margin.
     */
    private val padding by lazy {
        when (App.deviceLevel) {
            "small" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s32)
            }
            "large" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s48)
            }
            else -> {
                context.resources.getDimensionPixelOffset(R.dimen.s16)
            }
        }
    }

    /**
     * Used as the title's top margin, not as its text size; bind sets the text size separately.
     */
    private val titleSize by lazy {
        when (App.deviceLevel) {
            "small" -> {
                context.resources.getDimensionPixelOffset(DimenIds.s12)
            }
            "large" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s20)
            }
            else -> {
                context.resources.getDimensionPixelOffset(DimenIds.s4)
            }
        }
    }

    /**
     * Values are in sp and are passed to setTextSizeSp on the action button's text view.
     */
    private val descTextSize by lazy {
        when (App.deviceLevel) {
            "small" -> {
                20f
            }
            "large" -> {
                24f
            }
            else -> {
                16f
            }
        }
    }

    /**
     * The same instance is added in init and removed in onCreate, which the removal needs in order
     * to find the listener.
     */
    private val refreshObserver by lazyValue {
        Observer { orientation: Int -> onRefresh(this, orientation) }
    }

    /**
     * Added to the reported y only when the card's parent is a RecyclerView.
     */
    private val offsetY by lazy {
        context.resources.getDimensionPixelOffset(DimenIds.s4)
    }

    /**
     * Registration happens before any bind, so the change and alpha handlers must tolerate an
     * uninitialized mBinding.
     */
    init {
        registerObservers()
        OrientationManager.addOrientationListener(refreshObserver)
    }

    /**
     * When the context is a LifecycleOwner, both streams end with that owner's lifecycle.
     * Otherwise the alpha stream is observed forever and the progress stream is not observed.
     */
    private fun registerObservers() {
        val colorHelper = ColorSourceLoadHelper

        if (context is LifecycleOwner) {
            colorHelper.imgAlphaLiveData.observe(context as LifecycleOwner, progressEventImpl)
            colorHelper.imgChangeLiveData.observe(
                context as LifecycleOwner,
                colorImgChangeEventImpl
            )
        } else {
            colorHelper.imgAlphaLiveData.observeForever(progressEventImpl)
        }
    }

    // 图片加载完成且卡片完整显示在屏幕内时上报一次曝光
    fun reportExposure() {
        // All four conditions must hold: a binding exists, the thumbnail has loaded, nothing has
        // been reported yet, and data is present.
        if (::mBinding.isInitialized && imageLoaded && !exposure && data != null) {
            if (screenHeight == 0) {
                screenHeight = DisplayUtil.getScreenHeight()
            }
            val location = IntArray(2)
            mBinding.root.getLocationOnScreen(location)
            // The card counts as shown when its top is below the screen's top edge and the cover's
            // bottom clears the screen height minus the s70 dimension. For example, with a 2000 px
            // screen, s70 at 200 px, top at 500 and a 1000 px cover: 1500 < 1800, so it reports.
            if (screenHeight - context.resources.getDimensionPixelSize(DimenIds.s70) > location[1] + mBinding.coverImage.measuredHeight && location[1] > 0) {
                exposure = true
                // Only the first detail entry is reported, so an empty detail list would throw at
                // this index.
                ColorCoreAnalyzer
                    .dailyPicShow(data!!.detail[0], "daily_banner", "daily_banner")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.item_daily_banner

    /**
     * Returning early on null input leaves mBinding pointing at whatever binding was bound before.
     */
    override fun bind(b: CardButtonBinding?, realData: DailyContent?, position: Int) {
        if (b == null || realData == null) {
            return
        }
        // Resizing only happens when the level is not "phone". The lazy sizes therefore apply only
        // on those levels, even though their else branches would still produce values.
        if (App.deviceLevel != "phone") {
            val lp = b.infoLayout.layoutParams
            lp.height = imageSize

            if (lp is ConstraintLayout.LayoutParams) {
                lp.marginStart = marginStart

                if (App.isPhone && OrientationManager.isPortrait()) {
                    lp.marginEnd = marginStart
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT

                    val set = ConstraintSet()
                    set.clone(b.infoLayout)
                    set.connect(b.infoLayout.id, 7, 0, 7)
                } else {
                    // Otherwise the width is a fraction of the screen width. For example, with a
                    // 1080 px screen, large gives 0.844 × 1080 = 911.52, truncated to 911, and
                    // other levels give 0.875 × 1080 = 945.
                    val width = if (App.deviceLevel == "large") {
                        0.844f
                    } else {
                        0.875f
                    }
                    lp.width =
                        (DisplayUtil.getScreenWidth() * width).toInt()
                }
            }
            val isLarge = App.deviceLevel == "large"

            // Reassigning the params is what makes the changed height, width and margins take
            // effect on the view.
            b.infoLayout.layoutParams = lp

            b.titleText.setTopMargin(titleSize)
            b.subtitleText.setMargins(padding, padding, padding, 0)
            b.actionButton.setBottomMargin(padding)
            b.actionButton.getTextView()?.setTextSizeSp(descTextSize)
            // The end drawable is 56 dp on large devices and 48 dp otherwise, converted through
            // toPx.
            b.actionButton.setTextDrawableSize(
                end = ((if (isLarge) 56 else 48).toPx())
            )

            b.titleText.setTextSize(if (isLarge) 24f else 20f)

        }
        mBinding = b

        // The subtitle is only written when the daily string parses. On failure the view keeps
        // whatever text it already had.
        val dailyTime = DateUtils.parseDaily(realData.daily)
        if (dailyTime != null) {
            val s = DailyDate.formatBannerDate(context.resources, dailyTime)
            b.subtitleText.text = s
        }

        // Placeholder items open the detail page with no picture. Any exception from that call,
        // including the FragmentActivity cast, is caught and logged.
        if (realData.isHolder) {
            // Placeholder cards show the badge, and both the whole card and the button open the
            // same page.
            b.badgeImage.visibility = View.VISIBLE
            b.root.setClickWithTrigger(1000L) { view: View ->
                try {
                    ColorPageHelper.instance
                        .openImage(context as FragmentActivity, null, "daily_banner", fromPage = "daily_scr")
                } catch (e: Exception) {
                    Log.w("DailyBannerDelegate", "openImage failed", e)
                }
            }
            b.actionButton.setClickWithTrigger(1000L) { button: CommonButton ->
                try {
                    ColorPageHelper.instance
                        .openImage(context as FragmentActivity, null, "daily_banner", fromPage = "daily_scr")
                } catch (e: Exception) {
                    Log.w("DailyBannerDelegate", "openImage failed", e)
                }
            }
        } else {
            // A missing resource or progress counts as 0. Progress of 100 or more is treated as a
            // completed picture.
            val progress = realData.detail[0].resource?.progress ?: 0f
            if (progress >= 100) {
                // For a completed picture the button is disabled and blanked, and the done icon
                // and completion title replace the prompt.
                b.actionButton.isClickable = false
                b.actionButton.isEnabled = false
                b.actionButton.setText("")
                b.iconImage.visibility = View.VISIBLE
                b.titleText.setText(StringIds.daily_banner_complete)
            } else {
                // nextInt(0, 3) yields 0, 1 or 2, and the string resource is looked up by name;
                // for example, 2 looks up "daily_banner_2". getIdentifier returns 0 when no such
                // string exists, and that falls back to daily_banner_0.
                val i = Random.nextInt(0, 3)
                val resId = context.resources.getIdentifier(
                    "daily_banner_$i", "string",
                    context?.packageName
                )
                if (resId == 0) {
                    b.titleText.text = context.resources.getString(StringIds.daily_banner_0)
                } else {
                    b.titleText.setText(resId)
                }
                // The click computes the cover's position for the callback. x is the cover's x
                // plus the card's x, and y adds the RecyclerView's y, the info layout's y and
                // offsetY only when the card sits directly in a RecyclerView.
                b.actionButton.setClickWithTrigger { button: CommonButton ->
                    val x = b.coverImage.x + b.cardLayout.x
                    val y: Float = if (b.cardLayout.parent is RecyclerView) {
                        b.cardLayout.y + (b.cardLayout.parent as RecyclerView).y + b.infoLayout.y + offsetY
                    } else {
                        b.cardLayout.y
                    }
                    clickCallback.invoke(
                        realData, position, b.coverImage, floatArrayOf(
                            x,
                            y
                        ),
                        intArrayOf(
                            b.coverImage.width, b.coverImage.height
                        )
                    )
                }
                b.actionButton.isEnabled = true
                b.actionButton.setText(StringIds.open)
                b.iconImage.visibility = View.GONE
            }
            // This handler is attached for completed pictures too, so tapping the info area still
            // invokes the callback after the button has been disabled. It tracks PIC_CLICK first.
            b.infoLayout.setClickWithTrigger { layout: ConstraintLayout ->
                ButtonEvent.PIC_CLICK.track()

                val x = b.coverImage.x + b.cardLayout.x
                val y: Float = if (b.cardLayout.parent is RecyclerView) {
                    b.cardLayout.y + (b.cardLayout.parent as RecyclerView).y + b.infoLayout.y + offsetY
                } else {
                    b.cardLayout.y
                }
                clickCallback.invoke(
                    realData, position, b.coverImage, floatArrayOf(
                        x,
                        y
                    ),
                    intArrayOf(
                        b.coverImage.width, b.coverImage.height
                    )
                )
            }
            // The badge stays visible until Glide reports success. A failed load leaves it shown.
            b.badgeImage.visibility = View.VISIBLE
            // Keying the signature on progress gives each progress value its own cache entry, so a
            // changed progress loads the image again instead of reusing an earlier result.
            ImageLoader.loadDrawable(context, realData.detail[0].resource?.showThumbnail)
                .diskCacheStrategy(selectPlaceholder(realData.detail[0].resource?.showThumbnail))
                .override(imageSize, imageSize).signature(com.bumptech.glide.signature.ObjectKey(progress))
                .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<Drawable>?,
                        dataSource: com.bumptech.glide.load.DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Marking the image loaded and then calling reportExposure lets the
                        // exposure be sent as soon as both conditions become true.
                        imageLoaded = true
                        b.badgeImage.visibility = View.GONE
                        reportExposure()
                        // Returning false lets Glide go on and set the drawable on the cover view
                        // itself.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                })
                .into(b.coverImage)
        }
    }

    private fun selectPlaceholder(imgPath: String?): com.bumptech.glide.load.engine.DiskCacheStrategy {
        // Paths starting with "http", in any case, are cached on disk. Null or local paths, such
        // as the cache file set in onColorChanged, get NONE, so each load reads the file as it is
        // now.
        return if (imgPath != null && imgPath.startsWith("http", true)) {
            com.bumptech.glide.load.engine.DiskCacheStrategy.ALL
        } else {
            com.bumptech.glide.load.engine.DiskCacheStrategy.NONE
        }
    }

    /**
     * Only events for the first detail's id are applied. Alpha goes straight onto the cover, and
     * once stored progress is at least 100 every matching event starts the white animation.
     */
    private fun updateProgress(event: ImageAlphaSpec) {
        val imageSourceList = data?.detail
        val size = imageSourceList?.size ?: 0
        if (size > 0) {
            // 此次填色的图片
            val id = event.id
            val daily = data?.detail?.get(0)?.id
            if (TextUtils.equals(id, daily)) {
                if (::mBinding.isInitialized) {
                    // 透明度
                    val alpha = event.alpha
                    mBinding.coverImage.alpha = alpha

                    val progress = data?.detail?.get(0)?.resource?.progress ?: 0f
                    if (progress >= 100) {
                        mBinding.coverImage.startWhiteAnim()
                    }
                }
            }
        }
    }

    /**
     * The event matches when either its single id equals the first detail's id or its ids
     * collection contains it. Any other event returns without touching the data.
     */
    private fun onColorChanged(delegate: DailyBannerDelegate, colorImgChangeEvent: ColorImgChangeEvent) {
        val imageSourceList = data?.detail
        val size = if (data == null || imageSourceList == null) 0 else imageSourceList.size

        if (size > 0) {

            val imgEntity = data?.detail?.get(0)
            val entityId = imgEntity?.id
            if (entityId != null) {
                // 检查事件id与图片id是否一致
                val entityIdEqualsFlag =
                    TextUtils.equals(colorImgChangeEvent.id, entityId)
                var eventHasEntityIdFlag = false
                if (colorImgChangeEvent.ids != null) {
                    eventHasEntityIdFlag = colorImgChangeEvent.ids.contains(entityId)
                }
                if (!entityIdEqualsFlag && !eventHasEntityIdFlag) {
                    return
                }

                // 正在进度变化中
                val isColoring = colorImgChangeEvent.progress > 0
                // 通知缓存文件显示图片地址
                if (isColoring) {
                    // For a remote sync, the thumbnail is replaced only when the event's progress
                    // exceeds the stored one and the event's map holds a URL for this id.
                    if ("color_sync_remote_complete" == colorImgChangeEvent.type) {
                        if ((data?.detail?.get(0)?.resource?.progress
                                ?: 0f) < colorImgChangeEvent.progress
                        ) {
                            val thumbUrl: String? =
                                colorImgChangeEvent.thumbnailMap?.get(entityId)
                            if (thumbUrl != null) {
                                data?.detail?.get(0)?.resource?.showThumbnail = thumbUrl
                            }
                        }
                    } else {
                        // Local coloring shows the cached thumbnail file for this picture's id.
                        data?.detail?.get(0)?.resource?.showThumbnail =
                            ColorFlowFiles.getThumbCacheFile(entityId).absolutePath
                    }
                } else {
                    // 未在填色中，如果恢复到默认缩略图地址
                    data?.detail?.get(0)?.resource?.showThumbnail =
                        data?.detail?.get(0)?.resource?.thumbnail ?: ""
                }
                // Progress is overwritten on every matching event, including when it is lower. The
                // refresh is posted to the root view's queue only after a first bind has happened.
                data?.detail?.get(0)?.resource?.progress = (colorImgChangeEvent.progress)
                if (::mBinding.isInitialized) {
                    mBinding.root.post {
                        delegate.refresh()
                    }
                }
            }
        }
    }

    /** Releases the card: the orientation listener added at construction is removed. */
    override fun onCreate() {
        // Removing the listener here means orientation changes no longer refresh this card.
        super.onCreate()
        OrientationManager.removeOrientationListener(refreshObserver)
    }

    private fun onRefresh(delegate: DailyBannerDelegate, orientation: Int) {
        delegate.refresh()
    }

    private fun onProgressEvent(delegate: DailyBannerDelegate, spec: ImageAlphaSpec) {
        // Alpha events that arrive while HomeActivity reports being in the background are dropped,
        // not queued.
        if (!HomeActivity.isInBackground()) {
            delegate.updateProgress(spec)
        }
    }
}
