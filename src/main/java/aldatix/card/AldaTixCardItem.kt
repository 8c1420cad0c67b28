/*
 * Renders one activity card in a list and reports when it has been seen. bind styles the views for
 * the device level and category, fills them from data.activityInfo, wires the click to open the
 * detail screen or a network error dialog, and starts a Glide load of the thumbnail. When that
 * load succeeds, tryReport checks the card's position on screen and, once per id as recorded by
 * the category, sends a show event and passes the outcome to reportCallback. A LiveData
 * subscription made at construction refreshes the row when an event names this card's id, and
 * onRecycled releases the image and the stored binding.
 */
package aldatix.card

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.AldaTixCardBinding
import app.beltavo.ButtonEvent
import app.dialog.DialogConfig2
import app.event.CardClick
import app.event.CardShow
import app.extensions.attachTouchEventForced
import app.extensions.send
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setDimensionRatio
import app.extensions.setEndMargin
import app.extensions.setMargins
import app.extensions.setMinSize
import app.extensions.setPaddingBottom
import app.extensions.setStartEndMargin
import app.extensions.setStartMargin
import app.extensions.setTextSizeSp
import app.gallery.ColorImgViewItem
import app.image.ImageLoader
import app.lifecycle.RootApplication
import app.log.Log
import app.model.AldaTixEvent
import app.orientation.OrientationManager
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.StringIds
import app.ui2.BindingHolder
import app.ui2.ListItem
import app.util2.intToPx
import app.util2.toPx
import app.aldatix.AldaTixHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.library.entity.Category
import com.minovex.bussiness.library.entity.ImgEntityList
import skin.SkinManager
import skin2.SkinHelper
import aldatix.detail.AldaTixDetailFragment

/**
 * The second argument handed to ListItem is 5 for the aldatix category and 4 for any other, so the
 * same class serves both modes with different values.
 */
class AldaTixCardItem(
    private val category: Category,
    data: ImgEntityList?,
    private val mContext: Context?,
    private val reportCallback: ((ListItem<*, *>, kotlin.Boolean) -> kotlin.Unit)? = null
) : ListItem<ImgEntityList, AldaTixCardBinding>(
    data,
    if (category.isAldaTixCategory) 5 else 4,
    mContext
) {

    // item layout
    override fun getLayoutId(): kotlin.Int {
        return LayoutRes.item_aldatix_card_view
    }

    companion object {
        /**
         * Evaluated on first access and then kept for the life of the process: the screen width
         * minus the same inset on both sides, with the inset chosen by device level. It prefers
         * the current activity's resources and falls back to the application's when no activity is
         * available.
         */
        private val widthLazy = lazy {
            val res = RootApplication.getCurrentActivity()?.resources
                ?: App.utils.application.resources

            when (App.utils.deviceLevel) {
                "small" -> DisplayUtil.getScreenWidth() - res.getDimensionPixelSize(DimenIds.s80) * 2
                "large" -> DisplayUtil.getScreenWidth() - res.getDimensionPixelSize(DimenIds.s128) * 2
                else -> DisplayUtil.getScreenWidth() - res.getDimensionPixelSize(DimenIds.s16) * 2
            }
        }

        val width: kotlin.Int
            get() = widthLazy.value
    }

    /**
     * Sets sizes, margins and quote visibility for the current device level, and, outside "phone",
     * the root margins. bind calls it on every bind because holders are reused between cards with
     * and without a quote.
     */
    private fun applyLayout(binding: AldaTixCardBinding, showQuote: kotlin.Boolean) {
        val res = binding.root.resources

        // 适配
        val progressWH: kotlin.Float
        val iconWH: kotlin.Int
        val pMargin: kotlin.Int
        val bottomMargin: kotlin.Int
        val spaceHeight: kotlin.Int
        val titleSize: kotlin.Float
        val footerSize: kotlin.Float
        val subtitleSize: kotlin.Float
        // Each branch must assign all eight vals declared above, or Kotlin rejects the code. Any
        // level other than "small" and "large", "phone" included, takes the else sizes.
        when (App.utils.deviceLevel) {
            "small" -> {
                progressWH = res.getDimension(DimenIds.s100)
                iconWH = res.getDimensionPixelSize(DimenIds.s22)
                pMargin = toPx(24)
                bottomMargin = toPx(16)
                spaceHeight = toPx(20)
                titleSize = 18f
                footerSize = 22f
                subtitleSize = 18f
            }
            "large" -> {
                progressWH = res.getDimension(DimenIds.s120)
                iconWH = res.getDimensionPixelSize(DimenIds.s24)
                pMargin = toPx(32)
                bottomMargin = toPx(20)
                spaceHeight = toPx(24)
                titleSize = 20f
                footerSize = 24f
                subtitleSize = 20f
            }
            else -> {
                progressWH = res.getDimension(DimenIds.s80)
                iconWH = res.getDimensionPixelSize(DimenIds.s20)
                pMargin = toPx(16)
                bottomMargin = toPx(8)
                spaceHeight = toPx(16)
                titleSize = 16f
                footerSize = 20f
                subtitleSize = 16f
            }
        }

        // circle progress
        binding.completeView.setTargetSize(progressWH)

        // title
        binding.titleView.setTextSizeSp(titleSize)
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be set
        // first or the icon would not appear at iconWH.
        SkinManager.getInstance().getDrawable2(DrawableIds.ic_aldatix_pic_progress).let {
            it.setBounds(0, 0, iconWH, iconWH)
            binding.titleView.setCompoundDrawables(it, null, null, null)
        }

        // bottom text
        binding.footerView.setTextSizeSp(footerSize)
        binding.subtitleView.setTextSizeSp(subtitleSize)

        binding.subtitleView.setStartEndMargin(pMargin)
        binding.footerView.setStartMargin(pMargin)
        binding.titleView.setEndMargin(pMargin)
        binding.spacer.setMinSize(height = spaceHeight)

        // On a "small" device with a quote, the subtitle gets toPx(16) bottom padding and the
        // footer only toPx(4); without a quote, the footer takes the toPx(16) and the subtitle is
        // hidden.
        if (showQuote) {
            binding.subtitleView.setPaddingBottom(bottomMargin)
            binding.footerView.setBottomMargin(toPx(4))
            binding.subtitleView.isVisible = true
        } else {
            binding.footerView.setBottomMargin(bottomMargin)
            binding.subtitleView.isVisible = false
        }

        // On "phone" the root keeps the margins it already has; on every other level they are
        // reset on each bind.
        if (App.utils.deviceLevel != "phone") {
            // In aldatix portrait, the sides use a fixed inset: 38 dp on "small" devices, 86 dp on
            // the others.
            if (category.isAldaTixCategory && !OrientationManager.isLandscape()) {
                val margin = when (App.utils.deviceLevel) {
                    "small" -> toPx(38)
                    else -> toPx(86)
                }
                binding.root.setMargins(
                    margin, ColorImgViewItem.tagPadding,
                    margin, ColorImgViewItem.smallMargin
                )
            } else {
                binding.root.setMargins(
                    ColorImgViewItem.tagMargin, ColorImgViewItem.tagPadding,
                    ColorImgViewItem.tagMargin, ColorImgViewItem.smallMargin
                )
            }
        }
    }

    /**
     * Styles the tag shown on cards outside the aldatix category: background, minimum height, text
     * size, padding and logo size all follow the device level, and the corner radius is always
     * toPx(12).
     */
    private fun applyAldaTixTag(binding: AldaTixCardBinding) {
        val logoDrawable = SkinManager.getInstance().getDrawable2(DrawableIds.aldatix_logo_sdw)
        val bg: kotlin.Int
        val minHeight: kotlin.Int
        val logoWH: kotlin.Int
        val textSize: kotlin.Float
        when (App.utils.deviceLevel) {
            "small" -> {
                bg = DrawableIds.aldatix_tag_library_all_m
                minHeight = intToPx(32)
                logoWH = toPx(22)
                // Arguments are left, top, right, bottom; the top padding is 0 on every level.
                binding.tagView.setPadding(
                    toPx(30), 0,
                    toPx(24), toPx(6)
                )
                textSize = 16f
            }
            "large" -> {
                bg = DrawableIds.aldatix_tag_library_all_l
                minHeight = intToPx(36)
                logoWH = toPx(24)
                binding.tagView.setPadding(
                    toPx(32), 0,
                    toPx(24), toPx(7)
                )
                textSize = 18f
            }
            else -> {
                bg = DrawableIds.aldatix_tag_library_all_s
                minHeight = intToPx(30)
                logoWH = toPx(20)
                binding.tagView.setPadding(
                    toPx(26), 0,
                    toPx(20), toPx(8)
                )
                textSize = 14f
            }
        }

        binding.tagView.setBackgroundResource(bg)
        binding.tagView.setMinSize(height = minHeight)
        binding.tagView.setTextSizeSp(textSize)
        // As with the title icon, the bounds have to be set before the drawable is handed to
        // setCompoundDrawables.
        logoDrawable.setBounds(0, 0, logoWH, logoWH)
        binding.tagView.setCompoundDrawables(logoDrawable, null, null, null)
        binding.tagView.setRadiusValue(toPx(12).toFloat())
    }

    override fun bind(
        binding: AldaTixCardBinding?,
        realData: ImgEntityList?,
        position: kotlin.Int
    ) {
        // A null binding leaves the item untouched, and the previously stored binding is also left
        // in place.
        binding ?: return
        // Stored so that tryReport and onRecycled, which run outside bind, can reach the views.
        this.binding = binding
        // The quote shows only in the aldatix category and only when it is non-null and non-empty.
        val showQuote = category.isAldaTixCategory
                && this.data?.activityInfo?.quote.let { !it.isNullOrEmpty() }
        applyLayout(binding, showQuote)

        if (App.utils.isNotPhone) {
            binding.rootLayout.setBackgroundResource(DrawableIds.img_bg_pad)
        }

        binding.root.attachTouchEventForced()
        binding.iconView.isVisible = true
        // The listener reads data when the click happens. With activity info, it sends a click
        // event and opens the detail screen with the id, the source string and the two gradient
        // colours; without it, it shows a network error dialog.
        binding.root.setClickWithTrigger(listener = {
            ButtonEvent.LIB_ALDATIX_CLICK.track()
            if (data?.activityInfo != null) {
                CardClick()
                    .setCardName("aldatix_card")
                    .setSource(
                        if (category.isAldaTixCategory)
                            "category_aldatix" else "category_all"
                    )
                    .setCardId(data.activityInfo?.id).send()

                AldaTixDetailFragment.launch(
                    mContext, data.activityInfo?.id,
                    if (category.isAldaTixCategory)
                        "category_aldatix" else "category_all",
                    arrayOf(
                        data.activityInfo?.backgroundColorFrom,
                        data.activityInfo?.backgroundColorTo
                    )
                )
            } else {
                (mContext as? FragmentActivity)?.apply {
                    // Built only when the context is a FragmentActivity; any other context gets
                    // the tracking call and nothing else.
                    DialogConfig2.Builder()
                        .setTitle(
                            (mContext as FragmentActivity).getString(StringIds.net_error)
                        )
                        .setContent(
                            (mContext as FragmentActivity).getString(StringIds.net_error_content)
                        )
                        .setCancelable(false)
                        .setSureButton(
                            (mContext as FragmentActivity).getString(StringIds.pbn_common_btn_ok),
                            callback = {})
                        .setEventDlgName("network_error_dlg")
                        .setEventSource("aldatix")
                        .setEventTiming("void")
                        .setEventDlgId("void")
                        .build(this)
                        .show()
                }
            }
        })

        // In aldatix mode the tag is hidden; in any other mode it is restyled and shown, so a
        // reused holder gets the right tag state either way.
        if (category.isAldaTixCategory) {
            binding.cardImage.setAldaTixMode(true)
            binding.tagView.isVisible = false
        } else {
            // An empty ratio clears any ratio left by aldatix mode, since holders can be reused
            // across both modes.
            binding.cardImage.setDimensionRatio("")
            binding.cardImage.setAldaTixMode(false)
            applyAldaTixTag(binding)
            binding.tagView.isVisible = true
        }

        // When activityInfo is null, none of the texts, badges or the image below are changed by
        // this bind.
        this.data?.activityInfo?.let {
            binding.apply {
                footerView.setText(it.title)
                subtitleView.setText(it.quote)
                // For example, 3 completed images out of a paint list of 10 shows "3/10".
                titleView.setText(it.imageCompleteCount.toString() + "/" + it.paintIdList?.size)
                badgeIcon.alpha = 1.0f
                // A completed card shows the completion view and never the avatar. An unfinished
                // one shows the avatar only when tag_list contains "is_new"; the == true check
                // treats a null tag list as false.
                if (it.isComplete) {
                    completeView.isVisible = true
                    completeView.setCompleteTime(it.completeTime)
                    avatarImage.isVisible = false
                } else {
                    completeView.isVisible = false
                    if (this@AldaTixCardItem.data?.logic?.tag_list?.contains("is_new") == true)
                        avatarImage.isVisible = true
                    else
                        avatarImage.isVisible = false
                }

                // Without a thumbnail size, the request decodes at 750 by 600 through override
                // below.
                val w = it.thumbnailSize?.first ?: 750
                val h = it.thumbnailSize?.second ?: 600
                Log.error("loadJpeg", getPosition2(), w, h, it.showThumbnail)
                ImageLoader.loadDrawableInto(cardImage, it.showThumbnail)
                    .transition(DrawableTransitionOptions.withCrossFade(700))
                    .addListener(object : RequestListener<Drawable> {
                        // Returning false lets Glide run its normal failure handling. imageLoaded
                        // stays false, so tryReport does nothing for this card.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: kotlin.Boolean
                        ): kotlin.Boolean {
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: kotlin.Boolean
                        ): kotlin.Boolean {
                            // Setting the flag before tryReport is needed because tryReport
                            // returns at once while imageLoaded is false. Returning false still
                            // lets Glide put the drawable into cardImage.
                            imageLoaded = true
                            tryReport()
                            return false
                        }
                    })
                    .override(w, h).into(cardImage)
            }
        }
    }

    /**
     * Read from DisplayUtil on the first report check and reused afterwards; 0 means not read yet.
     */
    private var screenHeight = 0
    /**
     * Set by the Glide listener once the thumbnail is ready. tryReport ignores every call before
     * that.
     */
    private var imageLoaded = false
    /**
     * Keeps a report from starting while another one for this item is in progress.
     */
    private var reporting = false

    // Reports the card as shown once its image is loaded and it lies fully inside the visible area
    fun tryReport() {
        if (binding == null || !imageLoaded) return
        // category.isReported and recordReportId deduplicate by activity id, so a card sends at
        // most one show event per recorded id even across rebinds.
        if (reporting || category.isReported(data?.activityInfo?.id)) {
            return
        }
        reporting = true
        if (holder != null) {
            if (screenHeight == 0) screenHeight = DisplayUtil.getScreenHeight()
            val location = IntArray(2)
            binding?.root?.getLocationInWindow(location)
            // The card counts as visible only when its top is below the window top and its bottom
            // is above screenHeight minus intToPx(52). For example, with screenHeight 2000 and
            // intToPx(52) at 156, the bound is 1844. A card at top 1200 with height 500 ends at
            // 1700 and is reported; one at top 1500 ends at 2000 and is not.
            val recyclerViewBottom = screenHeight - intToPx(52)
            if (recyclerViewBottom > location[1] + (binding?.root?.height ?: 0) && location[1] > 0) {
                CardShow()
                    .setSource(
                        if (category.isAldaTixCategory)
                            "category_aldatix" else "category_all"
                    )
                    .setCardName("aldatix_card")
                    .setCardId(data?.activityInfo?.id).send()
                category.recordReportId(data?.activityInfo?.id)
                // false tells the callback that the card was reported; true, below, tells it that
                // the card was not fully inside the bounds.
                reportCallback?.invoke(this@AldaTixCardItem, false)
            } else {
                reportCallback?.invoke(this@AldaTixCardItem, true)
            }
            reporting = false
        }
    }


    /**
     * Set in bind and cleared in onRecycled; tryReport and onRecycled do nothing through it while
     * it is null.
     */
    private var binding: AldaTixCardBinding? = null

    // Glide 图片释放
    override fun onRecycled(holder: BindingHolder<*>) {
        super.onRecycled(holder)
        // The drawable is cleared before unbinding so the recycled view does not keep showing or
        // holding this card's image.
        binding?.cardImage?.setImageDrawable(null)
        binding?.let { bind ->
            bind.cardImage?.let { image ->
                bind.unbind()
                // Glide.with throws for an activity that is already destroyed, so the Glide clear
                // and the reset of binding are skipped in that case.
                if (context is Activity && ((context as? Activity)?.isDestroyed == true
                            || (context as? Activity)?.isFinishing == true)
                ) {
                    return
                }
                context?.let { Glide.with(it).clear(image) }
                this.binding = null
            }
        }
    }

    /**
     * Held in a field so that the same instance can be passed to both observe and removeObserver.
     */
    private val eventObserver = Observer<AldaTixEvent> {
        onReportEvent(it)
    }

    /**
     * Runs at construction and ties the subscription to mContext's lifecycle, so mContext has to
     * be a LifecycleOwner.
     */
    init {
        AldaTixHelper.contentLiveData
            .observe(mContext as LifecycleOwner, eventObserver)
    }

    override fun onCreate() {
        super.onCreate()
        AldaTixHelper.contentLiveData
            .removeObserver(eventObserver)
    }

    private fun onReportEvent(event: AldaTixEvent) {
        // Refreshes only when the event lists this card's activity id and the item can still be
        // found in the list. A null id or a position below 0 is ignored.
        if (data?.activityInfo?.id?.let { event.contentIds.contains(it) } == true
            && findPosition() >= 0
        ) {
            refreshItem(getPosition2())
        }
    }
}
