/*
 * Shows the stages of one achievement, passed in as a Parcelable argument, in a grid whose first
 * row is a full-width head for the current stage and whose other cells are the remaining stages,
 * and lets the user share an image built from that head. onLayoutReady sends a screen-show event,
 * runs loadStages, binds the nav clicks, then sends a detail-show event built from the counters
 * loadStages has just set. The lazy fields derive their counts from the argument on first use.
 * Tapping the right nav icon disables it and loads a blurred medal with Glide. shareBitmap then
 * draws the medal, a dim layer, a capture of the head and a slogan view into a JPEG file off the
 * main thread, hands it to the share helper and enables the icon again.
 */
package app.achievement

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.achievement.entity.AchDetailEntity
import com.minovex.bussiness.achievement.entity.AchSubDetailEntity
import app.extensions.send
import app.extensions.getStatusBarHeightForActivity
import app.extensions.setClickWithTrigger
import app.extensions.setEndMargin
import app.extensions.setPaddingBoth
import app.extensions.setPaddingTop
import app.extensions.setStartEndMargin
import app.extensions.setStartMargin
import app.extensions.setTopMargin
import app.storage.DateUtils
import app.util2.pick
import app.util2.toPx
import app.gallery.ImageUrlHelper
import app.event.AchDetailShowEvent
import app.event.BtnClick
import app.event.ScrShowEvent
import app.http.Resource
import app.lifecycle.BaseFragment
import app.lifecycle.BaseViewModel
import app.navigation.navigate
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.DimenIds
import app.res.LayoutRes
import app.ui2.ItemAdapter2
import app.ui2.ListItem
import app.beltavo.ButtonEvent
import app.beltavo.ColorFlowFiles
import app.image3.ShareHelper
import app.binding.NavListBinding
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AchievementDetailFragment2 : BaseFragment<NavListBinding, BaseViewModel>() {

    /**
     * Read from the arguments on first access; null when the key is absent, and the derived lazy
     * values then fall back to 0 or null.
     */
    private val detailEntity: AchDetailEntity? by lazy { readDetailArgument() }
    private val completeCount: Int by lazy { computeCompleteCount() }
    /**
     * Null only when there is no detail; otherwise true unless completeCategoryCount or count is
     * zero.
     */
    private val hasProgress: Boolean? by lazy { computeHasProgress() }
    private val completeCategoryCount: Int by lazy { computeCompleteCategoryCount() }
    private val totalCount: Int by lazy { getEntityCount() }
    /**
     * Null when no activity is attached at first access; bindStageItems then sets a null adapter
     * on the list.
     */
    private val adapter: ItemAdapter2<ListItem<*, *>>? by lazy { createAdapter() }
    private val layoutManager: GridLayoutManager? by lazy { createLayoutManager() }
    /**
     * Reset and recounted by loadStages and read by the show event in onLayoutReady, so loadStages
     * must run before that event is built.
     */
    private var completedStageCount: Int = 0
    private var currentStage: AchSubDetailEntity? = null
    /**
     * Stays -1 when no stage comes after the last received one; otherwise it is the count of the
     * first such stage. formatProgressText returns an empty string for -1.
     */
    private var targetCount = -1

    override fun getLayoutId(): Int {
        return LayoutRes.fragment_achievement_detail
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun onResource(res: Resource) {
    }

    companion object {
        /**
         * The argument key must match the one in readDetailArgument, or detailEntity ends up null
         * and the list stays empty.
         */
        fun open(detail: AchDetailEntity, context: Context) {
            val fragment = AchievementDetailFragment2()
            val args = Bundle()
            args.putParcelable("current_achievement_detail_key", detail)
            fragment.arguments = args
            context.navigate(fragment)
        }
    }

    override fun onLargeScreen() {
        super.onLargeScreen()
        binding?.run {
            leftNavIcon.setStartMargin(resources.getDimensionPixelOffset(DimenIds.s80))
            rightNavIcon.setEndMargin(resources.getDimensionPixelOffset(DimenIds.s80))
            // A content width in dp, chosen by orientation, becomes equal left and right padding;
            // the top padding is also chosen by orientation and converted to px.
            OrientationManager.isPortrait().pick(800, 1200)
                .calculateHorizontalPadding()
                .let { recyclerView.setPaddingBoth(it) }
            OrientationManager.isPortrait().pick(136, 104)
                .let { recyclerView.setPaddingTop(it.toPx()) }
        }
    }

    override fun onSmallScreen() {
        super.onSmallScreen()
        binding?.run {
            leftNavIcon.setStartMargin(resources.getDimensionPixelOffset(DimenIds.s48))
            rightNavIcon.setEndMargin(resources.getDimensionPixelOffset(DimenIds.s48))
            OrientationManager.isPortrait().pick(640, 920)
                .calculateHorizontalPadding()
                .let { recyclerView.setPaddingBoth(it) }
            OrientationManager.isPortrait().pick(120, 88)
                .let { recyclerView.setPaddingTop(it.toPx()) }
        }
    }

    /**
     * Converts the dp width to px, caps it at the screen width minus a 32 dp margin on each side,
     * and returns half of the space left over. Example in px: content 1000, screen 1600, margin 80
     * gives a cap of 1440, so 1000 stays and the padding is 300 per side.
     */
    private fun Int.calculateHorizontalPadding(): Int {
        return toPx()
            .coerceAtMost(DisplayUtil.getScreenWidth() - (32.toPx() * 2))
            .let { (DisplayUtil.getScreenWidth() - it) / 2 }
    }

    override fun onLayoutReady() {
        // Phones also get a fixed 32 dp margin on both sides of the list.
        if (App.utils.isPhone()) {
            binding?.recyclerView?.setStartEndMargin(32.toPx())
        }

        if (App.utils.isAppReady) {
            activity?.run {
                binding?.navContainer?.setTopMargin(this.getStatusBarHeightForActivity())
            }
        }


        ScrShowEvent()
            .setScrName("ach_detail_scr")
            .setSource("ach_scr")
            .send()

        // Must come before the detail-show event, which reads currentStage and
        // completedStageCount.
        reloadStages()
        bindNavClicks()

        AchDetailShowEvent()
            .setAchId0(detailEntity?.id ?: "")
            .setAchId1(currentStage?.id ?: "")
            .setAchAchieveCnt(completedStageCount.toString())
            .send()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        checkScreenSize()
        // The span count follows the device screen type, and the span lookup keeps the head at
        // full width whatever the count.
        layoutManager?.spanCount = OrientationManager.getDeviceScreenType()
        binding?.recyclerView?.requestLayout()
    }

    /**
     * The medal URL and the decode size both use the s40 dimension. A missing medal makes
     * setShareEnabled run at once. Otherwise the listener decides later, because submit returns
     * before the load finishes.
     */
    private fun loadMedalImage() {
        var isSuc = true
        val medalUrl = currentStage?.medal?.let {
            val medalWidth = resources.getDimensionPixelSize(DimenIds.s40)
            ImageUrlHelper.urlForSize(it, medalWidth)
        }
        if (medalUrl != null) {
            val realWidth: Int = resources.getDimensionPixelSize(DimenIds.s40)
            Glide.with(this)
                .asBitmap()
                .load(medalUrl)
                .override(realWidth)
                .apply(RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(5)))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        setShareEnabled(false)
                        // Returning false leaves Glide's normal handling of the failure in place.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            shareBitmap(resource)
                        } else {
                            setShareEnabled(false)
                        }
                        // A loaded bitmap goes to shareBitmap, which does the drawing and sharing.
                        return false
                    }

                }).submit(realWidth, realWidth)
        } else {
            isSuc = false
        }

        if (!isSuc) {
            setShareEnabled(false)
        }
    }

    private fun shareBitmap(medalBitmap: Bitmap) {
        // Files are named after the achievement id, or "default" when there is no detail; without
        // a share file the method stops at once.
        val shareFileName = detailEntity?.id ?: "default"
        val shareFile = ColorFlowFiles.getAchievementShareFile(shareFileName)
            ?: return setShareEnabled(false)
        // The block runs only while the lifecycle is at least CREATED and is suspended otherwise.
        lifecycleScope.launchWhenCreated {
            // A null capture ends the block here; getCapturedBitmap has already called
            // setShareEnabled.
            getCapturedBitmap()?.also { shareBitmap ->
                if (shareFile.exists()) {
                    // Removes any earlier image, so the file holds only what this run writes.
                    shareFile.delete()
                }

                // Checked after the capture and before requireContext, which throws once the
                // fragment is detached.
                if (isDetachedOrGone())
                    return@launchWhenCreated

                val width = DisplayUtil.getScreenWidth()
                // Inflated without a parent, so it has to be measured and laid out by hand at the
                // screen width.
                val view = LayoutInflater.from(requireContext())
                    .inflate(LayoutRes.view_achieve_logo_slogan, null)
                view.measureAndLayout(width)

                var written = false
                withContext(Dispatchers.Default) {
                    val paint = Paint().apply {
                        isAntiAlias = false
                    }
                    // The canvas is 360:540, with integer math: a width of 1080 gives a height of
                    // 1620.
                    val newBitmap = Bitmap.createBitmap(width, width * 540 / 360, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(newBitmap)
                    val imgWidth = medalBitmap.width
                    val imgHeight = medalBitmap.height
                    // The medal is scaled to twice the canvas height and centred, so it overflows
                    // every edge as a blurred backdrop. Example: a 120 px medal on a 1080x1620
                    // canvas gets scale 27, is drawn 3240 px square and is shifted by -1080 on
                    // both axes.
                    val scale = (newBitmap.height * 1f) / imgHeight * 2
                    val matrix = Matrix().also {
                        it.setScale(scale, scale)
                        it.postTranslate(width / 2f - (imgWidth * scale / 2f), newBitmap.height / 2f -
                            (imgHeight * scale / 2f)
                        )
                    }
                    canvas.drawBitmap(medalBitmap, matrix, paint)
                    canvas.save()
                    // Darkens everything drawn so far, the whole canvas, before the capture goes
                    // on top.
                    canvas.drawColor(
                        ContextCompat.getColor(
                            App.utils.getApplication(),
                            ColorResources.black_alpha_0_6
                        )
                    )
                    canvas.save()

                    val shareBtmWidth = shareBitmap.width
                    val shareBtmHeight = shareBitmap.height
                    // Clears the medal's scale, so the head capture is drawn at its own size,
                    // centred.
                    matrix.reset()
                    matrix.postTranslate(
                        width / 2f - shareBtmWidth / 2f,
                        (newBitmap.height / 2f) - shareBtmHeight / 2f
                    )

                    canvas.drawBitmap(shareBitmap, matrix, paint)
                    canvas.save()
                    val viewBitmap = view.drawViewToBitmap()
                    // The slogan view is pinned to the bottom edge at full width.
                    canvas.drawBitmap(viewBitmap, 0f, (newBitmap.height - viewBitmap.height).toFloat(), paint)

                    // An exception from compress is swallowed, so written stays false and nothing
                    // is shared.
                    val outStream = BufferedOutputStream(FileOutputStream(shareFile))
                    try {
                        written = newBitmap.compress(
                            Bitmap.CompressFormat.JPEG, 100,
                            outStream
                        )
                    } catch (ignore: Exception) {
                    } finally {
                        // Closes the stream and recycles the canvas bitmap, the slogan bitmap and
                        // the head capture. The medal bitmap, which came from Glide, is not
                        // recycled.
                        outStream.flush()
                        outStream.close()
                        newBitmap.recycle()
                        viewBitmap.recycle()
                        shareBitmap.recycle()
                    }
                }
                // Sharing needs the attached activity. The icon is enabled again whether or not
                // the write succeeded.
                if (!isDetachedOrGone()) {
                    if (written) {
                        ShareHelper.sharer.share(requireActivity(), shareFile, "image/*", false)
                    }
                    setShareEnabled(true)
                }
            }
        }
    }

    /**
     * An EXACTLY width and an UNSPECIFIED height let the view take its natural height. It must run
     * before drawViewToBitmap, which sizes its bitmap from the measured size.
     */
    private fun View.measureAndLayout(width: Int) {
        val view = this
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthMeasureSpec, heightMeasureSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Bitmap.createBitmap rejects a zero width or height, so the view must already be measured.
     */
    private fun View.drawViewToBitmap(): Bitmap {
        val newBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        val newCanvas = Canvas(newBitmap)
        draw(newCanvas)
        return newBitmap
    }

    /**
     * Returns "" when replacement is -1 or there are no stages. With progress it shows category
     * counts capped at the total: 7 of 5 gives "5/5". Otherwise completeCount is capped at the
     * last stage's count and shown over replacement: 12 done, last stage 10, replacement 3 gives
     * "10/3".
     */
    private fun formatProgressText(replacement: Int): String {
        if (replacement != -1 && detailEntity?.stages != null) {
            // stages is non-null by the check above, but an empty list would make get(-1) throw.
            val singleDetail: AchSubDetailEntity? = detailEntity?.stages?.get(detailEntity?.stages!!.size - 1)
            return if (hasProgress == true) {
                var doneCount = completeCategoryCount
                if (doneCount > totalCount) {
                    doneCount = totalCount
                }
                String.format("%s/%s", doneCount, totalCount)
            } else {
                var doneCount = completeCount
                if (doneCount > singleDetail!!.count) {
                    doneCount = singleDetail.count
                }
                String.format("%s/%s", doneCount, replacement)
            }
        }
        return ""
    }

    // Re-enables the share button whatever the outcome
    private fun setShareEnabled(enabled: Boolean) {
        binding?.rightNavIcon?.isEnabled = true
    }

    /**
     * Only a head item at position 0 whose bodyLayout has been laid out can be captured. In every
     * other case the result is null and setShareEnabled runs.
     */
    private fun getCapturedBitmap(): Bitmap? {

        var bitmap: Bitmap? = null
        if ((adapter?.items?.size ?: 0) > 0 && adapter?.items!![0]
            is AchievementHeadItem
        ) {
            val headItem = adapter?.items!![0] as AchievementHeadItem
            val binding = headItem.getItemBinding()
            if (binding != null && binding.bodyLayout.isLaidOut) {
                bitmap = binding.bodyLayout.drawToBitmap()
            } else {
                setShareEnabled(false)
            }
        } else {
            setShareEnabled(false)
        }
        return bitmap
    }

    /**
     * Walks the stages in order. boostStage is the last received index seen so far: the stage at
     * that index goes to the front, and each later stage is appended. Example: A and B received,
     * then C (5) and D: the list becomes [B, A, C, D] and targetCount is 5. B becomes
     * currentStage, and A, C, D are bound as the other items.
     */
    private fun loadStages() {
        completedStageCount = 0
        targetCount = -1
        detailEntity?.also { curr ->
            var boostStage = -1
            val leftStages = ArrayList<AchSubDetailEntity>()
            val enumerableStages: Iterator<IndexedValue<AchSubDetailEntity>> =
                curr.stages?.withIndex()?.iterator() ?: return@also
            while (enumerableStages.hasNext()) {
                val (index, stage) = enumerableStages.next()
                // A PERIODIC stage counts as done once it has a reachTime. Any other stage needs
                // completeCount to reach its own count and completeCategoryCount to reach the
                // achievement's count.
                if (curr.compatType == "PERIODIC") {
                    if (stage.reachTime != null) {
                        completedStageCount++
                    }
                } else {
                    if (curr.completeCount >= stage.count
                        && curr.completeCategoryCount >= curr
                            .count
                    ) {
                        completedStageCount++
                    }
                }
                if (stage.received) {
                    boostStage = index
                }
                if (index > boostStage) {
                    leftStages.add(stage)
                    if (targetCount == -1) {
                        targetCount = stage.count
                    }
                } else if (index == boostStage) {
                    leftStages.add(0, stage)
                }
            }
            // Empty only when the stage list is empty.
            if (leftStages.isNotEmpty()) {
                currentStage = leftStages.removeAt(0)
                bindStageItems(leftStages)
            }
        }
    }

    private fun bindStageItems(leftStages: List<AchSubDetailEntity>) {
        if (isDetachedOrGone()) return
        val items = arrayListOf<ListItem<*, *>>()
        var head: AchievementHeadItem? = null

        currentStage?.also { current ->
            binding?.rightNavIcon?.visibility = if (current.received) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val isPeriodAchieve = current.id?.startsWith("week") == true
            // A week head shows completeCount unless its stage was reached today, in which case it
            // shows "0".
            val achCount = when {
                current.reachTime == null -> detailEntity?.completeCount?.toString() ?: "0"
                DateUtils.dayOf(current.reachTime?.toLong()) != DateUtils.dayOf(System.currentTimeMillis()) -> detailEntity?.completeCount?.toString() ?: "0"
                else -> "0"
            }
            // A week head shows achCount; any other head shows progress against targetCount.
            val targetCountStr = if (!isPeriodAchieve) {
                formatProgressText(targetCount)
            } else {
                achCount
            }
            head = AchievementHeadItem(
                current,
                targetCountStr,
                requireContext(),
                isWeek = isPeriodAchieve
            )
            items.add(head!!)
        }

        leftStages.forEach { item ->
            //周成就特殊处理，没有领取过奖励不显示
            if (item.id?.startsWith("week") == true) {
                if (item.received) {
                    val valueStr = formatProgressText(item.count)
                    items.add(AchievementDetailItem2(item, valueStr, requireContext()))
                }
            } else {
                val valueStr = formatProgressText(item.count)
                items.add(AchievementDetailItem2(item, valueStr, requireContext()))
            }
        }

        // The head draws its line only when other items follow it.
        head?.setShowLine(items.size > 1)

        // The adapter and layout manager are assigned after the items are replaced, and both are
        // null when no activity was attached.
        adapter?.replaceAll(items)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = layoutManager
    }

    private fun reloadStages() {
        loadStages()
    }

    private fun bindNavClicks() {
        binding?.leftNavIcon?.setClickWithTrigger { clickedIcon ->
            ButtonEvent.NAV_BTN.track()
            activity?.onBackPressed()
        }
        binding?.rightNavIcon?.setClickWithTrigger(600L) { clickedIcon ->
            ButtonEvent.NAV_BTN.track()
            BtnClick().setSource("ach_detail_scr")
                .setPicId(currentStage?.id ?: "")
                .setBtnName("ach_share_btn")
                .send()
            // Disabled so another tap cannot start a second load; the paths through
            // setShareEnabled enable it again.
            clickedIcon.isEnabled = false
            loadMedalImage()
        }
    }

    private fun computeCompleteCategoryCount(): Int {
        return detailEntity?.completeCategoryCount ?: 0
    }

    private fun computeCompleteCount(): Int {
        return detailEntity?.completeCount ?: 0
    }

    private fun computeHasProgress(): Boolean? {
        // With a null detail both comparisons are null != 0, so this is true, but the let below
        // still returns null.
        val completeCountTmp: Boolean = (detailEntity?.completeCategoryCount != 0
            && detailEntity?.count != 0)
        return detailEntity?.let { completeCountTmp }
    }

    private fun createAdapter(): ItemAdapter2<ListItem<*, *>>? {
        return activity?.let { ItemAdapter2(it, ArrayList()) }
    }

    private fun getEntityCount(): Int {
        return detailEntity?.count ?: 0
    }

    private fun createLayoutManager(): GridLayoutManager? {
        return activity?.let { context: Context ->
            val manager = GridLayoutManager(
                context,
                OrientationManager.getDeviceScreenType()
            )
            // Position 0, the head, takes the full row; every other item takes one cell.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position == 0) {
                        return manager.spanCount
                    }
                    return 1
                }
            }
            return@let manager
        }
    }

    private fun readDetailArgument(): AchDetailEntity? {
        // Null when the fragment has no arguments or the key is missing.
        return arguments?.getParcelable<AchDetailEntity>("current_achievement_detail_key")
    }
}
