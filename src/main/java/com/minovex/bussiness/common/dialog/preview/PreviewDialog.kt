/*
 * Shows one picture in a bottom sheet that slides up over a dimming mask, then plays back how it
 * was coloured and offers continue, restart, delete, like, invite, share, download and
 * similar-picture actions. initViews sizes the views, sets up the sheet and starts initData.
 * initData reads the picture's rows on IO, shows a thumbnail from the local file or from
 * ImageLoader, asks for a sync, then loads the replay. Once the colour count is known the static
 * preview fades out and replay loops, either through renveRiaView's animation or through
 * hideRunnable after a pause. close() stops playback, saves imageEvent and hides the sheet; the
 * sheet callback then calls dismiss(), which releases bitmaps and players.
 */
package com.minovex.bussiness.common.dialog.preview

import app.achievement2.AchEntrance
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.event.BtnClick
import app.beltavo.ButtonEvent
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyvinex.paintcolor.replay.ReplayView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.common.event.ColorImgChangeEvent
import com.minovex.bussiness.library.entity.Logic
import com.minovex.bussiness.library.viewmodel.LibraryQuitDrawRecommendViewModel
import com.minovex.bussiness.preview.finish.SimilarImagesView
import com.minovex.bussiness.preview.view.RenveRiaView
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import app.aldatix.AldaTixHelper
import app.binding.PreviewBinding
import app.database.AppDatabaseHolder
import app.dialog.BaseDialog
import app.dialog.DialogConfig2
import app.preview2.DownloadAndShareDialog
import app.model.ScoreDialogEvent
import ext.getMaxContentWidth
import ext.getSheetWidth
import app.extensions.getStatusBarHeight
import app.extensions.getMainHandler
import app.extensions.sendEvent
import app.extensions.setMarginAll
import app.extensions.setLayoutWidth
import app.extensions.setEndMargin
import app.extensions.setStartMargin
import app.extensions.setMargins
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setTextSizeSp
import app.extensions.showMessage
import app.gallery.ImageUrlHelper
import database.JsonUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.image.ImageLoader
import app.log.Log
import org.greenrobot.eventbus.EventBus
import app.ui.text.FinishTimeFormatter
import app.daily.recommend.SimilarContentState
import app.daily.recommend.SimilarFragment
import app.daily.recommend.SimilarViewModel
import happy.paint.number.color.draw.puzzle.R
import app.image3.AppScopes
import app.preview.copyToClipboard
import app.preview.getInviteText
import app.preview.isInviteEnabled
import app.preview.PicLikeHelper
import app.preview.ReplayHelper
import skin.SkinManager
import app.toast.ColorToast
import app.util2.dpToPx
import app.util2.lazyValue
import java.io.File

/**
 * type picks the layout: "previewType" shows the continue button, "completeType" shows the share
 * row and like or invite. An enterSource of "gallery_scr" is the only case that shows the delete
 * icon. showPos and fromPage are passed unchanged to the colour page in continueColor.
 */
class PreviewDialog(
    private val context: FragmentActivity,
    private val imageId: String,
    private var activityData: Any?,
    private val showPos: Int?,
    private val enterSource: String,
    private val type: String,
    private val logic: Logic?,
    private val fromPage: String?,
) : BaseDialog<PreviewBinding>(context) {

    /**
     * Holds the coroutine started by initData. close() cancels it while it is still active, so a
     * dialog closed during loading stops before the replay is set up.
     */
    private var replayJob: Job? = null

    /**
     * Filled from the database in initData. It is replaced by the sync callback in syncRawData and
     * by the reset row in the restart flow, so lambdas read it again rather than keep an early
     * copy.
     */
    private var detailEntity: ImgDetailEntity? = null
    /**
     * Passed to the like helper and the share dialog, and written back to the gallery table on IO
     * in close().
     */
    private var imageEvent: ImageEventEntity? = null

    /**
     * Assigned in initViews. close() and expandSheet check isInitialized first, because either can
     * run before the views are set up.
     */
    private lateinit var mBehavior: BottomSheetBehavior<ConstraintLayout>

    var ivPreview: AppCompatImageView? = null
        private set

    private var replayView: ReplayView? = null
    private var renveRiaView: RenveRiaView? = null

    /**
     * Created on the first share or download tap and reused for every later one.
     */
    private var shareController: DownloadAndShareDialog? = null

    @Volatile
    private var isReplaying = false

    /**
     * Sent as the source of every button event raised here.
     */
    private var pageId = "pic_preview_scr"

    /**
     * Assigned in initData before showLocalThumb decodes it. Nothing reads it before that point.
     */
    private lateinit var mFile: File

    /**
     * Kept as a field so stopReplay can cancel a running fade and strip its end listener.
     */
    private var fadeAnimator: ValueAnimator? = null

    /**
     * Any screen type other than "small" or "large", including "phone", uses s24. It is used for
     * the close and restart margins and to derive the image frame margins in initViews.
     */
    private val marginSize by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s48)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s80)
            else -> context.resources.getDimensionPixelOffset(R.dimen.s24)
        }
    }

    /**
     * Only "small" and "large" screens get a value; every other type gets 0. initViews applies it
     * after marginSize, so on those screens it overrides the close and restart margins.
     */
    private val frameMargin by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s40)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s72)
            else -> 0
        }
    }

    /**
     * Icon edge length for the close, delete and restart buttons. It is 0 for any screen type
     * other than "small" or "large".
     */
    private val iconSize by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s44)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s48)
            else -> 0
        }
    }

    /**
     * Turns syncRawData into a one-shot per dialog. Once set, later share or download taps do not
     * start another detail load.
     */
    private var syncRequested: Boolean = false

    /**
     * Lets the sheet callback tell a hide started by close() from a hide started by the user's
     * swipe. Only the first case goes straight to dismiss().
     */
    private var closeRequested = false

    /**
     * Makes sure the replay is loaded only once. initReplayInThread is reached both from initData
     * and from the sync callback, and either may arrive first.
     */
    @Volatile
    private var replayLoadStarted = false

    /**
     * Stays null unless the binding exists, FinishCellsCountView.isVariantOnOrA holds and the
     * picture is complete. Otherwise it inflates the large stub when isVariantA holds and the
     * normal stub when it does not. Its first read is in the replay init callback, after
     * detailEntity has been loaded.
     */
    private val colorCountView: FinishCellsCountView? by lazyValue {
        if (!hasBinding()) {
            null
        } else if (!FinishCellsCountView.isVariantOnOrA) {
            null
        } else if (!isComplete) {
            null
        } else if (FinishCellsCountView.isVariantA) {
            mBinding.stubColorCountLarge.viewStub?.inflate() as? FinishCellsCountView
        } else {
            mBinding.stubColorCount.viewStub?.inflate() as? FinishCellsCountView
        }
    }

    /**
     * Built on IO in initData, with replayView and ivPreview, which initViews must already have
     * assigned.
     */
    private var replayController: ReplayHelper? = null

    /**
     * Set while a Glide load is in flight, so repeated share or download taps don't start parallel
     * loads. It is cleared on both success and failure.
     */
    private var thumbLoading: Boolean = false
    private var placeHolderShow = true

    // 延时后重新播放回放
    private val hideRunnable = Runnable {
        startReplay()
    }

    /**
     * When the shown bitmap belongs to a Glide drawable, releaseAfterDismiss leaves it to the
     * loader. Only bitmaps decoded or handed in here are recycled.
     */
    private var bitmapFromGlide = false

    /**
     * True while initData loads rows on IO. clickPreviewImage ignores taps until the loading steps
     * and the sync request are done.
     */
    private var isClickLocked = false

    /**
     * Fixed at its first read, with a null progress counted as 0. For example, 99.5 gives false
     * and 100 gives true. A later change of detailEntity, from sync or restart, does not change
     * it.
     */
    private val isComplete: Boolean by lazy {
        (detailEntity?.progress ?: 0f) >= 100f
    }
    /**
     * Built from detailEntity and imageEvent at first use, which is when startShare creates the
     * share dialog.
     */
    private val inviteText by lazy {
        FinishTimeFormatter.buildFinishTimeText(detailEntity, imageEvent)
    }

    /**
     * Cleared by continueColor once the colour page opens. After that, dismissal keeps the library
     * recommendation state instead of clearing it.
     */
    private var needReShow = true

    /**
     * Used in initViews as the left and right margin of the bottom button row, not as a text size.
     */
    private val maxTextSize by lazy {
        when (App.getScreenType()) {
            "small" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s64)
            }

            "large" -> {
                context.resources.getDimensionPixelOffset(R.dimen.s96)
            }

            else -> 0
        }
    }

    /**
     * Comes from the decoded thumb file, from a Glide result, or from the replay's repair
     * callback. Share and download proceed only when it is present and not recycled.
     */
    private var thumbBitmap: Bitmap? = null

    /**
     * Recomputes the sheet for the new orientation: width from getSheetWidth, height equal to
     * screen height minus the status bar, and max width equal to the smaller of the screen width
     * and the content limit. For example, a 1080 px screen with a 900 px limit gives 900.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        if (hasBinding()) {
            mBinding.clContent.setLayoutWidth(context.getSheetWidth(orientation))

            (mBinding.clSheet.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = DisplayUtil.getScreenHeight() - context.getStatusBarHeight()
                matchConstraintMaxWidth = DisplayUtil.getScreenWidth().coerceAtMost(context.getMaxContentWidth(orientation))
                mBinding.clSheet.layoutParams = this
            }
        }
    }

    /**
     * The parent dismisses first, then bitmaps and players are released.
     */
    override fun dismiss() {
        super.dismiss()
        releaseAfterDismiss()
    }

    fun getHostActivity(): FragmentActivity {
        return context
    }

    /**
     * Closing is two-step while the sheet is visible: setting STATE_HIDDEN animates it away, and
     * the sheet callback then calls dismiss(). Only when the sheet is already hidden, or was never
     * set up, does super.close() run directly.
     */
    override fun close() {
        // Set first, so that when the sheet reports HIDDEN its callback calls dismiss() instead of
        // entering close() again.
        closeRequested = true
        if (replayJob?.isActive == true) {
            replayJob?.cancel()
            replayJob = null
        }
        // Stops replay, and the share and like animations, so nothing keeps drawing while the
        // sheet slides away.
        replayController?.stopPlay()
        if (hasBinding()) {
            FinishTimeFormatter.stopShareAnimation(mBinding.btnShare.getImageView())
            mBinding.btnLike.getImageView()?.let {
                PicLikeHelper.stopLikeAnimation(it)
            }
        }
        // Drops a pending replay restart that would otherwise fire after close.
        getMainHandler().removeCallbacks(hideRunnable)
        // Saves imageEvent on the shared IO scope rather than the dialog's, so the write can
        // finish after the dialog is gone. A failure is only printed.
        AppScopes.ioScope.launch(Dispatchers.IO) {
            imageEvent?.let {
                try {
                    AppDatabaseHolder.instance.database.getGalleryDao().update(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // If the sheet is visible it is animated to HIDDEN and dismissal waits for the callback.
        // If it is already hidden, no state change and no callback would follow, so super.close()
        // runs here.
        if (::mBehavior.isInitialized) {
            if (mBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                super.close()
                return
            }
            mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            return
        }
        super.close()
    }

    /**
     * Clears the image view before recycling, so the view never draws a recycled bitmap.
     */
    private fun releaseAfterDismiss() {
        ivPreview?.setImageBitmap(null)
        if (!bitmapFromGlide) {
            thumbBitmap?.recycle()
        }
        replayController?.release()
        renveRiaView?.release()
        mBinding.similarIcon.stopLoading()
        if (needReShow) {
            LibraryQuitDrawRecommendViewModel.getViewModel(activity)?.clear()
        }
    }

    /**
     * The similar-pictures state is reset when the dialog is destroyed. The score event is posted
     * only if AchEntrance.isEnabled().
     */
    override fun onDestroy() {
        // Cancels a similar-pictures load still running, so its result does not open a page after
        // this dialog is gone.
        SimilarViewModel.getInstance(activity)?.cancelLoad()
        if (AchEntrance.isEnabled()) {
            EventBus.getDefault().post(ScoreDialogEvent())
        }
        super.onDestroy()
    }

    /**
     * Pauses and resumes renveRiaView's animation together with the dialog.
     */
    override fun onPause() {
        renveRiaView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        renveRiaView?.resume()
    }

    override fun getLayoutId2(): Int {
        return R.layout.dialog_preview
    }

    /**
     * Screens that are not "phone" get bigger margins, corners, icons and title text. The image
     * frame margins depend on type. The sheet is created hidden and expanded after layout. Button
     * visibility follows type, then loading, click binding and the similar-picture observers
     * start, in that order.
     */
    override fun initViews() {
        val isPhone = App.getScreenType() == "phone"
        if (!isPhone) {
            mBinding.ivClose.setStartMargin(marginSize)
            mBinding.ivRestart.setEndMargin(marginSize)
            mBinding.clBottom.setMargins(
                maxTextSize,
                mBinding.clBottom.marginTop,
                maxTextSize,
                mBinding.clBottom.marginBottom
            )
            val dimension = context.resources.getDimension(R.dimen.s24)
            mBinding.ivBg.shapeAppearanceModel =
                mBinding.ivBg.shapeAppearanceModel.toBuilder().setAllCornerSizes(dimension).build()
            // A "small" screen gets 24 sp and every other non-phone type gets 20 sp.
            mBinding.tvTitle.setTextSizeSp(if (App.getScreenType() != "small") 20f else 24f)
            mBinding.clContent.setLayoutWidth(
                context.getSheetWidth(context.resources.configuration.orientation)
            )
            mBinding.ivClose.setLayoutSize(iconSize, iconSize)
            mBinding.ivDelete.setLayoutSize(iconSize, iconSize)
            mBinding.ivRestart.setLayoutSize(iconSize, iconSize)
            mBinding.ivClose.setStartMargin(frameMargin)
            mBinding.ivRestart.setEndMargin(frameMargin)
        }
        if (type == "previewType") {

            // Preview frame margins are: sides = marginSize − s6, top = s24 − s4 + s12, bottom =
            // sides − s8. For example, with marginSize 48 px and s6, s8 at 6 and 8 px, the sides
            // get 42 and the bottom 34.
            val leftStart =
                marginSize - context.resources.getDimensionPixelOffset(R.dimen.s6)
            val topStart = context.resources.getDimensionPixelOffset(R.dimen.s24) -
                context.resources.getDimensionPixelOffset(R.dimen.s4) +
                context.resources.getDimensionPixelOffset(R.dimen.s12)
            val bottomEnd =
                leftStart - context.resources.getDimensionPixelOffset(R.dimen.s8)
            mBinding.clImg.setMargins(
                leftStart,
                topStart,
                leftStart,
                bottomEnd
            )
        } else {
            // Every other type uses one margin on all sides, marginSize − s16.
            mBinding.clImg.setMarginAll(
                marginSize - context.resources.getDimensionPixelOffset(R.dimen.s16)
            )
        }

        ivPreview = mBinding.ivPreview
        replayView = mBinding.replayView
        renveRiaView = mBinding.renveRiaView

        mBehavior = BottomSheetBehavior.from(mBinding.clContent)

        // Starts HIDDEN before the callback is attached, so this initial state cannot trigger
        // close(). The post in initViews later expands the sheet from below.
        mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        mBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The mask alpha follows the slide offset. While hiding, the offset is negative
                // and alpha becomes 1 + offset; for example, −0.3 gives 0.7.
                if (slideOffset > 0f && mBinding.vMask.alpha < slideOffset) {
                    mBinding.vMask.alpha = slideOffset
                } else {
                    mBinding.vMask.alpha = 1 + slideOffset
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A user swipe reaches HIDDEN with closeRequested false and calls close(). close()
                // sets the flag, finds the state already HIDDEN and calls super.close().
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (closeRequested) dismiss() else close()
                }
            }

        })
        (mBinding.clSheet.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = DisplayUtil.getScreenHeight() - context.getStatusBarHeight()
            matchConstraintMaxWidth = DisplayUtil.getScreenWidth().coerceAtMost(context.getMaxContentWidth())
            mBinding.clSheet.layoutParams = this
        }

        // With collapsing skipped, the sheet moves only between expanded and hidden.
        mBehavior.skipCollapsed = true
        ivPreview?.alpha = 1f

        mBinding.ivDelete.visibility = if (enterSource == "gallery_scr") View.VISIBLE else View.GONE

        when (type) {
            "previewType" -> {
                mBinding.clImgShadow.isVisible = false
                mBinding.clImg.setBackgroundResource(R.drawable.img_bg)
                mBinding.btnContinue.visibility = View.VISIBLE

                mBinding.clShareBtns.visibility = View.GONE
                mBinding.btnLike.visibility = View.GONE
                mBinding.btnInvite.visibility = View.GONE
                mBinding.ivPreview.shapeAppearanceModel =
                    mBinding.ivBg.shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(context.resources.getDimension(R.dimen.s10)).build()
            }

            "completeType" -> {
                mBinding.clImgShadow.isVisible = true
                mBinding.clImg.background =
                    SkinManager.getInstance().getDrawable2(R.drawable.finished_img_picframe)
                mBinding.btnContinue.visibility = View.GONE
                mBinding.clShareBtns.visibility = View.VISIBLE
                // When invite is on, like is made INVISIBLE rather than GONE, so it keeps its
                // space in the row.
                if (isInviteEnabled()) {
                    binding?.btnLike?.visibility = View.INVISIBLE
                    binding?.btnInvite?.visibility = View.VISIBLE
                } else {
                    binding?.btnLike?.visibility = View.VISIBLE
                    binding?.btnInvite?.visibility = View.INVISIBLE
                }
            }
        }
        // initData runs before bindClickListeners. Taps during loading are held off by
        // isClickLocked, not by the order of these calls.
        initData()
        bindClickListeners()

        // Expansion is posted so the sheet has been laid out and can animate up from hidden.
        mBinding.root.post {
            expandSheet()
        }

        mBinding.btnContinue.startAnim()

        // Loading state drives the spinner on the similar icon. Each event runs doCallBack, which
        // reads the latest similar state.
        SimilarViewModel.getInstance(activity)?.let { model ->
            model.loadingState.observe(this@PreviewDialog) {
                showAnimView(it)
            }
            model.events.observe(this@PreviewDialog) {
                doCallBack(model)
            }
        }

        // The like icon is 40, 44 or 48 dp, as App.selectByDeviceLevel chooses.
        val likeIconSize = App.selectByDeviceLevel(dpToPx(40), dpToPx(44), dpToPx(48))
        mBinding.btnLike.setIconSize(likeIconSize)
    }

    private fun expandSheet() {
        if (::mBehavior.isInitialized) {
            // The preview stays disabled until startReplay enables it.
            ivPreview!!.isEnabled = false
            mBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun bindClickListeners() {

        ivPreview!!.setClickWithTrigger {
            clickPreviewImage()
        }

        // A tap on the root, outside the sheet content, closes the dialog.
        mBinding.root.setClickWithTrigger {
            close()
        }

        // Continue uses a 2000 ms trigger interval and like uses 500 ms; the other buttons use
        // setClickWithTrigger's default.
        mBinding.btnContinue.setClickWithTrigger(2000L) {
            ButtonEvent.ALERT_PRE_IN_BTN_CONTINUE.track()
            continueColor()
        }

        mBinding.ivRestart.setClickWithTrigger {
            customButtonEvent(
                ButtonEvent.ALERT_PRE_IN_BTN_RETRY,
                ButtonEvent.ALERT_PRE_BTN_RETRY
            )

            showRestartDialog()
        }

        mBinding.ivDelete.setClickWithTrigger {
            customButtonEvent(
                ButtonEvent.ALERT_PRE_IN_BTN_DEL,
                ButtonEvent.ALERT_PRE_BTN_DEL
            )

            showDeleteDialog()
        }

        mBinding.ivClose.setClickWithTrigger {
            customButtonEvent(
                ButtonEvent.ALERT_PRE_IN_BTN_CLOSE,
                ButtonEvent.ALERT_PRE_FINISH_BTN_CLOSE
            )

            close()
        }

        mBinding.btnLike.setClickWithTrigger(500L) {
            handleLike()
        }

        binding?.btnInvite?.let {
            it.setClickWithTrigger {
                handleInvite()
            }
        }

        mBinding.similarIcon.setClickWithTrigger {
            handleRecommend()
        }

        mBinding.btnShare.setClickWithTrigger {
            handleShare()
        }

        mBinding.btnDownload.setClickWithTrigger {
            handleDownload()
        }
    }

    private fun handleLike() {
        // The like event is tracked only when the picture is explicitly not liked yet. The helper
        // changes the state and reports the new value for the icon animation.
        if (detailEntity?.liked == false) {
            customButtonEvent(
                null,
                ButtonEvent.ALERT_PRE_FINISH_BTN_MEDIA
            )
        }
        PicLikeHelper.updateLikeState(
            viewLifecycleOwner?.lifecycleScope, detailEntity, imageEvent, "pic_finish_scr", pageId
        ) { liked ->
            onLikeChanged(liked)
        }
    }

    private fun onLikeChanged(liked: Boolean) {
        binding?.btnLike?.getImageView()?.let {
            PicLikeHelper.animateLikeIcon(it, liked, AldaTixHelper.isAldaTixEnabled())
        }
    }

    private fun handleInvite() {
        // Copies the invite text for this picture, shows a 2000 ms toast, then logs the click.
        val shareTitle = getInviteText(
            context.resources,
            imageId
        )
        copyToClipboard(context, shareTitle)
        ColorToast.getInstance()
            .show(context.resources.getString(R.string.invite_copied_toast), null, 17, 0, 2000L)

        sendEvent(
            BtnClick().setSource("pic_review_dlg").setPicId(imageId).setBtnName("invite_btn")
        )
    }

    private fun handleRecommend() {
        customButtonEvent(
            null,
            ButtonEvent.ALERT_PRE_FINISH_BTN_MEDIA
        )
        // The daily flag is set only when the categories contain "DAILY". Results come back
        // through the events observer registered in initViews, which calls doCallBack.
        val isDaily = detailEntity?.categories?.contains("DAILY") == true
        SimilarViewModel.getInstance(activity)
            ?.loadData(context.resources, imageId, isDaily)
        sendEvent(
            BtnClick().setBtnName("pic_recommend_btn").setSource(pageId).setPicId(imageId)
        )
    }

    private fun handleShare() {
        customButtonEvent(
            null,
            ButtonEvent.ALERT_PRE_FINISH_BTN_MEDIA
        )

        // Starts the thumbnail load and sync, but the share dialog opens only if thumbBitmap
        // already exists and is not recycled. While a Glide load is still running, this tap logs
        // the event and opens nothing.
        loadPreviewData()
        thumbBitmap?.let {
            if (!it.isRecycled) {
                startShare("share")
                stopReplay()
            }
        }

        sendEvent(
            BtnClick().setBtnName("share_btn").setSource(pageId).setPicId(imageId)
        )
    }

    private fun handleDownload() {
        ButtonEvent.ALERT_PRE_FINISH_BTN_MEDIA.track()

        // Works the same way as share, but with the "download" action.
        loadPreviewData()
        thumbBitmap?.let {
            if (!it.isRecycled) {
                Log.debug("showLocalThumb", "ivSave start")
                startShare("download")
                stopReplay()
            }
        }
        sendEvent(
            BtnClick().setBtnName("download_btn").setSource(pageId).setPicId(imageId)
        )
    }

    private fun loadPreviewData() {
        loadLocalThumb()
        syncRawData()
    }

    private fun canRecommend(): Boolean {
        if (detailEntity?.source == "daily_scr" || detailEntity?.categories?.contains("DAILY") == true) {
            return SimilarViewModel.isDailyRecEnabled()
        }
        if (!SimilarImagesView.isEnabled()) {
            return false
        }
        if (enterSource == "aldatix_scr") {
            return false
        }
        if (detailEntity?.relatedActivityId?.isNotEmpty() == true) {
            return false
        }
        if (logic?.tag_list?.contains("is_bonus") == true) {
            return false
        }
        if (detailEntity?.categories?.contains("DAILY") == true && !SimilarViewModel.isDailyRecEnabled()) {
            return false
        }
        return true
    }

    private fun loadActivityContent() {
        runCatching {
            if (AldaTixHelper.isAldaTixEnabled()) {
                val entity = detailEntity
                if (entity != null && !detailEntity!!.relatedActivityId.isNullOrEmpty()) {
                    if (activityData != null) {
                        detailEntity!!.activityContent = activityData
                    } else {
                        val activityInfoData = AppDatabaseHolder.instance.database.getAchievementDao()
                            .getById(detailEntity!!.relatedActivityId ?: "")
                        if (activityInfoData != null && !activityInfoData.metadata.isNullOrEmpty()) {
                            val categoryContent =
                                JsonUtils.fromJson(activityInfoData.metadata, AldaTixContent::class.java)
                            detailEntity!!.activityContent = categoryContent
                            if (!categoryContent.paintIdList.isNullOrEmpty()) {
                                val listEntitys = AppDatabaseHolder.instance.database.getPuzzleDao()
                                    .findStatesByIds(categoryContent.paintIdList!!.toTypedArray())
                                if (listEntitys != null) {
                                    val imgs = listEntitys.associateBy { it.id }
                                    val mapProgress = LinkedHashMap<String?, Boolean>()
                                    categoryContent.paintIdList?.forEach { id ->
                                        mapProgress[id] = (imgs[id]?.progress ?: 0f) >= 100f
                                    }
                                    categoryContent.paintState = mapProgress
                                    detailEntity!!.activityContent = categoryContent
                                }
                            } else {
                                detailEntity!!.activityContent = categoryContent
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Created once with the current thumbBitmap, inviteText and players. Later calls reuse that
     * instance and only pass the action. When the share dialog is dismissed, replay is stopped.
     */
    private fun startShare(action: String) {

        if (null == shareController) {
            shareController = DownloadAndShareDialog(
                context,
                imageId,
                enterSource,
                "pic_preview_scr",
                thumbBitmap,
                inviteText,
                replayController,
                replayView,
                renveRiaView,
                imageEvent,
                detailEntity
            )
        }
        shareController?.setOnDismissCallback {
            stopReplay()
        }
        shareController?.handleAction(action)
    }

    private fun clickPreviewImage() {
        // Taps during initial loading are ignored; after that, each tap toggles replay.
        if (isClickLocked) return
        if (isReplaying) {
            stopReplay()
        } else {
            startReplay()
        }
    }

    private fun continueColor() {
        context.lifecycleScope.launch {
            // The thumb path is resolved on IO and passed to the colour page together with
            // progress, music, showPos and fromPage.
            val thumbPath = withContext(Dispatchers.IO) {
                ColorFlowFiles.getThumbFile(imageId).absolutePath
            }
            val success = ColorPageHelper.instance.openImage(
                getHostActivity(),
                detailEntity,
                enterSource,
                isToColor = true,
                musicUrl = detailEntity?.bgMusic,
                thumb = thumbPath,
                progress = detailEntity?.progress,
                showPos = showPos,
                fromPage = fromPage
            )
            // Only a successful open closes this dialog and keeps the recommendation state. The
            // continue event is sent whether or not the open succeeds.
            if (success) {
                needReShow = false
                this@PreviewDialog.close()
            }
            sendEvent(
                BtnClick().setBtnName("continue_btn").setSource(pageId).setPicId(imageId)
            )
        }
    }

    private fun showRestartDialog() {
        val builder = DialogConfig2.Builder()
            .setTitle(context.getString(R.string.restart_title))
            .setCancelButton(context.getString(R.string.pbn_common_btn_cancel)) {
                ButtonEvent.ALERT_RETRY_BTN_NO.track()
            }
        val restartText = context.getString(R.string.preview_restart)
        // The image is reset on IO, and its reset row taken, before continueColor opens the colour page.
        builder.setSureButton(restartText) {
            ButtonEvent.ALERT_RETRY_BTN_YES.track()
            context.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    ColorSourceLoadHelper.resetImage(imageId)
                    AppDatabaseHolder.instance.database.getFriendDao().getById(imageId)
                }?.let { detailEntity = it }
                continueColor()
            }
        }
            .setEventDlgName("restart_confirm_dlg")
            .setEventSource(pageId)
            .setEventTiming("click")
            .setEventDlgId("void")
            .setPicId(imageId)
            .build(context)
            .show()

        sendEvent(
            BtnClick().setBtnName("restart_btn").setSource(pageId).setPicId(imageId)
        )
    }

    private fun showDeleteDialog() {
        val builder = DialogConfig2.Builder()
            .setTitle(context.getString(R.string.delete_title))
            .setCancelButton(context.getString(R.string.pbn_common_btn_cancel)) {
                ButtonEvent.ALERT_DEL_BTN_NO.track()
            }
        val deleteText = context.getString(R.string.gallery_bottom_Delete)
        builder.setSureButton(deleteText) {
            ButtonEvent.ALERT_DEL_BTN_YES.track()
            context.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The dialog closes only after the delete has finished on IO.
                    ColorSourceLoadHelper.deleteImage(imageId)
                }
                this@PreviewDialog.close()
            }
        }
            .setEventDlgName("delete_confirm_dlg")
            .setEventSource(pageId)
            .setEventTiming("click")
            .setEventDlgId("void")
            .setPicId(imageId)
            .build(context)
            .show()

        sendEvent(
            BtnClick().setBtnName("delete_btn").setSource(pageId).setPicId(imageId)
        )
    }

    private fun doCallBack(model: SimilarViewModel) {
        // Pulls the item count, up to four leading picture ids and a type label from the current
        // similar state. For example, a daily list of 10 gives size 10, four ids from each item's
        // first detail, and "daily". A null state gives 0 and "void".
        val size: Int
        val strType: String
        val picIds: List<String?>
        when (val similar = model.similarState.value) {
            is SimilarContentState.DailyContentState -> {
                size = similar.dailyList.size
                picIds = similar.dailyList.take(4).map { content ->
                    content.detail.firstOrNull()?.id
                }
                strType = "daily"
            }

            is SimilarContentState.PaintListState -> {
                size = similar.paintList.size
                picIds = similar.paintList.take(4).map { divider ->
                    divider.imgEntity?.id
                }
                strType = "library"
            }

            null -> {
                picIds = emptyList()
                size = 0
                strType = "void"
            }
        }
        // A non-empty result opens the similar page and logs the show off the main flow. An empty
        // or null result only shows the no-similar message.
        if (size > 0) {
            SimilarFragment.launch(context)
            AppScopes.globalScope.launch {
                SimilarFragment.trackShow(imageId, strType, size, picIds)
            }
        } else {
            context.getString(R.string.no_similar_pictures).showMessage()
        }
    }

    private fun showAnimView(it: Boolean) {
        if (it) {
            mBinding.similarIcon.startLoading()
        } else {
            mBinding.similarIcon.stopLoading()
        }
    }

    private fun loadLocalThumb() {
        // Skips the load if one is already running or the view already has a drawable, for example
        // one set from the local file.
        if (thumbLoading) return
        if (ivPreview?.drawable != null) return
        placeHolderShow = false
        mBinding.loadingView.visibility = View.VISIBLE
        // A complete picture loads compete_url and any other loads thumbnail. A missing URL
        // becomes the empty string and is then sized to 1024 by ImageUrlHelper.
        val picUrl = if (isComplete) {
            detailEntity?.compete_url ?: ""
        } else {
            detailEntity?.thumbnail ?: ""
        }
        val glideUrl = ImageUrlHelper.urlForSize(picUrl, 1024)
        thumbLoading = true
        Log.debug("showLocalThumb", "load mPreviewBitmap url: $glideUrl")
        ImageLoader.loadDrawable(context, glideUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide's own failure handling run on the target. The loading
                // view stays visible until fadeOutPreview hides it.
                thumbLoading = false
                Log.debug("showLocalThumb", "load mPreviewBitmap failed")
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning true stops Glide from setting the resource itself. Only a live
                // bitmap-backed drawable is shown and kept, and it is marked as Glide's so it
                // won't be recycled here.
                thumbLoading = false
                if (resource is BitmapDrawable && !resource.bitmap.isRecycled) {
                    bitmapFromGlide = true
                    Log.debug("showLocalThumb", "set mPreviewBitmap glide")
                    thumbBitmap = resource.bitmap
                    mBinding.loadingView.visibility = View.GONE
                    ivPreview?.setImageDrawable(resource)
                }
                return true
            }
        }).into(ivPreview!!)
    }

    /**
     * 已同步且无着色数据时直接拉取，否则等待正在进行的拉取
     */
    private fun syncRawData() {
        // If the entity is already synced but has no colouring data, loadDetail is called even
        // when a sync for this image is running. Otherwise a running sync makes this return
        // without setting the flag, so a later call may still try.
        if (syncRequested) {
            return
        }
        val needSync = detailEntity?.syncState == "synced" && detailEntity?.coloredNumbers.isNullOrEmpty()
        if (!needSync && ColorSourceLoadHelper.isSyncing(imageId)) {
            return
        }
        syncRequested = true

        // The callback moves to the main thread, and a null entity is ignored. A new entity
        // replaces detailEntity and tries the replay load, which replayLoadStarted limits to once.
        ColorSourceLoadHelper.loadDetail(imageId, null, callback = { entity ->
            context.lifecycleScope.launch(Dispatchers.Main) {
                if (entity != null) {
                    detailEntity = entity
                    initReplayInThread()
                }
            }
        })
    }

    private fun initData() {
        val handler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // Rows are read, the replay helper built and the thumbnail chosen on IO. Thrown errors go
        // to the handler and are only printed.
        replayJob = context.lifecycleScope.launch(handler) {
            withContext(Dispatchers.IO) {
                isClickLocked = true
                detailEntity = AppDatabaseHolder.instance.database.getFriendDao().getById(imageId)
                imageEvent = AppDatabaseHolder.instance.database.getGalleryDao().getById(imageId)
                // Uses replayView and ivPreview with !!, so initViews must have assigned them
                // before this block runs.
                replayController = ReplayHelper(imageId, this@PreviewDialog, replayView!!, ivPreview!!)
                mFile = ColorFlowFiles.getThumbFile(imageId)
                // A local thumb file is decoded on this IO thread. Without one, the network load
                // must start on the main thread.
                if (mFile.exists()) {
                    showLocalThumb()
                } else {
                    withContext(Dispatchers.Main) {
                        loadLocalThumb()
                    }
                }
                // Sync runs before the local replay load. If its callback arrives first, it
                // replaces detailEntity and loads the replay itself, and the later
                // initReplayInThread returns early once that load has started.
                withContext(Dispatchers.Main) {
                    syncRawData()
                }
                // Taps are unlocked once the thumbnail and sync request are set up, before the
                // replay has finished loading.
                isClickLocked = false
                initReplayInThread()
            }
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. For example, a 1024×1024 thumb
     * takes about 2 MB instead of 4 MB. If decoding fails, the result is null and the view is
     * cleared.
     */
    private suspend fun showLocalThumb() {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inMutable = true
        options.inPremultiplied = true
        thumbBitmap = BitmapFactory.decodeFile(mFile.absolutePath, options)
        withContext(Dispatchers.Main) {
            ivPreview?.setImageBitmap(thumbBitmap)
        }
    }

    /**
     * 在主线程加载回放数据，本地缩略图缺失时用回放结果补齐
     */
    private suspend fun initReplayInThread() {
        // Returns without loading when replay is already running, a load has started, or there is
        // no colouring data. The flag is set before switching threads, so a second caller returns
        // early.
        if (isReplaying || replayLoadStarted) return
        if (detailEntity?.coloredNumbers.isNullOrEmpty()) return
        val entity = detailEntity ?: return
        replayLoadStarted = true
        // A repair is needed only when the thumb file is missing and progress is strictly between
        // 0 and 100. For example, 50 gives true, while 0 and 100 give false.
        val needRepair = !ColorFlowFiles.getThumbFile(imageId).exists() &&
            entity.progress > 0f && entity.progress < 100f

        withContext(Dispatchers.Main) {
            replayController?.loadReplay(
                detailEntity,
                needRepair,
                initSuccess = { count ->
                    entity.colorCount = count
                    colorCountView?.setColorCount(detailEntity?.coloredNumbers?.size)
                    onColorCountLoaded()
                },
                thumbCallback = { bitmap ->
                    if (needRepair && bitmap != null) {
                        // Posts a change event for this image with the "color_sync_local_thumb"
                        // source, whether or not this dialog is still showing.
                        ColorSourceLoadHelper.postImgChange(
                            ColorImgChangeEvent(
                                imageId,
                                entity.progress,
                                "color_sync_local_thumb"
                            )
                        )
                        // The repaired bitmap is shown only if the dialog is still attached.
                        if (!isDetachedOrGone()) {
                            thumbBitmap = bitmap
                            ivPreview?.setImageBitmap(thumbBitmap)
                        }
                    }
                }
            )
            // The finished animation is loaded only for complete pictures, with detailEntity's
            // animation data.
            if (isComplete) {
                renveRiaView?.load(
                    imageId,
                    detailEntity?.animation
                )
            }
        }
    }

    private fun onColorCountLoaded() {
        // Without a colour count view, the preview fades straight away. With one, the fade starts
        // after its entry animation, with a 200 ms delay.
        if (colorCountView == null) {
            fadeOutPreview()
            return
        }
        colorCountView?.animEndCallback = {
            fadeOutPreview(true)
        }
        colorCountView?.startEntryAnimation()
    }

    private fun customButtonEvent(
        previewEvent: ButtonEvent?,
        completeEvent: ButtonEvent?
    ) {
        // type chooses which event is tracked: "previewType" tracks the first, "completeType" the
        // second. Any other type, or a null event, tracks nothing.
        when (type) {
            "previewType" -> previewEvent
            "completeType" -> completeEvent
            else -> null
        }?.track()
    }

    private fun startReplay() {
        // Any view already hidden by startReplay becomes visible again through onReplayEnd or
        // stopReplay.
        if (isDetachedOrGone()) return
        isReplaying = true
        ivPreview?.isEnabled = true
        getMainHandler().removeCallbacks(hideRunnable)
        // The static preview and the finished animation are hidden while the colouring replay
        // plays.
        ivPreview?.alpha = 0f
        renveRiaView?.stop()
        renveRiaView?.alpha = 0f
        replayController?.play {
            onReplayEnd()
        }
    }

    private fun onReplayEnd() {
        // With a finished animation, it plays after the replay and its end starts the replay
        // again. Without one, the preview is shown again and hideRunnable restarts the replay 3000
        // ms later.
        if (renveRiaView?.hasAnimation() == true) {
            renveRiaView?.play(false) {
                startReplay()
            }
            renveRiaView?.alpha = 1f
            ivPreview?.alpha = 0f
        } else {
            ivPreview?.alpha = 1f
            getMainHandler().postDelayed(hideRunnable, 3000L)
        }
    }

    private fun stopReplay() {
        isReplaying = false
        // Listeners are removed before cancel because Animator.cancel() also calls onAnimationEnd,
        // and that end listener would otherwise start replay again.
        fadeAnimator?.removeAllListeners()
        fadeAnimator?.cancel()
        getMainHandler().removeCallbacks(hideRunnable)
        replayController?.stopPlay()
        // Stopping shows the still result: the finished animation when there is one, otherwise the
        // static preview.
        if (renveRiaView?.hasAnimation() == true) {
            renveRiaView?.play(true)
            renveRiaView?.alpha = 1f
            ivPreview?.alpha = 0f
        } else {
            ivPreview?.alpha = 1f
        }
    }

    private fun fadeOutPreview(needStartDelay: Boolean = false) {
        // Fades the preview from 1 to 0 over 1000 ms, with a 200 ms start delay when asked. A new
        // animator replaces the field each time.
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f)
        fadeAnimator?.addUpdateListener { animation ->
            ivPreview?.alpha = animation.animatedValue as Float
        }
        mBinding.loadingView.visibility = View.GONE
        fadeAnimator?.duration = 1000L
        if (needStartDelay) {
            fadeAnimator?.startDelay = 200L
        }
        fadeAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // If the user has already started replay by tapping, the fade's end does not start
                // it a second time.
                if (isReplaying) {
                    return
                }
                startReplay()
            }
        })
        fadeAnimator?.start()
    }
}
