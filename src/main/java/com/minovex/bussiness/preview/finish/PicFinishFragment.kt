/*
 * Shows the page that follows a finished colouring: the finished preview, a skip/replay stage,
 * then the finish layout with continue, to-event, like, share, download and invite buttons and a
 * strip of similar pictures. launch puts the detail, the event and three layout arrays into the
 * arguments and the picture id into the activity's HomeViewModel. onLayoutReady reads them, styles
 * the page, including the AldaTix variant, places the preview at the skip layout and starts
 * FinishAnimationController, whose callbacks come back into the thumbnail, replay and skip-page
 * methods here. Skipping or a finished replay goes through tryReplayAd to showFinishLayout, which
 * scales the preview back to the finish layout. The leaving paths end in realFinish, and
 * imageFinishNotified and notifyOnDestroy decide whether onDestroy still has to report the image
 * as finished.
 */
package com.minovex.bussiness.preview.finish

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.orientation.OrientationManager
import skin.SkinManager
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.HomeViewModel
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.ImageEventEntity
import com.minovex.bussiness.common.dialog.preview.FinishCellsCountView
import com.minovex.bussiness.library.entity.ImgEntityList
import com.minovex.bussiness.preview.skip.BaseSkipLayout
import com.minovex.bussiness.preview.skip.SkipExcitationText
import com.minovex.bussiness.preview.skip.FinishWorkHelper
import com.minovex.bussiness.aldatix.bean.AldaTixContent
import app.model.FinishRefreshEvent
import app.model.ImageAlphaSpec
import app.model.ImageBounds
import app.extensions.animateAlpha as alphaAnim
import app.extensions.animAlphaProperty
import app.extensions.cancelIfRunning
import app.extensions.createDefaultInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.expandTouchArea
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.getColorRes
import app.extensions.setLayoutSize
import app.extensions.getScreenRect
import app.extensions.setTopMargin
import app.extensions.setClickWithTrigger
import app.extensions.createEaseInOutSoftInterpolator
import app.extensions.statusBarHeight
import app.extensions.sendEvent as trackEvent
import app.extensions.setLayoutWidth
import app.storage.PrefsStore
import app.valsavan.ValsaVanPicHelper
import app.http.Resource
import app.image.FadeTopTransformation
import app.util2.LoggingExceptionHandler
import app.util2.dpToPx
import app.util2.lazyValue
import app.gallery.ImageUrlHelper
import app.beltavo.PicComCountHelper
import app.event.BtnClick
import app.event.PicScrShow
import app.music.FinishDialogHelper
import app.music.MusicController
import app.abtest.ABTestManager2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.Glide
import app.achievement2.AppSettings
import org.greenrobot.eventbus.EventBus
import happy.paint.number.color.draw.puzzle.R
import ad.ui.InterstitialAd2
import gallery.GalleryEntity
import quadavan.FinishBackground
import app.binding.FinishFragmentBinding
import app.aldatix.AldaTixHelper
import aldatix.detail.AldaTixDetailFragment
import purchase.PurchaseHelper
import app.database.AppDatabaseHolder
import app.toast.ColorToast
import app.preview.copyToClipboard
import app.preview.getInviteText
import app.preview.isInviteEnabled
import app.preview.PicLikeHelper
import app.preview.ReplayHelper
import app.ui.text.FinishTimeFormatter
import collect.CollectTopicManager
import app.altelin.DayAlteLinManager
import app.beltavo.ButtonEvent
import app.beltavo.ColorPageHelper
import app.beltavo.ColorSourceLoadHelper
import app.beltavo.FinishPageLayout
import app.callbacks.CallbackRegistry
import app.image3.AppScopes
import app.preview2.DownloadAndShareDialog
import app.lifecycle.RootApplication
import app.lifecycle.BaseFragment
import app.navigation.getNavigator
import app.navigation.navigate
import logging.Logger2
import java.util.Locale

/**
 * The page state is spread over fields set in onLayoutReady and changed by click handlers and
 * animation callbacks, so the order of calls in onLayoutReady matters. applyAldaTixStyle must run
 * before finishPage is first read, and before setupListeners, which only wires extraView if it was
 * set by then.
 */
class PicFinishFragment : BaseFragment<FinishFragmentBinding, HomeViewModel>() {

    /**
     * Read from prefs in onLayoutReady with true as the default when the key is missing.
     */
    private var firstComplete: Boolean? = null
    private var imgId: String? = null
    /**
     * Falls back to "library_scr" when the view model gives no source. The value selects the
     * back-button label, the exit path and the event sources.
     */
    private var sourceScreen = "library_scr"
    /**
     * Cleared once a replay starts. From then on onSkipAnimUpdate drives clSkip's alpha whatever
     * the excitation and statistics flags say.
     */
    private var animEnabled = true
    /**
     * Limits the replay interstitial to one attempt for each fragment instance, even when the ad
     * was not ready.
     */
    private var replayAdShown = false
    /**
     * Created on the first share or download click and reused afterwards. It stays null while
     * imgId is null.
     */
    private var shareHelper: DownloadAndShareDialog? = null
    private var finishBackgroundHelper: FinishBackground? = null
    private var skipAnimator: ValueAnimator? = null
    /**
     * The to-event button picked in applyAldaTixStyle, which is toEventButton or
     * toEventStrokeButton depending on the A/B flag. It stays null when the AldaTix style was not
     * applied.
     */
    private var extraView: View? = null

    /**
     * The ViewStub is inflated at the first read of finishDialog and never again. Even resetAlphas
     * reading it will inflate the stub.
     */
    private val finishDialogLazy = lazyValue { inflateFinishDialog() }
    private val skipViewLazy = lazyValue { createSkipView() }
    /**
     * Both are parcelables parsed from the arguments on first access. Later writes such as
     * colorCount or first_enter_complete go to this one cached instance.
     */
    private val imgDetailLazy = lazy { getImgDetail() }
    private val imageEventLazy = lazy { getImageEvent() }

    /**
     * Three-slot layout arrays. Slot 0 goes into the position offsets, slot 1 is the navigation
     * height and slot 2 is the preview size (see updateLayoutLocation and applyLayoutTransform).
     * layoutData is the finish layout and skipLayoutData is the skip layout. Both are recomputed
     * on rotation.
     */
    private var layoutData: IntArray? = null
    private var skipLayoutData: IntArray? = null
    private var replayHelper: ReplayHelper? = null
    /**
     * The id and list that DayAlteLinManager.checkFinishAction reported. It is handed back to
     * DayAlteLinManager before leaving.
     */
    private var similarList: Pair<String, List<GalleryEntity>?>? = null
    /**
     * The next unfinished AldaTix picture as id to detail. The detail may be an ImgDetailEntity,
     * an ImgEntityList or null, and navigateAldaTix handles each case.
     */
    private var pendingPair: Pair<String, Any?>? = null
    private var aldaTixMode = false

    private val finishPageLazy = lazy { createFinishPage() }

    /**
     * True until the first clSkip fade-in ends. This stops later updateSkipLayout calls, for
     * example after a rotation, from fading clSkip in again from zero.
     */
    private var skipAnimPending = true
    private var interstitialAd: InterstitialAd2? = null
    private var replayAd: InterstitialAd2? = null
    private var btnAnimator: ValueAnimator? = null

    private val spannableLazy = lazy { buildSpannable() }

    /**
     * A tap on a similar picture marks this picture finished first, then opens the chosen one on
     * the colouring page, then closes this page. The two arrays the view passes in are ignored.
     */
    private val onSimilarItemClick: (ImgEntityList, FloatArray, IntArray, String, Int) -> Unit =
        { data, _, _, category, pos ->
            val ctx = context as? FragmentActivity
            if (ctx != null) {
                viewModel?.notifyImageFinished(imgId)
                // Set so that onDestroy does not send a second notifyImageFinished.
                imageFinishNotified = true
                ColorPageHelper.instance.openImage(
                    ctx,
                    data.imgEntity,
                    "recommend_scr_show",
                    category,
                    musicUrl = data.imgEntity?.resource?.bgMusic,
                    thumb = data.imgEntity?.resource?.showThumbnail,
                    progress = data.imgEntity?.resource?.progress,
                    showPos = pos,
                    logic = data.logic,
                    fromPage = "recommend_scr_show"
                )
                realFinish()
            }
        }

    /**
     * Cleared only by the animated exit in playExitAnimation. Together with imageFinishNotified it
     * decides whether onDestroy reports the image as finished.
     */
    private var notifyOnDestroy = true
    private var imageFinishNotified = false

    private val finishDialog get() = finishDialogLazy.value
    private val skipView get() = skipViewLazy.value
    private val spannable get() = spannableLazy.value
    private val finishPage get() = finishPageLazy.value

    override fun getLayoutId() = R.layout.fragment_finish

    override fun onResource(resource: Resource) {}

    override fun createViewModel(): HomeViewModel {
        // Scoped to the activity, so it is the same HomeViewModel that launch wrote imageId into.
        return ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        firstComplete = PrefsStore.getBoolean("firstComplete", true)
        imgId = viewModel?.getImgId()
        sourceScreen = viewModel?.getSourceScreen() ?: "library_scr"

        // With the button flag on, library and daily sources only change the label. Any other
        // source, or the flag off, goes through applyAldaTixStyle, which leaves the label
        // untouched unless AldaTix content is present.
        if (isColorFinishButtonOn()) {
            if (sourceScreen == "library_scr") {
                binding?.backButton?.setText(R.string.back_to_library)
            } else if (sourceScreen == "daily_scr") {
                binding?.backButton?.setText(R.string.back_to_daily)
            } else {
                applyAldaTixStyle()
            }
        } else {
            applyAldaTixStyle()
        }

        // Both arrays come from launch. Without the finish array the preview is not placed here
        // and finishPage is not prepared.
        skipLayoutData = arguments?.getIntArray("image_skip_layout_data")
        val iconArr = arguments?.getIntArray("image_layout_data")
        layoutData = iconArr
        if (iconArr != null) {
            updateLayoutLocation(iconArr)
            // Starts at the skip-page geometry (showSkip true) with no animation. This is the
            // first read of finishPage, so aldaTixMode is already final.
            applyLayoutTransform(true, withAnimation = false)
            finishPage?.prepareFromSkipLocation(skipLayoutData, arguments?.getIntArray("image_first_layout_data"))
        }

        val binding = this.binding ?: return

        // With excitation on, desc stays hidden because updateSkipLayout hides it and shows the
        // excitation view instead.
        if (!FinishWorkHelper.isExcitationEnabled) {
            binding.desc.visibility = View.VISIBLE
        }

        updateButtonWidth()

        // Invite takes the like button's slot. INVISIBLE rather than GONE keeps the hidden
        // button's space in the layout.
        if (isInviteEnabled()) {
            binding.likeButton.visibility = View.INVISIBLE
            binding.inviteButton.visibility = View.VISIBLE
            // The dark tint only applies on the light skin outside AldaTix mode. AldaTix mode
            // tints the icon white in applyAldaTixStyle.
            if (SkinManager.getInstance().isLightSkin && !aldaTixMode) {
                binding.inviteButton.mBinding.iconView.setColorFilter(getColorRes(R.color.black_alpha_0_8))
            }
        } else {
            binding.likeButton.visibility = View.VISIBLE
            binding.inviteButton.visibility = View.INVISIBLE
        }
        FinishPageLayout.setupViews(binding)
        PicLikeHelper.bindLikeIcon(binding.likeButton.getImageView(), imgDetailLazy.value, aldaTixMode)

        FinishPageLayout.setupViews(binding)

        // The decorative background is skipped on low-memory devices and in AldaTix mode, which
        // loads its own background image into catchImage.
        if (!HomeActivity.isLowMemory && !aldaTixMode) {
            val background = FinishBackground()
            background.bind(binding.catchImage)
            finishBackgroundHelper = background
        }

        CollectTopicManager.addUnlockedImages(sourceScreen)

        sendEvent()

        // Must come after applyAldaTixStyle, because extraView only gets its click handler if it
        // was set by then.
        setupListeners()

        updateButtonWidth()
        binding.desc.text = spannable
        // Passes onSimilarItemClick, so picking a similar picture leaves through realFinish.
        binding.similarImages.init(onSimilarItemClick)

        finishPage?.startFinishAnimation()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // Rotation can arrive after the view is gone. Each step below needs a live binding.
        if (binding == null || isDetachedOrGone()) {
            return
        }
        val binding = this.binding ?: return
        FinishPageLayout.resetViews(binding)
        updateButtonWidth()

        // Returns the skip layout as first and the finish layout as second, recomputed for the new
        // orientation with the finish-time text taken into account.
        val post = FinishPageLayout.calculateLocations(activity, sourceScreen, imgDetailLazy.value, spannable?.toString())
        skipLayoutData = post.first
        layoutData = post.second
        Logger2.debug("initViewLocation", "onScreenRotate")
        updateLayoutLocation(post.second)
        // Keeps the skip geometry if clSkip is still showing (alpha above zero). forceUpdate
        // applies it even when both arrays are equal, and it is not animated.
        applyLayoutTransform(binding?.clSkip?.alpha != 0f, true, false)

        // While the finish animation runs, the controller owns the preview scale. Otherwise the
        // scale is fitted once after the next layout pass.
        if (finishPage?.isRunning() != true) {
            binding?.finishPreview?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so the fit runs once and not on every later layout change.
                    v.removeOnLayoutChangeListener(this)
                    val scale = finishPage?.calcAutoFitScale() ?: 1f
                    binding?.finishPreview?.scaleX = scale
                    binding?.finishPreview?.scaleY = scale
                }
            })
        }
        binding?.catchImage?.let { finishBackgroundHelper?.bind(it, orientation = orientation) }
        if (FinishWorkHelper.isExcitationEnabled) {
            updateSkipLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let {
            // Hands back the orientation lock for the activity.
            OrientationManager.releaseOrientation(it)
        }
        clearAnimations()
        stopReplay()
        SimilarImagesView.clearCache()
        //释放广告所有引用
        interstitialAd?.release()
        replayAd?.release()
        binding?.backgroundView?.background = null
        finishBackgroundHelper?.clearImages()
        finishPage?.release()
        binding?.replayView?.release()
        binding?.renveRiaView?.release()
        binding?.finishPreview?.setImageBitmap(null)
        binding?.shareButton?.let {
            FinishTimeFormatter.stopShareAnimation(it.getImageView())
        }
        binding?.likeButton?.getImageView()?.let {
            PicLikeHelper.stopLikeAnimation(it)
        }
        // Reports the image only when no leaving path has done it already and the animated exit
        // has not taken over the notification.
        if (notifyOnDestroy && !imageFinishNotified) {
            viewModel?.notifyImageFinished(imgId)
        }
    }

    /**
     * The first lambda is the ad's close callback. The second reports whether the ad showed. When
     * no ad showed, onCloseAdResult(false) runs the exit animation directly.
     */
    private fun closePage() {
        showInterstitial({
            checkPendingDialog()
            playExitAnimation()
        }, { adShown -> onCloseAdResult(adShown) })
    }

    override fun onDestroyView() {
        // Clears the shared FinishWorkHelper state before the view goes, so the next finish page
        // starts fresh.
        FinishWorkHelper.reset()
        super.onDestroyView()
    }

    override fun onPause() {
        binding?.renveRiaView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.renveRiaView?.resume()
    }

    /**
     * When an ad showed, the music is paused and the replay views are stopped and released, and
     * leaving waits for the ad's close callback. Otherwise the music resumes and the exit starts
     * at once.
     */
    private fun onCloseAdResult(adShown: Boolean) {
        if (adShown) {
            updateBgm(false)
            stopReplay()
            binding?.replayView?.visibility = View.GONE
            binding?.replayView?.release()
            binding?.renveRiaView?.release()
        } else {
            updateBgm(true)
            playExitAnimation()
        }
    }

    private fun clearAnimations() {
        binding?.clAllStatus?.clearAnimation()
        binding?.clSkip?.clearAnimation()
        skipView?.clearAnimation()
        binding?.backButton?.clearAnimation()
        extraView?.clearAnimation()
    }

    private fun updateBgm(resumeBgm: Boolean) {
        // The flag is passed through as is: true when leaving without an ad, false while an ad
        // covers the page.
        MusicController.instance.pauseForResume(resumeBgm)
    }

    private fun applyAldaTixStyle() {
        // Returns without changes unless the AldaTix flag is on, a detail exists and its
        // activityContent is AldaTixContent. In that case aldaTixMode stays false.
        if (isDetachedOrGone()) return
        if (!AldaTixHelper.isAldaTixEnabled() || imgDetailLazy.value == null) return
        val content = imgDetailLazy.value?.activityContent as? AldaTixContent ?: return

        // Must be set before applyAldaTixBackground. That call is the first read of finishPage,
        // whose lazy constructor captures aldaTixMode once.
        aldaTixMode = true
        binding?.backgroundView?.background = AldaTixHelper.createGradientDrawable(
            content.backgroundColorFrom,
            content.backgroundColorTo
        )
        applyAldaTixBackground(content)

        // One theme colour tints the back button. The other buttons switch to their dark themes to
        // suit the gradient background.
        val themeColorInt = AldaTixHelper.parseColorOrDefault(content.themeColor)
        binding?.backButton?.setBgTintColor(themeColorInt)

        binding?.downloadButton?.enableDarkTheme()
        binding?.animateButton?.enableDarkTheme()
        binding?.shareButton?.enableDarkTheme()
        binding?.likeButton?.enableDarkTheme()
        binding?.clSkip?.enableDarkTheme()
        binding?.inviteButton?.enableDarkTheme()
        binding?.inviteButton?.mBinding?.iconView?.setColorFilter(getColorRes(R.color.white_alpha_0_8))
        binding?.desc?.setTextColor(getColorRes(R.color.text_02))

        val isGalleryScreen = sourceScreen == "gallery_scr"

        // Looks for the next unfinished picture in the same AldaTix content. A null or empty id
        // means there is none.
        val pair = AldaTixHelper.findNextUnfinishedImage(imgId, imgDetailLazy.value?.activityContent)
        val targetImgId = pair?.first as? String
        val noNext = targetImgId.isNullOrEmpty()
        if (!noNext && targetImgId != null) {
            // Stored first with whatever detail came back, possibly null. When the detail is null,
            // it is fetched asynchronously and replaces the pair. navigateAldaTix falls back to
            // the bare id if the tap comes before that.
            pendingPair = targetImgId to pair?.second
            if (pair?.second == null) {
                lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.Main) {
                    pendingPair = targetImgId to ColorSourceLoadHelper.fetchDetail(targetImgId)
                }
            }
        }

        // The to-event button exists when a next picture exists or the page came from the gallery.
        // With the flag off it gets a transparent, rounded, white-stroked background.
        if (!noNext || isGalleryScreen) {
            if (isColorFinishButtonOn()) {
                extraView = binding?.toEventButton
            } else {
                val strokeButton = binding?.toEventStrokeButton
                extraView = strokeButton
                strokeButton?.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = resources.getDimensionPixelOffset(R.dimen.s48) * 1f
                    setColor(Color.TRANSPARENT)
                    setStroke(
                        resources.getDimensionPixelOffset(R.dimen.s1),
                        ContextCompat.getColor(App.application, R.color.white)
                    )
                }
            }
        }

        // With a next picture the label becomes zen_life_next_pic, which onContinueClick reads
        // back as state. Otherwise the entry setting is set to 1 and the label depends on the
        // source.
        if (!noNext) {
            binding?.backButton?.setText(R.string.zen_life_next_pic)
        } else {
            AppSettings.Global.setAldaTixEntry(1)
            if (isGalleryScreen) {
                binding?.backButton?.setText(R.string.preview_continue)
            } else {
                binding?.backButton?.setText(R.string.zen_life_to_event)
            }
        }
    }

    private fun applyAldaTixBackground(content: AldaTixContent) {
        // Low-memory devices keep the plain gradient and skip the image.
        if (HomeActivity.isLowMemory) return

        // Also used as the starting alpha when catchImage fades out in playExitAnimation.
        finishPage?.alphaScale = 0.16f

        binding?.catchImage?.let { imageView ->
            imageView.post {
                loadBackgroundImage(content)
            }
        }
    }

    private fun loadBackgroundImage(content: AldaTixContent) {
        val imageView = binding?.catchImage ?: return
        imageView.visibility = View.VISIBLE

        val backgroundImage = content.backgroundImage ?: return
        // The height is the measured one after the post. If the view has not been laid out it is
        // 0.
        val height = binding?.catchImage?.height ?: 0
        val imgUrl = ImageUrlHelper.resizeUrl(backgroundImage, DisplayUtil.getScreenWidth(), height)
        // Centre-crops, then passes 70% of the height to FadeTopTransformation, for example 700
        // for a 1000 px tall view.
        Glide.with(imageView)
            .load(imgUrl)
            .transform(
                com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                FadeTopTransformation(backgroundImage, DisplayUtil.getScreenWidth(), height, (height * 0.7f).toInt())
            )
            .into(imageView)
    }

    /**
     * Every call makes a new InterstitialAd2 and stores it, releasing the previous one in the
     * callback. onAdCallback is told once, right away, whether showIfReady displayed the ad.
     */
    private fun showInterstitial(onAdClose: (() -> Unit)?, onAdCallback: ((Boolean) -> Unit)?) {
        val ad = InterstitialAd2("inter01", "finish_coloring_page") {
            interstitialAd?.release()
            onAdClose?.invoke()
        }
        interstitialAd = ad
        if (ad.showIfReady("finish")) {
            onAdCallback?.invoke(true)
        } else {
            onAdCallback?.invoke(false)
        }
    }

    private fun showFinishLayout() {
        // If similar pictures are already showing, the skip views fade out over 200 ms here, and
        // the complete and enter animations are postponed by 300 ms to showDelayedReveal.
        val isShowingSim = binding?.similarImages?.showing == true
        if (isShowingSim) {
            binding?.let { b ->
                b.clSkip.animate().alpha(0f).setInterpolator(createEaseInOutSmoothInterpolator())
                    .setDuration(200).start()
                skipView?.let {
                    it.animate().alpha(0f).setInterpolator(createEaseInOutSmoothInterpolator())
                        .setDuration(200).start()
                }
            }
        }

        // Passes markImageFinished and realFinish as the view's two callbacks.
        binding?.similarImages?.show(imgId, { markImageFinished() }, { realFinish() })
        // Scales and moves the preview back to the finish layout.
        applyLayoutTransform(false)
        // Hides the skip page. skipAnimation and handleCompleteAnimation are both off when similar
        // pictures were showing, because this method then fades and reveals on its own.
        animateSkipPage(false, !isShowingSim, handleCompleteAnimation = !isShowingSim)
        if (isShowingSim) {
            binding?.let { b ->
                b.container.postDelayed({
                    showDelayedReveal(b)
                }, 300)
            }
        }
        finishPage?.startBgLottie()
        stopReplay()
        // Broadcast on the EventBus default instance.
        EventBus.getDefault().post(FinishRefreshEvent())
    }

    private fun markImageFinished() {
        viewModel?.notifyImageFinished(imgId)
        imageFinishNotified = true
    }

    private fun tryReplayAd() {
        // Only users without the remove-ad purchase get the replay ad, at most once. The finish
        // layout is shown whether or not the ad was ready.
        if (!PurchaseHelper.getInstance().hasRemoveAd() && !replayAdShown) {
            replayAdShown = true
            val ad = InterstitialAd2("inter01", "enter_replay_page") {}
            replayAd = ad
            if (!ad.showIfReady("playpage")) {
                showFinishLayout()
                return
            }
            // When the ad did show, the layout change is posted through the view lifecycle scope
            // on the main dispatcher.
            viewLifecycleOwner.lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.Main) {
                showFinishLayout()
            }
            return
        }
        showFinishLayout()
    }

    /**
     * The single point where the page closes. It records the mode and source in shared helpers,
     * marks the page closed in the view model and posts the preview's screen bounds for the screen
     * underneath.
     */
    private fun realFinish() {
        PicComCountHelper.setAldaTix(aldaTixMode)
        ValsaVanPicHelper.setCurrentScreen(sourceScreen)
        viewModel?.setFinishClosed(true)

        val thumbRect = binding?.finishPreview?.getScreenRect()
        EventBus.getDefault().post(ImageBounds(imgId, thumbRect))
        // The finished picture's colouring screen under this page goes with it.
        getNavigator()?.removeTransientFragments()

        // Written on the app-wide scope rather than the fragment's, so the update is not tied to
        // this fragment's lifecycle.
        AppScopes.globalScope.launch(Dispatchers.IO) {
            imageEventLazy.value?.let {
                AppDatabaseHolder.instance.database.getGalleryDao().update(it)
            }
        }
    }

    private fun showSkipPage(showStartDelay: Boolean = true, autoReplay: Boolean = true) {
        // Fades the skip page in (200 ms start delay unless disabled), then hides the finish
        // layout's status, buttons and dialog at once.
        animateSkipPage(true, true, showStartDelay, autoReplay = autoReplay)
        resetAlphas()
        finishPage?.stopLottieAnimations()
    }

    private fun resetAlphas() {
        Logger2.info("btnDown", "resetAlpha")

        // Running animators are cancelled first so their next frame cannot write a nonzero alpha
        // back after the reset.
        btnAnimator?.cancelIfRunning()

        binding?.clAllStatus?.alpha = 0f
        binding?.desc?.alpha = 0f

        binding?.backButton?.animate()?.cancel()
        extraView?.animate()?.cancel()

        binding?.backButton?.alpha = 0f
        extraView?.alpha = 0f
        finishDialog?.alpha = 0f

        binding?.backButton?.visibility = View.GONE
        extraView?.visibility = View.GONE
        finishDialog?.visibility = View.GONE
    }

    private fun inflateFinishDialog(): FinishCellsCountView? {
        if (binding == null) return null

        // No dialog unless the variant is on or A. Variant A inflates the colour-finish-button
        // stub and the other variants inflate finishStub. A failed cast also yields null.
        if (!FinishCellsCountView.isVariantOnOrA) return null

        if (FinishCellsCountView.isVariantA) {
            return binding?.colorFinishButtonStub?.viewStub?.inflate() as? FinishCellsCountView
        }
        return binding?.finishStub?.viewStub?.inflate() as? FinishCellsCountView
    }

    private fun checkPendingDialog() {
        // Pending dialogs wait while an interstitial is still on screen.
        if (!InterstitialAd2.isInterstitialShowing()) {
            FinishDialogHelper.showPendingDialog()
        }
    }

    private fun playExitAnimation() {
        val currentOrientation = activity?.resources?.configuration?.orientation
        // Compares against the orientation that the view model recorded. After a rotation the
        // cover geometry would not match, so the page finishes without the animation.
        val sameOrientation = viewModel?.getOrientation() == currentOrientation

        // The animated exit needs all of these: a source other than recommend, the same
        // orientation, the ValsaVan feature off or a non-library source, enough memory and an
        // attached context. Otherwise realFinish runs at once.
        if (sourceScreen != "recommend_scr_show" && sameOrientation &&
            (!ValsaVanPicHelper.isFeatureEnabled() || sourceScreen != "library_scr") &&
            !HomeActivity.isLowMemory && context != null
        ) {
            val b = binding ?: return

            // AldaTix pages opened from a source other than aldatix finish at once, after
            // notifying with the detail's id.
            if (aldaTixMode && sourceScreen != "aldatix_scr") {
                viewModel?.notifyImageFinished(imgDetailLazy.value?.id)
                imageFinishNotified = true
                realFinish()
                return
            }

            imgDetailLazy.value?.id?.let { imageId ->
                ColorSourceLoadHelper.postImageAlpha(ImageAlphaSpec(imageId, 0f))
            }

            // Cleared because this path ends through realFinish without notifyImageFinished. From
            // here onDestroy also sends none.
            notifyOnDestroy = false
            // Swallows clicks on the page while the exit animation runs
            b.container.setOnClickListener { }

            viewModel?.setExitAnim(true)

            // The view model gets the preview's scaled on-screen box. For a width of 800 and a
            // scale of 0.75 the cover is 600 wide and the offset is 100. The same width-based
            // offset is added to both x and y.
            val finishPreviewScale = b.finishPreview.scaleX
            val coverOffset = (1 - finishPreviewScale) * b.finishPreview.width / 2
            viewModel?.setCoverWidth((b.finishPreview.width * finishPreviewScale).toInt())
            viewModel?.setCoverHeight((b.finishPreview.height * finishPreviewScale).toInt())
            viewModel?.setCoverX(b.finishPreview.x + b.previewContainer.x + coverOffset)
            viewModel?.setCoverY(b.finishPreview.y + b.previewContainer.y + coverOffset)

            // The page fades out over 600 ms. realFinish is attached only to previewIcon's fade,
            // so it runs once when that fade ends.
            b.clAllStatus.alphaAnim(1f, 0f, 600L, interpolator = createDefaultInterpolator())
            b.similarImages.alphaAnim(1f, 0f, 600L, interpolator = createDefaultInterpolator())
            finishDialog?.alphaAnim(1f, 0f, 600L, interpolator = createDefaultInterpolator())
            b.backButton.alphaAnim(1f, 0f, 600L, interpolator = createDefaultInterpolator())
            extraView?.alphaAnim(1f, 0f, 600L, interpolator = createDefaultInterpolator())

            b.previewIcon.alphaAnim(1f, 0f, 600L, interpolator = createDefaultInterpolator(), onEnd = { realFinish() })

            // catchImage starts from finishPage's alphaScale (0.16 in AldaTix mode), or 1 without
            // a controller.
            b.catchImage.alphaAnim(finishPage?.alphaScale ?: 1f, 0f, 600L, interpolator = createDefaultInterpolator())
            return
        }
        realFinish()
    }

    private fun sendEvent() {
        var isFirst = false
        val firstPlay: String
        // A null first_enter_complete marks the first visit. It is written as false below, so
        // later visits report "other".
        if (imageEventLazy.value?.first_enter_complete == null) {
            isFirst = true
            firstPlay = "first"
        } else {
            firstPlay = "other"
        }
        // Missing tag or category falls back to "unknown". The colour type is lowercased with
        // Locale.ROOT and defaults to "normal".
        val tag = imageEventLazy.value?.tag ?: "unknown"
        val category = imageEventLazy.value?.category ?: "unknown"
        val finishType = imgDetailLazy.value?.color_type?.lowercase(Locale.ROOT) ?: "normal"

        trackEvent(
            PicScrShow()
                .setScrName("finish_scr")
                .setPicId(imgId)
                .setTag(tag)
                .setSource(sourceScreen)
                .setCategory(category)
                .setLockType("unlock")
                .setColorType(finishType)
                .setFirstShow(firstPlay)
        )
        // Runs on the fragment's lifecycle scope, with the database write on the IO dispatcher.
        // The entity is written even when it was not the first visit.
        lifecycleScope.launch {
            imageEventLazy.value?.let { entity ->
                if (isFirst) {
                    entity.first_enter_complete = false
                }
                withContext(Dispatchers.IO) {
                    AppDatabaseHolder.instance.database.getGalleryDao().update(entity)
                }
            }
        }
    }

    private fun updateSkipLayout() {
        val binding = this.binding ?: return
        // With an excitation view, skipRoot sits at the top. Under excitation desc is hidden and
        // the view takes the width from skipLayoutData slot 2, or previewContainer's width if that
        // slot is missing.
        val skip = skipView
        if (skip != null) {
            binding.skipRoot.setTopMargin(0)
            if (FinishWorkHelper.isExcitationEnabled) {
                binding.desc.visibility = View.GONE
                val width = skipLayoutData?.getOrNull(2) ?: binding.previewContainer.width
                skipView?.setLayoutSize(width)
            }
            skip.visibility = View.VISIBLE
        } else {
            // Without an excitation view, skipRoot is pushed below desc and the status block. For
            // a 60 px desc with a 16 px margin and a 24 px status margin, that is 100.
            val descMargin = (binding.desc.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val height = binding.desc.height + descMargin
            val statusMargin = (binding.clAllStatus.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            binding.skipRoot.setTopMargin(height + statusMargin)
        }

        // Two independent fades. Excitation uses 800L and 600L with a smooth interpolator,
        // statistics use 1000L and 800L with a soft one. Either clears skipAnimPending when it
        // ends, so neither runs again.
        if (FinishWorkHelper.isExcitationEnabled && skipAnimPending) {
            Logger2.debug("closeSkipPage", "showFinishWorkView")
            binding.clSkip.alphaAnim(0f, 1f, 800L, 600L, createEaseInOutSmoothInterpolator(), onEnd = { skipAnimPending = false })
        }
        if (hasSkipStatistics() && skipAnimPending) {
            binding.clSkip.alphaAnim(0f, 1f, 1000L, 800L, createEaseInOutSoftInterpolator(), onEnd = { skipAnimPending = false })
        }
    }

    private fun createSkipView(): BaseSkipLayout? {
        if (binding == null) return null
        // May return null, in which case updateSkipLayout falls back to the margin layout.
        return FinishWorkHelper.inflateExcitationView(binding, imgDetailLazy.value)
    }

    private fun onLikeClick() {
        val detail = imgDetailLazy.value
        // The media-button event is tracked only when a like is being added to a picture not yet
        // liked. updateLikeState is the result callback.
        if (detail != null && !detail.liked) {
            ButtonEvent.PAGE_FINISH_BTN_MEDIA.track()
        }
        PicLikeHelper.updateLikeState(
            activity?.lifecycleScope,
            imgDetailLazy.value,
            imageEventLazy.value,
            "pic_finish_scr",
            sourceScreen
        ) { liked -> updateLikeState(liked) }
    }

    private fun updateLikeState(liked: Boolean) {
        binding?.likeButton?.getImageView()?.let { imageView ->
            PicLikeHelper.animateLikeIcon(imageView, liked, aldaTixMode)
        }
    }

    /** The system's back (from the navigator) leaves as Continue does, with the colouring screen under this page. */
    override fun onFragmentCreated() = onContinueClick()

    private fun onContinueClick() {
        // Ignored while the skip page is visible.
        if (binding?.skipRoot?.visibility == View.VISIBLE) return
        // The button label doubles as state. It reads zen_life_next_pic only when
        // applyAldaTixStyle found a next picture.
        if (binding?.backButton?.text.toString() == getString(R.string.zen_life_next_pic)) {
            goNextPic()
            return
        }
        trackEvent(BtnClick().setBtnName("continue_btn").setSource("finish_scr").setPicId("void"))
        // DayAlteLinManager may step in before closePage.
        showBeforeLeave { closePage() }
    }

    private fun goNextPic() {
        if (isDetachedOrGone()) {
            return
        }
        trackEvent(
            BtnClick().setBtnName("next_pic_btn")
                .setPicId(imgDetailLazy.value?.id ?: "void")
                .setSource("pic_finish_scr")
        )
        // With no next picture stored, Next behaves like Continue without the prompt.
        if (pendingPair == null) {
            closePage()
            return
        }
        // Navigates from the ad's close callback, or at once when no ad was shown.
        showInterstitial({ navigateAldaTix() }, { adShown ->
            if (!adShown) {
                navigateAldaTix()
            }
        })
    }

    private fun navigateAldaTix() {
        // Opens the stored detail when one is known, otherwise the bare id. An ImgEntityList
        // contributes its showThumbnail as the preview and an ImgDetailEntity its thumbnail.
        val targetImgId = pendingPair?.first ?: return
        val maybeDetail = pendingPair?.second
        var target: Any? = maybeDetail
        val previewImg: String?
        when (maybeDetail) {
            is ImgDetailEntity -> previewImg = maybeDetail.thumbnail
            is ImgEntityList -> {
                // The color page is opened with the image itself, not its list wrapper
                val imgEntity = maybeDetail.imgEntity
                target = imgEntity
                previewImg = imgEntity?.resource?.showThumbnail
            }
            else -> previewImg = null
        }
        viewModel?.notifyImageFinished(imgId)
        imageFinishNotified = true

        ColorPageHelper.instance.openImage(
            requireActivity(),
            target ?: targetImgId,
            sourceScreen,
            imageEventLazy.value?.category,
            thumb = previewImg,
            activityData = imgDetailLazy.value?.activityContent,
            fromPage = "aldatix_scr"
        )
        realFinish()
    }

    private fun onInviteClick() {
        // Copies an invite text built from the detail id and shows a 2-second centred toast.
        // Nothing happens while the skip page is visible or without a detail id or context.
        if (binding?.skipRoot?.visibility == View.VISIBLE) return

        val id = imgDetailLazy.value?.id ?: return
        val ctx = context ?: return
        copyToClipboard(ctx, getInviteText(ctx.resources, id))
        ColorToast.getInstance().show(ctx.resources.getString(R.string.invite_copied_toast), null, Gravity.CENTER, 0, 2000L)
        trackEvent(BtnClick().setSource("finish_scr").setPicId(id).setBtnName("invite_btn"))
    }

    private fun onAnimateClick() {
        if (binding?.skipRoot?.visibility == View.VISIBLE) return
        // Acts only once the finish layout is nearly shown (animateButton alpha at least 0.7) and
        // the skip page is invisible (clSkip or skipRoot at zero alpha).
        val skipHidden = (binding?.clSkip?.alpha ?: 0f) <= 0f ||
                (binding?.skipRoot?.alpha ?: 0f) <= 0f
        val animateAlpha = binding?.animateButton?.alpha ?: 0f
        if (animateAlpha >= 0.7f && skipHidden) {
            trackEvent(BtnClick().setBtnName("animate_btn").setPicId(imgId).setSource("pic_finish_scr"))
            resetAlphas()
            // The preview is first scaled to the skip layout over 400 ms. Only then does the skip
            // page fade in, without its usual 200 ms delay.
            applyLayoutTransform(true, end = { showSkipPage(showStartDelay = false) })
            finishPage?.stopLottieAnimations()
            ButtonEvent.PAGE_FINISH_BTN_MEDIA.track()
        }
    }

    private fun applyLayoutTransform(
        showSkip: Boolean,
        forceUpdate: Boolean = false,
        withAnimation: Boolean = true,
        end: (() -> Unit)? = null,
    ) {
        // Nothing happens without both layouts. Equal layouts, unless forced, mean no movement:
        // without excitation only end runs, and with excitation the values are applied without
        // animation.
        val skipLocation = skipLayoutData ?: return
        if (skipLocation.isEmpty()) return
        val finishLocation = layoutData ?: return
        if (finishLocation.isEmpty()) return

        var animate = withAnimation
        if (!forceUpdate && skipLocation.contentEquals(finishLocation)) {
            if (!FinishWorkHelper.isExcitationEnabled) {
                end?.invoke()
                return
            }
            animate = false
        }

        // Similar pictures are hidden at once when going to the skip layout. When returning, they
        // are only made visible here, and their alpha is animated elsewhere.
        if (showSkip) {
            binding?.similarImages?.animate()?.cancel()
            binding?.similarImages?.visibility = View.GONE
            binding?.similarImages?.alpha = 0f
        } else {
            binding?.similarImages?.visibility = View.VISIBLE
        }

        // Uses the first and last slots. For a skip of [100, _, 600] and a finish of [200, _,
        // 800]: scale = 0.75, transY = 100 − 200 + (−0.25 × 800 / 2) = −200, skipRootTransY = 700
        // − 1000 = −300. Both are 0 for the finish layout.
        val scale = skipLocation.last().toFloat() / finishLocation.last()
        val targetScale = if (showSkip) scale else 1f
        val skipRootTransY = if (showSkip) {
            skipLocation.first().toFloat() + skipLocation.last() - finishLocation.first() - finishLocation.last()
        } else {
            0f
        }
        val transY = if (showSkip) {
            skipLocation.first().toFloat() - finishLocation.first() + (scale - 1) * finishLocation.last() / 2
        } else {
            0f
        }

        val binding = this.binding ?: return
        // The preview and icon animate over 400 ms, while skipRoot and shareIcon jump to their
        // offsets. end is posted after the same 400 ms rather than tied to the animation's end.
        if (animate) {
            binding.previewContainer.animate()
                .translationY(transY)
                .scaleY(targetScale)
                .scaleX(targetScale)
                .setInterpolator(createEaseInOutSmoothInterpolator())
                .setDuration(400)
                .start()

            binding.previewIcon.animate()
                .translationY(transY)
                .scaleY(targetScale)
                .scaleX(targetScale)
                .setInterpolator(createEaseInOutSmoothInterpolator())
                .setDuration(400)
                .start()
            if (skipRootTransY != 0f) {
                binding.skipRoot.translationY = skipRootTransY
            }
            if (transY != 0f) {
                binding.shareIcon.translationY = transY
            }
            binding.previewContainer.postDelayed({ end?.invoke() }, 400)
            return
        }
        binding.previewContainer.scaleX = targetScale
        binding.previewContainer.scaleY = targetScale
        binding.previewIcon.scaleX = targetScale
        binding.previewIcon.scaleY = targetScale
        binding.previewContainer.translationY = transY
        binding.previewIcon.translationY = transY
        // Without animation all values are set directly and end runs synchronously.
        if (skipRootTransY != binding.skipRoot.translationY) {
            binding.skipRoot.translationY = skipRootTransY
        }
        if (transY != 0f) {
            binding.shareIcon.translationY = transY
        }
        end?.invoke()
    }

    private fun onDownloadClick() {
        ButtonEvent.PAGE_FINISH_BTN_MEDIA.track()
        if (binding?.skipRoot?.visibility != View.VISIBLE) {
            // Any exception from building or running the share/download dialog is caught and
            // dropped. The media event is tracked even while the skip page blocks the action.
            kotlin.runCatching {
                shareOrDownload("download")
            }
        }
    }

    private fun onShareClick() {
        ButtonEvent.PAGE_FINISH_BTN_MEDIA.track()
        if (binding?.skipRoot?.visibility != View.VISIBLE) {
            kotlin.runCatching {
                shareOrDownload("share")
            }
        }
    }

    private fun shareOrDownload(actionType: String) {
        // The dialog object is built once with the current thumbnail, text, replay helper and
        // views. Later calls reuse it even if those have changed.
        if (shareHelper == null && !isDetachedOrGone()) {
            val activity = requireActivity()
            val id = imgId
            shareHelper = if (id != null) {
                DownloadAndShareDialog(
                    activity,
                    id,
                    sourceScreen,
                    "pic_finish_scr",
                    viewModel?.getThumbBitmap(),
                    spannable,
                    replayHelper,
                    binding?.replayView,
                    binding?.renveRiaView,
                    imageEventLazy.value,
                    imgDetailLazy.value
                )
            } else {
                null
            }
        }
        // The click event is tracked even when no helper exists because imgId is null.
        shareHelper?.handleAction(actionType)
        trackEvent(
            BtnClick()
                .setBtnName(if ("download" == actionType) "download_btn" else "share_btn")
                .setPicId(imgId)
                .setSource("pic_finish_scr")
        )
    }

    private fun startReplay() {
        // Only the replay view stays visible. The static preview and the renveRia animation are
        // hidden and stopped, and tryReplayAd is the completion callback given to the helper.
        binding?.replayView?.alpha = 1f
        binding?.renveRiaView?.alpha = 1f
        binding?.finishPreview?.visibility = View.GONE
        binding?.renveRiaView?.visibility = View.GONE
        binding?.renveRiaView?.stop()
        animEnabled = false
        replayHelper?.play { tryReplayAd() }
    }

    private fun updateThumbnail() {
        binding?.let { b ->
            Logger2.debug("PicFinishFragment", "thumbBitmap ${viewModel?.getThumbBitmap()}")
            b.finishPreview.setLineBitmap(viewModel?.getLineBitmap())
            b.finishPreview.setImageBitmap(viewModel?.getThumbBitmap())
        }
    }

    private fun stopReplay() {
        val renveRiaView = binding?.renveRiaView
        // The renveRia animation is restarted only if it has one. The static preview is always
        // restored.
        if (renveRiaView != null && renveRiaView.hasAnimation()) {
            binding?.renveRiaView?.play(true)
            binding?.renveRiaView?.visibility = View.VISIBLE
            binding?.renveRiaView?.alpha = 1f
        }
        binding?.finishPreview?.alpha = 1f
        binding?.finishPreview?.visibility = View.VISIBLE
        replayHelper?.stopPlay()
    }

    private fun setupListeners() {
        // clSkip's touch area grows by 20 dp and, unlike the buttons below, has no trigger
        // interval. Both clicks on it and on the buttons check alpha or visibility before acting.
        binding?.clSkip?.expandTouchArea(dpToPx(20))
        binding?.clSkip?.setOnClickListener { onSkipClicked() }

        binding?.animateButton?.setClickWithTrigger(400L) {
            onAnimateClick()
        }

        binding?.downloadButton?.setClickWithTrigger {
            onDownloadClick()
        }

        binding?.likeButton?.setClickWithTrigger(500L) {
            onLikeClick()
        }

        binding?.shareButton?.setClickWithTrigger {
            onShareClick()
        }

        binding?.inviteButton?.setClickWithTrigger {
            onInviteClick()
        }

        binding?.container?.setClickWithTrigger {
        }

        // Continue and to-event use a 2-second trigger interval, which absorbs repeated taps while
        // the leave flow (ad, exit animation) is under way.
        binding?.backButton?.setClickWithTrigger(2000L) {
            ButtonEvent.FINISH_CONTINUE.track()
            onContinueClick()
        }

        extraView?.setClickWithTrigger(2000L) {
            ButtonEvent.FINISH_CONTINUE.track()
            onToEventClick()
        }
    }

    private fun openAldaTixEvent() {
        viewModel?.notifyImageFinished(imgId)
        imageFinishNotified = true
        val relatedActivityId = imgDetailLazy.value?.relatedActivityId
        val content = imgDetailLazy.value?.activityContent as? AldaTixContent
        // The event page gets the two gradient colours when AldaTix content exists, otherwise
        // null.
        val colors = if (content != null) {
            arrayOf(content.backgroundColorFrom, content.backgroundColorTo)
        } else {
            null
        }
        activity?.let { activity ->
            AldaTixDetailFragment.launch(activity, relatedActivityId, "pic_finish_scr", colors)
            // Callbacks registered under these ids are dispatched as shown.
            CallbackRegistry.dispatch(18763)
            CallbackRegistry.dispatch(18766, relatedActivityId, false)
        }
        realFinish()
        // Music resumes after the page is closed.
        updateBgm(true)
    }

    private fun onSkipClicked() {
        val alpha = binding?.skipRoot?.alpha ?: 0f
        val clSkipAlpha = binding?.clSkip?.alpha ?: 0f
        Logger2.debug("initListener clSkip", "clSkip: $clSkipAlpha  skipRootAlpha: $alpha")
        // Both skip views must be nearly opaque, so taps during fades or after hiding are ignored.
        if (alpha >= 0.7f && clSkipAlpha >= 0.7f) {
            trackEvent(BtnClick().setBtnName("skip_btn").setPicId(imgId).setSource("pic_finish_scr"))
            tryReplayAd()
            ButtonEvent.PAGE_FINISH_SKIP.track()
        }
    }

    private fun showDelayedReveal(b: FinishFragmentBinding) {
        // Used when similar pictures were already showing. Everything runs with 600 ms timings and
        // an ease-out interpolator, and the similar strip fades in with 600L and 300L.
        animateCompleteType(600, createEaseOutSmoothInterpolator())
        b.similarImages.animAlphaProperty(1f, 600L, 300L, createEaseOutSmoothInterpolator())
        playEnterAnim(600, createEaseOutSmoothInterpolator())
    }

    private fun playEnterAnim(delayTime: Long = 400L, interpolator: Interpolator = createDefaultInterpolator()) {
        // Both buttons are made visible first, and their alpha animates from whatever resetAlphas
        // left (0).
        binding?.backButton?.visibility = View.VISIBLE
        extraView?.visibility = View.VISIBLE
        binding?.let { b ->
            b.backButton.scaleX = 1.08f
            b.backButton.scaleY = 1.08f
            b.backButton.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(800).setInterpolator(interpolator)
                .setListener(object : Animator.AnimatorListener {
                    // The share icon's animation starts 500 ms after the back button has finished
                    // growing in.
                    override fun onAnimationEnd(animation: Animator) {
                        binding?.shareButton?.let { btn ->
                            btn.postDelayed({
                                FinishTimeFormatter.playShareAnimation(btn.getImageView(), aldaTixMode)
                            }, 500)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                .setStartDelay(delayTime).start()
            // With the button flag off, extraView mirrors the back button's 1.08→1 scale and fade.
            // With it on, extraView only fades, passing 300L and 600 + delayTime, which is 1000
            // for the default 400.
            if (!isColorFinishButtonOn()) {
                extraView?.let { v ->
                    v.scaleX = 1.08f
                    v.scaleY = 1.08f
                    v.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(800).setInterpolator(interpolator)
                        .setStartDelay(delayTime).start()
                }
            }
        }

        if (isColorFinishButtonOn()) {
            extraView?.alphaAnim(0f, 1f, 300L, 600 + delayTime, createDefaultInterpolator())
        }
    }

    private fun animateSkipPage(
        showSkipPage: Boolean,
        skipAnimation: Boolean = true,
        showStartDelay: Boolean = true,
        handleCompleteAnimation: Boolean = true,
        autoReplay: Boolean = true,
    ) {
        binding?.replayView?.alpha = 1f

        // Runs 0→1 over 600 ms when showing and 1→0 over 400 ms when hiding. The update listener
        // writes the value into the skip views' alpha.
        skipAnimator = ValueAnimator.ofFloat(
            if (showSkipPage) 0f else 1f,
            if (!showSkipPage) 0f else 1f
        )
        skipAnimator?.duration = if (showSkipPage) 600L else 400L
        if (showSkipPage && showStartDelay) {
            skipAnimator?.startDelay = 200L
        }
        skipAnimator?.interpolator = if (showSkipPage) createEaseOutSmoothInterpolator() else createDefaultInterpolator()

        // Showing disables animateButton and enables clSkip, and hiding does the reverse. With
        // autoReplay the static preview and renveRia fade out and pause to make room for the
        // replay.
        if (showSkipPage) {
            binding?.animateButton?.isEnabled = false
            binding?.clSkip?.isEnabled = true
            binding?.clSkip?.alpha = 0f
            updateSkipLayout()
            binding?.skipRoot?.visibility = View.VISIBLE
            if (autoReplay) {
                binding?.finishPreview?.alphaAnim(1f, 0f, 600L, interpolator = createEaseInOutSmoothInterpolator())
                binding?.renveRiaView?.alphaAnim(1f, 0f, 600L, interpolator = createEaseInOutSmoothInterpolator())
                binding?.renveRiaView?.pause()
            }
        } else {
            binding?.clSkip?.isEnabled = false
            binding?.animateButton?.isEnabled = true
        }

        skipAnimator?.addUpdateListener {
            onSkipAnimUpdate(skipAnimation, it)
        }
        // The complete-type and enter animations start together with the hide animation rather
        // than after it.
        if (!showSkipPage && handleCompleteAnimation) {
            animateCompleteType()
            playEnterAnim()
        }
        Logger2.info("btnDown", "skipAnim", showSkipPage)
        skipAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // When the skip page has finished fading in, the replay starts automatically
                // unless autoReplay was off.
                if (showSkipPage && autoReplay) {
                    startReplay()
                }
                // The finish layout's buttons ignore taps while the skip page is visible.
                if (!showSkipPage) binding?.skipRoot?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        skipAnimator?.start()
    }

    private fun onSkipAnimUpdate(skipAnimation: Boolean, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        if (skipAnimation) {
            // Reads as (no excitation and no statistics) or replay started. Only then does clSkip
            // follow the animator. Otherwise updateSkipLayout's own fades own clSkip.
            if (!FinishWorkHelper.isExcitationEnabled && !hasSkipStatistics() || !animEnabled) {
                binding?.clSkip?.alpha = value
            }
            skipView?.alpha = value
        }
    }

    private fun animateCompleteType(duration: Long = 800L, interpolator: Interpolator = createDefaultInterpolator()) {
        // The dialog shows the number of coloured entries and is hidden whenever skip statistics
        // exist.
        finishDialog?.setColorCount(imgDetailLazy.value?.coloredNumbers?.size)
        finishDialog?.visibility = if (!hasSkipStatistics()) View.VISIBLE else View.GONE

        Logger2.info("btnDown", "handleCompleteTypeView")
        btnAnimator?.cancelIfRunning()
        // Scale goes from 1.25 to 1 while the alpha of status, desc and dialog follows the
        // animated fraction from 0 to 1. At fraction 0.5 with a linear interpolator: alpha 0.5,
        // scale 1.125.
        btnAnimator = ValueAnimator.ofFloat(1.25f, 1f)
        btnAnimator?.duration = duration
        btnAnimator?.interpolator = interpolator
        btnAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            val alpha = it.animatedFraction
            binding?.clAllStatus?.alpha = alpha
            binding?.desc?.alpha = alpha
            finishDialog?.alpha = alpha
            finishDialog?.scaleX = value
            finishDialog?.scaleY = value
        }
        btnAnimator?.start()
    }

    private fun loadReplay() {
        // Does nothing without imgId. The binding must exist, since the views are taken with a
        // non-null assertion.
        val id = imgId ?: return
        val replayView = binding!!.replayView
        val preview = binding!!.finishPreview

        val helper = ReplayHelper(id, this, replayView, preview)
        replayHelper = helper
        // The count reported by the replay load is written into the cached detail.
        helper.loadReplay(imgDetailLazy.value, false, viewModel?.getColorData(), { count ->
            imgDetailLazy.value?.colorCount = count
        })
        binding?.renveRiaView?.load(id, imgDetailLazy.value?.animation)
        // Similar pictures are requested alongside the replay, so similarList may still be null if
        // the user leaves quickly.
        loadSimilarImages(id)
    }

    private fun onToEventClick() {
        trackEvent(
            BtnClick().setBtnName("to_the_event_btn")
                .setPicId(imgDetailLazy.value?.id ?: "void")
                .setSource("pic_finish_scr")
        )
        // From the aldatix or push screens this button only closes the page instead of opening the
        // event.
        if (sourceScreen != "aldatix_scr" && sourceScreen != "push") {
            showBeforeLeave {
                // The event opens from the ad's close callback, or at once when no ad was shown.
                showInterstitial({ openAldaTixEvent() }, { adShown ->
                    if (!adShown) {
                        openAldaTixEvent()
                    }
                })
            }
            return
        }
        showBeforeLeave { closePage() }
    }

    private fun showBeforeLeave(block: () -> Unit) {
        val target = activity
        if (target != null) {
            // DayAlteLinManager runs block when it is done. Without an activity, block runs
            // directly.
            DayAlteLinManager.showFinishOrNext(target, similarList) { block() }
            return
        }
        block()
    }

    private fun hasSkipStatistics(): Boolean {
        // True only when the current FinishWorkHelper text is a SkipExcitationText with
        // statistics.
        return (FinishWorkHelper.currentText as? SkipExcitationText)?.statistics != null
    }

    private fun buildSpannable(): SpannableString? {
        // Built once through spannableLazy. A null context at that first read leaves it null for
        // the fragment's lifetime.
        if (context != null) {
            return FinishTimeFormatter.buildFinishTimeText(imgDetailLazy.value, imageEventLazy.value)
        }
        return null
    }

    private fun createFinishPage(): FinishAnimationController? {
        // Returns null without a binding, and the lazy keeps that null. The callbacks let the
        // controller trigger thumbnail loading, replay loading, the skip page and the replay.
        val b = binding ?: return null
        return FinishAnimationController(
            viewLifecycleOwner,
            b,
            aldaTixMode,
            { updateThumbnail() },
            { loadReplay() },
            { autoReplay: Boolean -> showSkipPage(autoReplay = autoReplay) },
            { startReplay() }
        )
    }

    private fun getImgDetail() = arguments?.getParcelable<ImgDetailEntity>("image_detail_data")
    private fun getImageEvent() = arguments?.getParcelable<ImageEventEntity>("image_event_data")

    private fun loadSimilarImages(id: String) {
        val target = activity ?: return
        DayAlteLinManager.checkFinishAction(target, id) { resultId, listData ->
            if (resultId != null) {
                similarList = resultId to listData
            }
        }
    }

    private fun updateButtonWidth() {
        // Applies only to non-phone devices. The margin and width cap are picked from three values
        // by device level. For example, with a 1000 px screen, an 800 px cap and dpToPx(64) = 128,
        // the buttons are 800 − 256 = 544 wide.
        if (App.isNotPhone) {
            val buttonMargin = if (OrientationManager.isLandscape()) App.selectByDeviceLevel(0, 120, 148) else App.selectByDeviceLevel(0, 64, 96)
            val width = DisplayUtil.getScreenWidth().coerceAtMost(
                App.selectByDeviceLevel(
                    0,
                    resources.getDimensionPixelSize(R.dimen.s640),
                    resources.getDimensionPixelSize(R.dimen.s800)
                )
            )
            val buttonWidth = width - dpToPx(buttonMargin) * 2
            binding?.backButton?.setLayoutWidth(buttonWidth)
            extraView?.setLayoutWidth(buttonWidth)
            if (!OrientationManager.isLandscape()) {
                // In portrait the status block uses the portrait margin. In landscape it spans the
                // full screen width.
                binding?.clAllStatus?.setLayoutWidth(width - dpToPx(App.selectByDeviceLevel(0, 64, 96)) * 2)
            } else {
                binding?.clAllStatus?.setLayoutWidth(DisplayUtil.getScreenWidth())
            }
        }
    }

    private fun updateLayoutLocation(posIntArray: IntArray) {
        if (isDetachedOrGone()) return
        val b = binding ?: return
        // Needs at least three slots. For a size of 600 and an s16 of 32 px, clSize is 664 and the
        // pivot is 332, so scaling in applyLayoutTransform happens about the container's centre.
        val navHeight = posIntArray[1]
        val statusHeight = RootApplication.getTopActivity()?.statusBarHeight() ?: 0
        val clSize = posIntArray[2] + resources.getDimensionPixelSize(R.dimen.s16) * 2
        // Similar pictures are hidden before the container is resized.
        if (b.similarImages.showing) {
            b.similarImages.hide()
        }
        b.previewContainer.setTopMargin(statusHeight + navHeight)
        b.backButton.setTopMargin(navHeight + FinishPageLayout.getButtonTopOffset())
        Logger2.debug("initViewLocation", "size", clSize)
        b.previewContainer.setLayoutSize(clSize, clSize)
        val pivot = clSize / 2f
        b.previewContainer.pivotX = pivot
        b.previewContainer.pivotY = pivot
        b.previewIcon.pivotX = pivot
        b.previewIcon.pivotY = pivot
    }

    companion object {
        /**
         * Both A/B values are read once per process and cached by lazy, so a later change does not
         * affect running pages.
         */
        private val colorFinishButton by lazy { ABTestManager2.getString("color_finish_button") == "a" }

        private val colorFinishEffect by lazy { ABTestManager2.isFlagOn("color_finish_effect") }

        fun isColorFinishButtonOn(): Boolean {
            return colorFinishButton
        }

        fun isColorFinishEffectOn(): Boolean {
            return colorFinishEffect
        }

        fun launch(
            activity: FragmentActivity,
            imgDetailEntity: ImgDetailEntity?,
            imageEventEntity: ImageEventEntity?,
            firstLocation: IntArray,
            skipPageLocation: IntArray,
            finishPageLocation: IntArray,
        ) {
            // The three IntArrays become the first, finish and skip layout arguments that
            // onLayoutReady and the finish controller read.
            val fragment: Fragment = PicFinishFragment()
            val bundle = Bundle().apply {
                this.putParcelable("image_detail_data", imgDetailEntity)
                this.putParcelable("image_event_data", imageEventEntity)
                this.putIntArray("image_first_layout_data", firstLocation)
                this.putIntArray("image_layout_data", finishPageLocation)
                this.putIntArray("image_skip_layout_data", skipPageLocation)
            }
            fragment.arguments = bundle
            // The page reads the picture's id from the activity's view model (onLayoutReady).
            ViewModelProvider(activity)[HomeViewModel::class.java].imageId = imgDetailEntity?.id
            // Navigation options are passed as shown, with enter and exit animations switched off.
            activity.navigate(fragment, false, hide = false, enableEnter = false, enableExit = false)
        }
    }
}
