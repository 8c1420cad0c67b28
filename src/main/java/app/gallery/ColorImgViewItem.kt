/*
 * Shows one coloring picture as a grid thumbnail, with badges chosen from its progress and tag
 * list, and reports it as shown once it is fully on screen. bind resets the views and sets the
 * badges, then loadThumbnail starts a Glide load; when the load succeeds, the item is marked
 * visible and reportShowIfVisible runs after layout. Two LiveData observers, registered in init,
 * send progress and thumbnail changes to applyColorChange and alpha changes to updateAlphaItem.
 * The flags visible, immediate, dirty, recycled, reporting and reported link these paths: dirty
 * makes the next onRecycled keep the binding, recycled stops redraws, and reported limits the show
 * report to one per item.
 */
package app.gallery

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.view.doOnLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.callbacks.ClickCallback
import app.beltavo.ButtonEvent
import app.beltavo.ColorCoreAnalyzer
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import app.beltavo.ShowCountTracker
import app.binding.ImageTagBinding
import app.event.MultiPicShow
import app.extensions.animateOvershootIn
import app.extensions.getWindowLocation
import app.extensions.sendEvent
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutHeight
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.extensions.setTextSizeSp
import transform.ProgressTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import imagecache.CachePolicy
import app.image.ImageLoader
import app.lifecycle.RootApplication
import app.log.Log
import app.model.ImageAlphaSpec
import app.orientation.OrientationManager
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.ViewIds
import skin.SkinHost
import app.ui.effect.LightSweepView
import app.ui2.BindingHolder
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.util2.intToPx
import app.util2.toPx
import ad.AdManager
import renveria.download.RenveRiaDownload
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.library.entity.ImgEntityList
import settings.SettingsPrefs
import skin2.SkinHelper

/**
 * fixedSize, when above zero, makes the preview a square of that many pixels and the touch frame
 * 12.toPx() larger. reportCallback receives this item with false when the show check passed and
 * true when it failed. newReportCheck selects the stricter on-screen test. visibilityValue is
 * applied to the root on every bind. The context must be a LifecycleOwner, because init casts it
 * for the observers.
 */
class ColorImgViewItem(
    data: ImgEntityList?,
    context: Context?,
    private var fixedSize: Int = 0, //image width and image height
    private var reportCallback: ((ListItem<*, *>, Boolean) -> Unit)? = null,
    private var clickCallback: ClickCallback<ImgEntityList, FloatArray, IntArray, String, Int, Unit>? = null,
    private val newReportCheck: Boolean = false,
    private val visibilityValue: Int = View.VISIBLE
    ) : ListItem<ImgEntityList, ImageTagBinding>(data, 0, context) {

    /**
     * Each size is computed on first read from the current activity's resources, or the
     * application's if there is none, and from the device level. Because the values are lazy, they
     * keep that first result for the life of the process, even if orientation changes later.
     */
    companion object {
        val columnItemSize by lazy {
            computeColumnItemSize()
        }

        val gridItemSize by lazy {
            computeColumnSize()
        }

        val tagMargin by lazy {
            computeTagMargin()
        }

        val tagPadding by lazy {
            computeTagPadding()
        }

        val smallMargin by lazy {
            computeSmallMargin()
        }

        /**
         * Gives the width of one grid cell: screen width minus a margin dimen, divided by the
         * column count. Small and large levels use 3 columns in portrait and 4 in landscape; any
         * other level uses 2. Integer division drops the remainder. If the dimen resolved to 60 px
         * on a 1080 px screen, the else branch would give (1080 - 60) / 2 = 510.
         */
        fun computeColumnSize() : Int {
            val context = RootApplication.getCurrentActivity()
            val resources = context?.resources ?: App.utils.application.resources
            when (App.utils.deviceLevel) {
                "small" -> return if (OrientationManager.isPortrait()) {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s144)) / 3
                } else {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s168)) / 4
                }

                "large" -> return if (OrientationManager.isPortrait()) {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s208)) / 3
                } else {
                    (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s232)) / 4
                }
                else -> return (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s44)) / 2
            }
        }
        
        /**
         * Unlike computeColumnSize, this ignores orientation: small and large levels always use
         * the 4-column landscape formula, and other levels use 2 columns.
         */
        private fun computeColumnItemSize() : Int {
            val context = RootApplication.getCurrentActivity()
            val resources = context?.resources ?: App.utils.application.resources
            when (App.utils.deviceLevel) {
                "small" -> return (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s168)) / 4
                "large" -> return (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s232)) / 4
                else -> return (DisplayUtil.getScreenWidth() - resources.getDimensionPixelOffset(DimenIds.s44)) / 2
            }
        }

        /**
         * Tag margin, tag padding and small margin all return 0 for levels other than small and
         * large. bind applies all three on every level except "phone", so any other level receives
         * zero margins.
         */
        private fun computeTagMargin() : Int {
            val context = RootApplication.getCurrentActivity()
            val resources = context?.resources ?: App.utils.application.resources
            when (App.utils.deviceLevel) {
                "small" -> return resources.getDimensionPixelOffset(DimenIds.s8)
                "large" -> return resources.getDimensionPixelOffset(DimenIds.s12)
                else -> return 0
            }
        }

        private fun computeTagPadding() : Int {
            val context = RootApplication.getCurrentActivity()
            val resources = context?.resources ?: App.utils.application.resources
            when (App.utils.deviceLevel) {
                "small" -> return resources.getDimensionPixelOffset(DimenIds.s8)
                "large" -> return resources.getDimensionPixelOffset(DimenIds.s12)
                else -> return 0
            }
        }

        private fun computeSmallMargin() : Int {
            val context = RootApplication.getCurrentActivity()
            val resources = context?.resources ?: App.utils.application.resources
            when (App.utils.deviceLevel) {
                "small" -> return resources.getDimensionPixelOffset(DimenIds.s4)
                "large" -> return resources.getDimensionPixelOffset(DimenIds.s8)
                else -> return 0
            }
        }

        /**
         * The case-insensitive prefix test also matches "https" and "HTTP" addresses.
         */
        private fun isRemoteThumbnail(thumbnail: String): Boolean = thumbnail.startsWith("http", ignoreCase = true)

        /**
         * URLs get the REMOTE disk cache policy; anything else, such as a local file path, gets
         * LOCAL.
         */
        fun thumbnailOptions(thumbnail: String): CachePolicy {
            return if (isRemoteThumbnail(thumbnail)) CachePolicy.REMOTE else CachePolicy.LOCAL
        }
    }
    /**
     * Both observers are kept as fields so that unregisterObservers can remove the exact instances
     * that init registered.
     */
    private val colorChangeObserver = Observer<ColorImgChangeEvent> { applyColorChange(it) }
    private val alphaObserver = Observer<ImageAlphaSpec> { updateAlphaItem(it) }
    /**
     * Set in bind and cleared by onRecycled once the Glide request is cleared. Null means no view
     * is attached, and most methods then return early.
     */
    var binding : ImageTagBinding? = null
        private set
    /**
     * Set by applyColorChange after the data changes, possibly from the observer's thread. The
     * next onRecycled reads it and resets it.
     */
    @Volatile
    private var dirty = false
    /**
     * Set after a successful thumbnail load. It allows show reporting and removes the fade when
     * the same item is redrawn.
     */
    private var visible = false
    /**
     * Set just before a redraw caused by a color change. It raises the load to IMMEDIATE priority
     * and, for completed images, removes the fade. It is reset after a successful load or on
     * recycle.
     */
    private var immediate = false
    /**
     * True after onRecycled has released the views; bind resets it. While it is true,
     * applyColorChange updates the data but does not redraw.
     */
    private var recycled = false
    /**
     * Blocks overlapping calls to reportShowIfVisible; it is cleared on every exit after being
     * set.
     */
    @Volatile
    private var reporting = false
    /**
     * Never reset in this item, so the analytics show report and the MultiPicShow event are sent
     * at most once per item.
     */
    private var reported = false
    private var loading = false
    private var screenHeight = 0
    private var sourceScreen: String? = null
    private val adapter3 by lazy {
        @Suppress("UNCHECKED_CAST")
        adapter as ItemAdapter2<ColorImgViewItem>
    }
    /**
     * Computed once per item and used as both the width and the height of the Glide override.
     */
    private val imageSize: Int by lazy { computeImageSize() }
    private fun computeImageSize(): Int = ImageUrlHelper.calcColumnSize(getContext2())

    /**
     * A null context, or one that is not a LifecycleOwner, makes these casts throw. The observers
     * then follow that owner's lifecycle until unregisterObservers removes them.
     */
    init{
        ColorSourceLoadHelper.imgChangeLiveData.observe(context as LifecycleOwner, colorChangeObserver)
        ColorSourceLoadHelper.imgAlphaLiveData.observe(context as LifecycleOwner, alphaObserver)
    }

    override fun getLayoutId(): Int = LayoutRes.item_img_color

    /**
     * The destroyed and finishing checks come first because Glide refuses to start or clear
     * requests for a destroyed activity.
     */
    fun clearImage() {
        (binding ?: return).previewImage?.let { previewImage ->
            if (getContext2() is Activity) {
                val activity = getContext2() as Activity
                if (activity.isDestroyed) return
                if (activity.isFinishing) return
            }
            if (getContext2() != null)
                Glide.with(getContext2()).clear(previewImage)
        }
    }

    fun isLoading(): Boolean = loading

    fun isVisible(): Boolean = visible

    fun unregisterObservers() {
        ColorSourceLoadHelper.imgChangeLiveData.removeObserver(colorChangeObserver)
        ColorSourceLoadHelper.imgAlphaLiveData.removeObserver(alphaObserver)
    }

    /**
     * Runs after layout, following a successful thumbnail load. It checks the item's window
     * position and reports it only once, only while it is visible, and only when no other report
     * is in progress.
     */
    fun reportShowIfVisible() {
        val binding = this.binding
        if (binding == null
            || !visible
            || reporting
            || reported
            ) {
            return
        }
        // Set before the data lookup and cleared on the early data-null return and at the end, so
        // that a nested call does nothing.
        reporting = true
        val data = getData() ?: run { reporting = false; return }
        if (screenHeight == 0) {
            screenHeight = DisplayUtil.getScreenHeight()
        }

        val tempLocation = intArrayOf(0, 0)
        var check : Boolean
        // Strict test: the whole preview must fit inside the screen height and width, with its top
        // and left both above 0. For a 2000 px screen, a preview with its top at 1800 and a height
        // of 300 reaches 2100 and fails.
        if(newReportCheck) {
            binding.previewImage?.getLocationInWindow(tempLocation)
            check = screenHeight - 0 >= tempLocation[1] + (binding.previewImage?.height ?: 0) && tempLocation[1] > 0
            if(check){
                check = tempLocation[0] + (binding.previewImage?.width ?: 0) <= DisplayUtil.getScreenWidth() && tempLocation[0] > 0
            }
        } else {
            // Default test: the touch frame's bottom must stay above the screen height minus the
            // s52 dimen, and its top must be above 0. Horizontal position is not checked here.
            binding.touchFrame?.getLocationInWindow(tempLocation)
            check = screenHeight - context.resources.getDimensionPixelSize(DimenIds.s52) > tempLocation[1] + (binding.touchFrame?.height ?: 0) && tempLocation[1] > 0
        }
        Log.debug("reportShow", "pos: " + position2 + " check: " + check)
        if (check) {

            // Reporting needs a non-null sourceScreen. Within the let, only an empty value falls
            // back to "library_scr".
            val screen =
                sourceScreen
            screen?.let {
                val source = if(sourceScreen.isNullOrEmpty()){
                    "library_scr"
                }else{
                    sourceScreen ?: ""
                }
                // Marked reported before the analytics call, so an exception thrown after this
                // point still prevents a second report.
                reported = true
                Log.debug("reportShow", "pos: " + position2 + " id: " + data.imgEntity?.id)
                // The holder's bindingAdapterPosition is preferred; getPosition2() is used only
                // when there is no holder.
                ColorCoreAnalyzer.show(data, source, it,holder?.bindingAdapterPosition?: getPosition2())
                val imageId = data.imgEntity?.id
                // Maps dataFrom to a dispatch type. Values other than 3, 4, 5, 7, 8 and 9 give
                // null, and no MultiPicShow event is sent for them.
                val dispatchType = when (data.dataFrom) {
                    3 -> "exit_recommend"
                    4 -> "unfinish"
                    5 -> "finish_recommend"
                    7 -> "exit_recommend_1"
                    8 -> "exit_recommend_2"
                    9 -> "daily_recommend"
                    else -> null
                }
                if (imageId != null && dispatchType != null) {
                    sendEvent(
                        MultiPicShow()
                            .setPicId(imageId)
                            .setSource(source)
                            .setSourcePicId(data.sourcePicId)
                            .setDispatchType(dispatchType)
                    )
                }
            }
            // Called with false whenever the position check passed, even if a null sourceScreen
            // skipped the report.
            reportCallback?.invoke(this, false)
        } else {
            reportCallback?.invoke(this, true)
        }
        reporting = false
    }

    /** Ends the thumbnail's pop-in at once (its tab is left), at full size. */
    fun stopAnim() {
        binding?.thumbImage?.animate()?.cancel()
        binding?.thumbImage?.scaleX = 1F
        binding?.thumbImage?.scaleY = 1F
    }

    /**
     * Read by reportShowIfVisible, onClickItem and applyColorChange. When it is null, reports and
     * item clicks do nothing.
     */
    fun setSourceScreen(sourceScreen: String?) {
        this.sourceScreen = sourceScreen
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Takes effect on the next bind.
     */
    fun setFixedSize(fixedSize: Int) {
        this.fixedSize = fixedSize
    }

    /**
     * Changes the priority and fade of the next loadThumbnail.
     */
    fun setImmediate(immediate: Boolean) {
        this.immediate = immediate
    }

    /**
     * Binding can reuse a view that showed another picture, so every badge is hidden or set again
     * on each call.
     */
    override fun bind(binding: ImageTagBinding?, data: ImgEntityList?, position: Int) {
        binding ?: return
        // The image id is stored on the touch frame under the color_img_thumb key, so the view can
        // be matched to its picture.
        binding.touchFrame.setTag(ViewIds.color_img_thumb, data?.imgEntity?.id)
        binding.root.visibility = visibilityValue
        // Storing the binding and clearing recycled lets observer-driven redraws update this view
        // again.
        this.binding = binding
        this.recycled = false
        // A fixed size overrides the layout size. Without one, every level except "phone" gets
        // margins from the companion values.
        if (fixedSize > 0) {
            val padSize = 12.toPx()
            binding.touchFrame.setLayoutSize(fixedSize + padSize, fixedSize + padSize)
            binding.previewImage.setLayoutSize(fixedSize, fixedSize)
        } else if (App.utils.deviceLevel != "phone") {
            binding.touchFrame.setMargins(tagMargin, tagPadding, tagMargin, smallMargin)
        }
        loading = false

        // An empty slot shows only the background and overlay, and a tap opens the color page with
        // no picture. It returns before any thumbnail load or item click is set up.
        if (data?.imgEntity == null) {
            binding.touchFrame.setBackgroundResource(DrawableIds.img_bg)
            binding.overlayImage.visibility = View.VISIBLE
            binding.previewImage.setImageDrawable(null)
            binding.thumbImage.visibility = View.GONE
            binding.maskImage.visibility = View.GONE
            binding.tagView.visibility = View.GONE
            binding.tagIcon.visibility = View.GONE
            binding.frameImage.visibility = View.GONE
            binding.touchFrame.setClickWithTrigger(1000L) { onClickEmpty(it) }
            return
        }

        binding.maskImage.visibility = View.GONE
        binding.tagView.visibility = View.GONE
        binding.thumbImage.visibility = View.GONE
        val resource = data.imgEntity?.resource
        val progress = resource?.progress ?: 0F
        // A top-left pivot makes the pop-in scale in updateAlphaItem grow out of that corner.
        binding.thumbImage.pivotX = 0F
        binding.thumbImage.pivotY = 0F
        binding.touchFrame.setBackgroundResource(DrawableIds.img_bg)

        // A completed picture shows only the complete tag in thumbImage and skips the frame, gift,
        // recent and new badges.
        if (progress >= 100f) {
            showTagIcon(binding.thumbImage, DrawableIds.pic_tag_complete)
            binding.frameImage.visibility = View.GONE
            binding.tagIcon.visibility = View.GONE
        } else {
            binding.frameImage.visibility = View.GONE
            // ==================== frame ====================
            if ((resource?.progress ?: 0F) == 0F) {
                when {
                    RenveRiaDownload.isStrictlyRestricted && data.logic.tag_list?.contains("animation") == true ->
                        showTagIcon(binding.frameImage, DrawableIds.pic_tag_animated)
                    data.logic.tag_list?.contains("mystery") == true ->
                        showTagIcon(binding.frameImage, DrawableIds.pic_tag_mystery)
                    data.logic.tag_list?.contains("blend") == true ->
                        showTagIcon(binding.frameImage, DrawableIds.pic_tag_blend)
                    data.logic.tag_list?.contains("special") == true ->
                        showTagIcon(binding.frameImage, DrawableIds.pic_tag_special)
                    else -> binding.frameImage.visibility = View.GONE
                }
            } else {
                binding.frameImage.visibility = View.GONE
            }

            if (data.logic.tag_list?.contains("is_bonus") == true) {
                showTagIcon(binding.tagIcon, DrawableIds.bouns_ic_gift)
            } else {
                binding.tagIcon.visibility = View.GONE
            }

            // ==================== recent / new ====================
            if (data.logic.tag_list?.contains("recent") == true) {
                binding.tagView.visibility = View.VISIBLE
                binding.tagView.setLayoutHeight(height = App.utils.selectByDeviceLevel(24, 28, 32).intToPx())
                binding.tagView.setTextSizeSp(App.utils.selectByDeviceLevel(14f, 16f, 20f))
                binding.tagView.setPadding(App.utils.selectByDeviceLevel(8, 10, 12).intToPx(), 0, App.utils.selectByDeviceLevel(12, 14, 16).intToPx(), 0)
                binding.tagView.setText("Recent")
            } else if (data.logic.tag_list?.contains("is_new") == true) {
                showTagIcon(binding.maskImage, DrawableIds.pic_tag_new)
            }
        }
        // Loading starts after all badges are set; the click handler is then bound to this binding
        // and this data.
        loadThumbnail()
        binding.touchFrame.setClickWithTrigger(1000L) {
            onClickItem(binding, data, it)
        }
    }

    /**
     * Passes the touch frame's window x and y, plus its scaleX, as a float array, and its width
     * and height as an int array. For example, [120f, 640f, 1f] and [300, 300]. The callback is
     * skipped when sourceScreen is null.
     */
    private fun onClickItem(
        binding: ImageTagBinding,
        data: ImgEntityList,
        view: View
    ) {
        ButtonEvent.PIC_CLICK.track()
        val group = binding.touchFrame
        val loc = group.getWindowLocation()
        val x = loc[0]
        val y = loc[1]
        val size = intArrayOf(binding.touchFrame.width, binding.touchFrame.height)
        val pos = floatArrayOf(x.toFloat(), y.toFloat(), binding.touchFrame.scaleX)
        val source = sourceScreen
        if (source != null) {
            clickCallback?.invoke(data, pos, size, source, getPosition2())
        }
        Log.debug("color_img", "clickWithTrigger", getData()?.imgEntity?.id)
    }

    /**
     * Loads the thumbnail into previewImage, with the overlay shown until Glide delivers the
     * image. It does nothing when there is no binding or the activity is destroyed or finishing.
     */
    private fun loadThumbnail() {
        if (binding == null) return
        val id = getData().imgEntity?.id ?: ""
        val res = getData().imgEntity?.resource
        binding?.overlayImage?.visibility = View.VISIBLE
        val previewImage = binding?.previewImage ?: return
        if (getContext2() is Activity) {
            val activity = getContext2() as Activity
            if (activity.isDestroyed) return
            if (activity.isFinishing) return
        }
        val progress = res?.progress ?: 0f
        // No fade for images already shown, or for completed images refreshed right away
        val duration = if ((immediate && progress >= 100f) || visible){
            0
        } else{
            700
        }
        isRemoteThumbnail(res?.showThumbnail ?: "")

        // The signature built from progress is part of Glide's cache key for this load, alongside
        // the disk cache policy chosen by thumbnailOptions.
        ImageLoader.loadDrawable(getContext2(), res?.showThumbnail)
            .diskCacheStrategy(thumbnailOptions(res?.showThumbnail ?: ""))
            .signature(ProgressTransformation(progress))
            .dontAnimate()
            .transition(DrawableTransitionOptions.withCrossFade(duration))
            .override(imageSize, imageSize)
            .priority(if (immediate) Priority.IMMEDIATE else Priority.HIGH)
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide handle the failure itself. The overlay stays visible,
                // visible stays false, and no show report follows.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false

                // Returning false lets Glide put the drawable into previewImage. The listener then
                // hides the overlay, marks the item visible and clears immediate.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Every successful thumbnail load marks the home screen ready in AdManager and
                    // requests all ads.
                    AdManager.setHomeReady(true)
                    AdManager.requestAllAds()

                    binding?.overlayImage?.visibility = View.GONE
                    setVisible(true)
                    setImmediate(false)

                    // doOnLayout waits for the root to be laid out, or runs at once if it already
                    // is, so the window position that reportShowIfVisible reads is up to date.
                    binding?.root?.doOnLayout {
                        reportShowIfVisible()
                    }
                    // Records a show for the image id and its current progress on every successful
                    // load, separately from the one-time report.
                    ShowCountTracker.recordShow(id, res?.progress ?: 0f)
                    return false
                }
            })
            .into(previewImage)
    }

    /**
     * Exceptions from opening the page are caught, including a failed cast when the context is not
     * a FragmentActivity, and the tap then does nothing.
     */
    private fun onClickEmpty(view: View) {
        try {
            ColorPageHelper.instance
                .openImage(getContext2() as FragmentActivity, null, showPos = getPosition2())
        } catch (e: Exception) {
        }
    }

    /**
     * When the activity is destroyed or finishing, the view keeps its current visibility and
     * image. Otherwise it becomes visible and gets the themed drawable.
     */
    private fun showTagIcon(imageView: ImageView, drawableId: Int) {
        if (getContext2() is Activity) {
            val activity = getContext2() as Activity
            if (activity.isDestroyed) return
            if (activity.isFinishing) return
        }
        imageView.visibility = View.VISIBLE
        SkinHelper.instance.setThemedImage(imageView, drawableId)
    }

    /**
     * For a matching picture, sets the thumbnail: a remote-complete event at a higher progress
     * takes the path from thumbnailMap; other positive-progress events use the local thumb cache
     * file; progress 0 or below restores the original thumbnail. For example, with local progress
     * 40 and a color_sync_remote_complete event at 100 that has a map entry, the thumbnail is
     * replaced. Progress is stored in all cases.
     */
    private fun applyColorChange(event: ColorImgChangeEvent) {
        if (getData()?.imgEntity == null) {
            return
        }
        val imgId = getData()?.imgEntity?.id ?: return
        // The event may name this image in its id list instead of its id
        if (TextUtils.equals(event.id, imgId) || event.ids?.contains(imgId) == true) {
            if (event.progress > 0) {
                if (event.type == "color_sync_remote_complete") {
                    val cProgress = getData()?.imgEntity?.resource?.progress ?: 0f
                    if (cProgress < event.progress) {
                        val thumbPath = event.thumbnailMap?.get(imgId)
                        thumbPath?.let {
                            getData()?.imgEntity?.resource?.showThumbnail = it
                        }
                    }
                } else {
                    getData()?.imgEntity?.resource?.showThumbnail = ColorFlowFiles.getThumbCacheFile(imgId).absolutePath
                }
            } else {
                getData()?.imgEntity?.resource?.showThumbnail = getData()?.imgEntity?.resource?.thumbnail?: ""
            }
            getData()?.imgEntity?.resource?.progress = event.progress

            // Marked dirty before the recycled check, so that even a detached item keeps its
            // binding on the next recycle.
            dirty = true
            // A recycled item keeps only the updated data; its next bind shows it.
            if (recycled) {
                return
            }
            // With SettingsPrefs.isHidden(), a completed image is not redrawn in place, except on
            // the aldatix_scr and search_scr screens.
            if (SettingsPrefs.isHidden()) {
                if (event.progress >= 100F && sourceScreen != "aldatix_scr" && sourceScreen != "search_scr") {
                    return
                }
            }
            // immediate is set first so that refreshById's redraw loads at IMMEDIATE priority. Any
            // exception from the refresh is ignored.
            try {
                immediate = true
                refreshById(imgId)
            } catch (e: Exception) {}
        }
    }

    /**
     * Resets the touch frame's scale for the matching picture. When HomeActivity.isActive() is
     * true it stops there; otherwise it applies the event's alpha.
     */
    private fun updateAlphaItem(event: ImageAlphaSpec) {
        getData()?.imgEntity?:return
        if (!TextUtils.equals(event.id, getData()?.imgEntity?.id)) {
            return
        }
        binding?:return
        binding?.touchFrame?.scaleX = 1F
        binding?.touchFrame?.scaleY = 1F
        if (HomeActivity.isActive()) {
            return
        }

        Log.debug("color_img", "updateAlphaItem", event.id, event.alpha)
        binding?.touchFrame?.alpha = event.alpha
        val res = getData()?.imgEntity?.resource
        val noBadge = (res?.progress ?: 0f) >= 100f
        // Unfinished images animate only while the complete icon is shown
        val maybeProgress = (binding?.thumbImage?.visibility == View.VISIBLE)
        if (!noBadge && !maybeProgress) return

        // The pop-in starts only when alpha is exactly 1F. thumbImage scales up from 0 over 400
        // ms, and startWhiteAnim runs on the preview.
        if (event.alpha == 1F) {
            binding?.thumbImage?.scaleX = 0F
            binding?.thumbImage?.scaleY = 0F
            binding?.thumbImage?.animateOvershootIn(400L)
            binding?.previewImage?.let {
                it.startWhiteAnim()
            }
        }
    }

    /**
     * Holds one flag that setEnabled changes; it starts as true.
     */
    object Settings2 {
        private var enabled = true

        fun setEnabled(isEnabled: Boolean) {
            enabled = isEnabled
        }
    }

    /**
     * An item marked dirty by a color change keeps its binding and image when next recycled. Otherwise
     * the drawable is cleared and unbound first. The Glide clear and the reset of binding to null
     * are skipped while the activity is destroyed or finishing.
     */
    override fun onRecycled(holder: BindingHolder<*>?) {
        super.onRecycled(holder)
        // A holder the item no longer shows (recycled after a redraw bound it anew) leaves its current binding alone.
        if (binding == null || dirty || holder?.binding !== binding) {
            dirty = false
            return
        }
        // Clearing immediate means that a later load after rebinding uses HIGH priority until
        // another color change sets it.
        dirty = false
        recycled = true
        immediate = false
        // The drawable is cleared before the activity check, so the view drops its image even when
        // the Glide clear below is skipped.
        binding?.previewImage?.setImageDrawable(null)
        binding?.let { binding ->
            val image = binding.previewImage ?: return
            binding.unbind()
            if (getContext2() is Activity) {
                val activity = getContext2() as Activity
                if (activity.isDestroyed) return
                if (activity.isFinishing) return
            }
            if (getContext2() != null) Glide.with(getContext2()).clear(image)
            this.binding = null
        }
    }

    /**
     * Removes the observers and recycles the current holder through onRecycled. If the context is
     * a SkinHost, it also removes the holder's root view from that host.
     */
    override fun onCreate() {
        super.onCreate()
        unregisterObservers()
        onRecycled(holder)
        val view = holder?.binding?.root ?: return
        (getContext2() as? SkinHost)?.removeSkinView(view)
    }
}
