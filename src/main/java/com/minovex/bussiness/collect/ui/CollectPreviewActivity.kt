/*
 * Shows a full-screen preview of one SubTopic from the launch intent, entered through a
 * shared-element transition from the tapped image. When the enter transition ends, the topic's
 * color package is downloaded, or default local paths are used. Those paths theme the action
 * button, fade the controls in, and start background music and a scene video on a TextureView.
 * Video playback waits for three separate events (player ready, surface available and transform
 * applied), and whichever arrives last starts it. Confirming stores the topic in preferences and
 * applies its skin. Closing may reapply the previous skin, and both leave through onBackPressed,
 * which restores the preview image for the return transition.
 */
package com.minovex.bussiness.collect.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.Transition
import android.transition.TransitionSet
import android.util.TypedValue
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import renveria.download.CollectZipDownload

import app.analytics2.ScreenTracker
import app.analytics2.UseTimeTracker
import app.binding.CollectPreviewBinding
import app.beltavo.ButtonEvent
import app.extensions.createCubicInterpolator
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.getStatusBarHeightForActivity
import app.extensions.getStringRes
import app.extensions.postSafely
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintMaxWidth
import extensions.setConstraintMinHeight
import app.extensions.setLayoutSize
import extensions.setSizeRatio
import app.extensions.setStartEndMargin
import app.extensions.setStartMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.gallery.ImageUrlHelper
import app.image.ImageLoader
import app.lifecycle.BaseActivity
import app.music.BgmPlayer
import app.music.VideoPlayer
import app.orientation.OrientationManager
import app.res.DrawableIds
import app.res.LayoutRes
import app.res.RawRes
import app.res.StringIds
import app.storage.PrefsStore
import app.toast.ColorToast
import app.util2.LoggingExceptionHandler
import app.util2.lazyValue
import app.util2.toPx
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.collect.entity.SubTopic
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.CommonNavIcon
import skin.SkinManager
import skin2.SkinHelper

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own TextureView surface listener, registered in loadVideo, so surface events feed
 * the same playback gate as the player callbacks.
 */
class CollectPreviewActivity : BaseActivity<CollectPreviewBinding>(), TextureView.SurfaceTextureListener {
    /**
     * These values all derive from the launch intent; a missing or non-SubTopic "data" extra makes
     * topic null, cover and position empty, and isIdEmpty true.
     */
    private val topic by lazyValue { readTopic() }
    private val isIdEmpty by lazyValue { isTopicIdEmpty() }
    private val cover by lazyValue { readCover() }
    private val previewImg by lazyValue { readPreviewImg() }
    private val position by lazyValue { readPosition() }
    /**
     * Holds the id confirmed on an earlier visit; it decides whether music restarts and whether
     * confirming only closes the screen.
     */
    private var selectedId = ""
    private var lastPath: ArrayList<String>? = null
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * Becomes true only when a download returns paths for the already-selected topic;
     * onCloseClicked branches on it.
     */
    private var isSelected = false
    private var isSameTopic = false
    private var selectionConfirmed = false
    /**
     * Has three states: null while no result has arrived, false after paths arrive, and true after
     * a finished download that gave no paths.
     */
    private var downloadFailed: Boolean? = null
    /**
     * Stays null until paths are known, and onConfirmClicked ignores taps while it is null.
     */
    private var loadedPaths: ArrayList<String>? = null
    /**
     * These three flags gate startPlaybackIfReady, and releaseVideo clears all of them.
     */
    private var playbackStarted = false
    private var videoReady = false
    private var matrixApplied = false

    /**
     * Built on first use, which is the first loading callback in refreshColors.
     */
    private val dialog by lazy { createDialog() }

    private val enterTransition by lazyValue { createEnterTransition() }
    private val returnTransition by lazyValue { createReturnTransition() }

    private fun isTopicIdEmpty() = topic?.id.isNullOrEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features can only be requested before content is added, so this and the
        // transitions come ahead of super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.sharedElementEnterTransition = enterTransition
        window.sharedElementReturnTransition = returnTransition
        super.onCreate(savedInstanceState)

        // This key is the one onConfirmClicked writes when a different topic is confirmed.
        selectedId = PrefsStore.getString("is_current_select_id", "")
        isSameTopic = selectedId == topic?.id

        // The name comes from the intent extra that launch also uses as the shared-element name,
        // so the two views pair up.
        ViewCompat.setTransitionName(binding.previewImage, previewImg)
        initView()
        binding.ivClose.setClickWithTrigger { onCloseClicked(it) }

        UseTimeTracker.onResume()
        binding.actionButton.setClickWithTrigger { onConfirmClicked(it) }
    }

    private fun initView() {
        binding.textView.text = topic?.title.orEmpty()
        if (App.utils.isTablet) {
            binding.ivClose.setTopMargin(this.getStatusBarHeightForActivity())
        }
        // On a 1920 px tall screen the image view gets 768 px.
        binding.imageView.setSizeRatio(h = 0.4f * DisplayUtil.getScreenHeight())

        // The preview is a square of the shorter screen side, for example 1080 x 1080 on a 1080 x
        // 1920 phone.
        val squarePx = DisplayUtil.getMinScreenSize()
        binding.previewImage.setLayoutSize(squarePx, squarePx)
        applyScaleType()

        // With no topic id there is no remote cover, so the first default local file is decoded
        // off the main thread.
        if (isIdEmpty) {
            lifecycleScope.launch {
                val drawable = withContext(Dispatchers.IO) {
                    loadCoverDrawable()
                }
                binding.previewImage.setImageDrawable(drawable)
            }
        } else {
            // The URL and the decode size both ask for 720 px, matching the square preview.
            val url = ImageUrlHelper.urlForSize(cover, 720)

            ImageLoader
                .loadDrawable(this, url)
                .dontAnimate()
                .override(720, 720)
                .into(binding.previewImage)
        }
    }

    /**
     * In landscape the image is center-cropped unless isFore is true; otherwise the topic position
     * picks a left, right or centered crop. Callers pass true before the return transition so the
     * image goes back in its position-based crop.
     */
    private fun applyScaleType(isFore: Boolean = false) {
        val layoutParams = binding.previewImage.layoutParams as FrameLayout.LayoutParams
        if (!OrientationManager.isPortrait() && !isFore) {
            binding.previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams.gravity = Gravity.CENTER
        } else {
            when (position) {
                "left" -> {
                    binding.previewImage.scaleType = ImageView.ScaleType.MATRIX
                    binding.previewImage.setCropGravity(CropGravity.LEFT)
                    layoutParams.gravity = Gravity.LEFT
                }

                "right" -> {
                    binding.previewImage.scaleType = ImageView.ScaleType.MATRIX
                    binding.previewImage.setCropGravity(CropGravity.RIGHT)
                    layoutParams.gravity = Gravity.RIGHT
                }

                else -> {
                    binding.previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams.gravity = Gravity.CENTER
                }
            }
        }
        // This also brings back the preview that hidePreviewImage removed once video frames
        // arrived.
        binding.previewImage.visibility = View.VISIBLE
        binding.previewImage.layoutParams = layoutParams
    }

    /**
     * Runs once the enter transition ends. The callback can fire several times: while loading is
     * true the dialog shows, and a later call with paths applies them. A finished call without
     * paths reports a failure instead.
     */
    private fun refreshColors() {
        val mainColorFile = topic?.main_color_file
        if (null != mainColorFile) {
            val id: String? = topic?.id
            if (id != null) {
                CollectZipDownload.downloadTopic(mainColorFile, id) { paths, loading ->
                    if (loading) {
                        dialog.show()
                    } else {
                        // The dialog closes 100 ms after loading stops, and the close icon is made
                        // fully opaque right away.
                        if (dialog.isShowing) {
                            binding.ivClose.alpha = 1.0f
                            binding.ivClose.postSafely(100) {
                                dialog.dismiss()
                            }
                        }
                    }
                    if (paths != null) {
                        // Skins are cached only for the topic already in use, which is also what
                        // enables the coroutine branch in onCloseClicked.
                        if (selectedId == id) {
                            isSelected = true
                            SkinManager.getInstance().cacheSkins(ArrayList<String?>(paths))
                        }
                        loadedPaths = paths
                        applyPaths(paths)
                        downloadFailed = false
                    } else {
                        // A null result counts as a failure only once loading has finished, so
                        // progress callbacks without paths are ignored.
                        if (!loading) {
                            binding.ivClose.isEnabled = true
                            ColorToast.getInstance().show(getStringRes(StringIds.downloading_fail))
                            downloadFailed = true
                        }
                    }
                }
                return
            }
        }

        // Used when the topic has no color file or no id; the paths for the empty key serve as
        // defaults.
        val defaultPath = CollectZipDownload.findLocalPaths("")
        loadedPaths = defaultPath
        applyPaths(defaultPath!!)
    }

    /**
     * Every successful path list, downloaded or default, takes this route to theme the button,
     * fade in and start media.
     */
    private fun applyPaths(path: ArrayList<String>) {
        binding.actionButton.background =
            SkinHelper.getInstance().getThemedDrawable(ArrayList<String?>(path), DrawableIds.shape_button_normal_bg)
        startEnterAnimation()
        loadVideo(path)
    }

    /**
     * Fades the title, image, close icon and button from 0 to 1 over 400 ms.
     */
    private fun startEnterAnimation() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400L
            interpolator = createCubicInterpolator(0.5f, 0f, 0.4f, 1f)
            addUpdateListener {
                val alpha = it.animatedFraction
                binding.imageView.alpha = alpha
                binding.actionButton.alpha = alpha
                binding.ivClose.alpha = alpha
                binding.textView.alpha = alpha
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The button is enabled here, after the fade finishes.
                    binding.actionButton.isEnabled = true
                }
            })
            start()
        }
    }

    /**
     * The path is kept so onOrientationChanged can reload the same media.
     */
    private fun loadVideo(path: ArrayList<String>) {
        lastPath = path
        // For the topic already in use, the current music keeps playing instead of restarting.
        if (!isSameTopic) {
            BgmPlayer.play(path)
        }
        // While the home scene is available no video is loaded here; only the close icon is
        // enabled.
        if (!HomeActivity.isSceneAvailable()) {
            binding.textureView.surfaceTextureListener = this
            binding.textureView.run {
                // The view fills the parent, so the 720 x 720 video is first stretched to the
                // screen and then corrected by applyVideoTransform.
                val layoutParams = layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                this.layoutParams = layoutParams
                visibility = View.VISIBLE
            }
            // Each callback sets one of the playback conditions; hidePreviewImage runs only after
            // frames are drawn, so the still image covers the gap.
            VideoPlayer.load(
                this,
                path,
                RawRes.scene_video,
                onVideoReady = {
                    videoReady = true
                    startPlaybackIfReady()
                },
                onVideoSized = {
                    applyVideoTransform()
                },
                onVideoRendered = {
                    hidePreviewImage()
                }
            )
        } else {
            binding.ivClose.isEnabled = true
        }
    }

    /**
     * Resetting the flags lets the next load run the transform again with the new screen size and
     * wait for readiness again.
     */
    private fun releaseVideo() {
        VideoPlayer.release()
        videoReady = false
        playbackStarted = false
        matrixApplied = false
    }

    private fun hidePreviewImage() {
        binding.previewImage.visibility = View.GONE
    }

    // Scales the 720x720 video to cover the screen; in portrait it is shifted towards the topic's crop side.
    private fun applyVideoTransform() {
        // The transform is applied once per load; releaseVideo clears the guard.
        if (matrixApplied) return
        matrixApplied = true

        // Example for 1080 x 1920 portrait: the pre steps undo the stretch, leaving 720 x 720
        // centered at (540, 960). Scaling by 1.5 makes it 1080 wide, and scaling by 1.7778 makes
        // it 1920 x 1920, spanning x from -420 to 1500.
        val windowHeight = DisplayUtil.getScreenHeight()
        val windowWidth = DisplayUtil.getScreenWidth()
        val matrix = Matrix()
        if (OrientationManager.isPortrait()) {
            val scaleType = windowHeight / windowWidth.toFloat()
            // For 1080 x 1920 this is 420, the overflow on each side after the square is scaled to
            // the screen height.
            val delta = (windowHeight - windowWidth) / 2f
            val scaleX = windowWidth / 720f
            val pivotX = windowWidth / 2f
            val pivotY = windowHeight / 2f
            matrix.preTranslate(
                (windowWidth - 720f) / 2f,
                (windowHeight - 720f) / 2f
            )
            matrix.preScale(
                720f / windowWidth,
                720f / windowHeight
            )
            matrix.postScale(scaleX, scaleX, pivotX, pivotY)
            matrix.postScale(scaleType, scaleType, pivotX, pivotY)
            // Shifting by +420 puts the square's left edge at 0, and shifting by -420 puts its
            // right edge at 1080.
            when (topic?.position) {
                "left" -> matrix.postTranslate(delta, 0f)
                "right" -> matrix.postTranslate(-delta, 0f)
                else -> {}
            }
        } else {
            // Example for 1920 x 1080 landscape: 720 becomes 1080 and then 1920 square, which
            // covers the width and overflows 420 px above and below.
            val scaleType = windowWidth / windowHeight.toFloat()
            val scaleX = windowHeight / 720f
            val pivotX = windowWidth / 2f
            val pivotY = windowHeight / 2f
            matrix.preTranslate(
                (windowWidth - 720f) / 2f,
                (windowHeight - 720f) / 2f
            )
            matrix.preScale(
                720f / windowWidth,
                720f / windowHeight
            )
            matrix.postScale(scaleX, scaleX, pivotX, pivotY)
            matrix.postScale(scaleType, scaleType, pivotX, pivotY)
        }
        binding.textureView.setTransform(matrix)
        startPlaybackIfReady()
    }

    /**
     * This is called from the player-ready callback, the transform and the surface callback; only
     * the call that finds all three conditions met starts playback, and only once.
     */
    private fun startPlaybackIfReady() {
        if (playbackStarted) return
        if (!videoReady || surfaceTexture == null || !matrixApplied) return
        playbackStarted = true
        VideoPlayer.setSurfaceTexture(surfaceTexture!!)
        VideoPlayer.play()
    }

    /**
     * Video pauses whenever the window loses focus, for example under a dialog, and resumes when
     * focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            VideoPlayer.onPlayerResume()
        } else {
            VideoPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.setScreenSource("scene_detail_scr")
    }

    private fun readCover() = topic?.cover.orEmpty()

    private fun readPosition() = topic?.position.orEmpty()

    /**
     * A safe cast, so a wrong extra type gives null rather than an exception.
     */
    private fun readTopic(): SubTopic? = intent.getParcelableExtra<Parcelable>("data") as? SubTopic

    /**
     * All four changes run together with one interpolator; the enter listener starts the download
     * when they finish.
     */
    private fun createEnterTransition(): TransitionSet {
        return TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
            addTransition(ChangeClipBounds())
            addTransition(ChangeImageTransform())
            interpolator = createEaseInOutSmoothInterpolator()
            addListener(createEnterListener(this@CollectPreviewActivity))
        }
    }

    private fun createReturnTransition(): TransitionSet {
        return TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
            addTransition(ChangeClipBounds())
            addTransition(ChangeImageTransform())
            interpolator = createEaseInOutSmoothInterpolator()
            addListener(createReturnListener(this@CollectPreviewActivity))
        }
    }

    private fun createEnterListener(activity: CollectPreviewActivity) = object : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {}

        // The download waits until the shared image has landed.
        override fun onTransitionEnd(transition: Transition) {
            activity.refreshColors()
        }

        override fun onTransitionCancel(transition: Transition) {}

        override fun onTransitionPause(transition: Transition) {}

        override fun onTransitionResume(transition: Transition) {}
    }

    private fun createReturnListener(activity: CollectPreviewActivity) = object : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {
            // The image is reset to its position-based crop as soon as the return transition
            // starts.
            activity.applyScaleType(true)
        }

        override fun onTransitionEnd(transition: Transition) {}

        override fun onTransitionCancel(transition: Transition) {}

        override fun onTransitionPause(transition: Transition) {}

        override fun onTransitionResume(transition: Transition) {}
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int,) {
        // This is one of the three playback conditions.
        surfaceTexture = surface
        startPlaybackIfReady()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int,) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Clearing the field stops startPlaybackIfReady from using a dead surface; returning true
        // lets the TextureView release it.
        surfaceTexture = null
        return true
    }

    override fun onDestroy() {
        VideoPlayer.release()
        // Clearing the transitions drops the window's references to listeners that hold this
        // activity.
        window.sharedElementEnterTransition = null
        window.sharedElementReturnTransition = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The video is hidden and the preview restored before super, so the return transition
        // animates the still image.
        binding.textureView.visibility = View.GONE
        applyScaleType(true)
        super.onBackPressed()
        // When the previewed topic differs from the one in use, the previous music is restarted.
        if (!isSameTopic) {
            BgmPlayer.play()
        }
    }

    /**
     * The dialog's callback leaves the screen and cancels the download.
     */
    private fun createDialog() = LoadingDialog(this, true) { activityBack() }

    private fun activityBack() {
        // Going back comes first; the download is cancelled after the back navigation has started.
        onBackPressed()
        CollectZipDownload.cancelDownload()
    }

    private fun readPreviewImg() = intent.getStringExtra("collect_preview_img").orEmpty()

    override fun getLayoutId(): Int = LayoutRes.activity_collect_preview

    /**
     * Large screens get wider margins, a wider button and bigger text than onSmallScreen.
     */
    override fun onLargeScreen() {
        super.onLargeScreen()
        binding.ivClose.setStartMargin(80.toPx())
        val buttonMargin = 128.toPx()
        binding.actionButton.setStartEndMargin(buttonMargin)
        binding.actionButton.setConstraintMaxWidth(800.toPx())
        binding.actionButton.setConstraintMinHeight(maxHeight = 72.toPx())
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48f)
        binding.actionButton.setBottomMargin(72.toPx())
        binding.actionButton.getTextView()?.setTextSizeSp(28f)
    }

    override fun onSmallScreen() {
        super.onSmallScreen()
        binding.ivClose.setStartMargin(48.toPx())
        val buttonMargin = 64.toPx()
        binding.actionButton.setStartEndMargin(buttonMargin)
        binding.actionButton.setConstraintMaxWidth(640.toPx())
        binding.actionButton.setConstraintMinHeight(maxHeight = 64.toPx())
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44f)
        binding.actionButton.setBottomMargin(56.toPx())
        binding.actionButton.getTextView()?.setTextSizeSp(26f)
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // The video is released first so its flags reset, then it is reloaded with the last paths
        // to fit the new orientation.
        releaseVideo()
        applyScaleType(true)
        if (!HomeActivity.isSceneAvailable()) {
            lastPath?.let { loadVideo(it) }
        }
    }

    private fun onCloseClicked(view: CommonNavIcon) {
        ButtonEvent.NAV_BTN.track()
        // Only the already-selected topic goes to the coroutine branch. With no loaded paths, the
        // download is cancelled. After a confirm or a failed download, no skin is reapplied.
        // Otherwise the last skin is reapplied. Then the screen goes back.
        if (isSelected) {
            // Skin work runs on the main dispatcher, and LoggingExceptionHandler receives any
            // exception from the coroutine.
            lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.Main) {
                if (loadedPaths == null) {
                    CollectZipDownload.cancelDownload()
                } else if (selectionConfirmed) {
                } else if (downloadFailed == true) {
                } else
                    SkinManager.getInstance().applyLastSkinIdSafely()
                onBackPressed()
            }
        } else {
            onBackPressed()
        }
    }

    private fun onConfirmClicked(view: CommonButton) {
        // Taps before any paths are known do nothing.
        if (loadedPaths == null) {
            return
        }
        // Confirming the topic already in use only marks it confirmed, so onCloseClicked-style
        // skin restoring is skipped, and leaves.
        val originConfirmed = selectedId == topic?.id
        if (originConfirmed) {
            selectionConfirmed = true
            onBackPressed()
            return
        } else {
            // The id and crop position are saved before the skin is applied; the id is read back
            // in onCreate on the next visit.
            PrefsStore.putString("is_current_select_id", topic?.id)
            PrefsStore.putString("sub_topic_img_gravity_key", topic?.position)
        }
        lifecycleScope.launch(LoggingExceptionHandler(CoroutineExceptionHandler.Key) + Dispatchers.Main) {
            // The skin is switched on the main dispatcher, then activityBack leaves and cancels
            // any running download.
            SkinManager.getInstance().setSkinToLocal()
            SkinManager.getInstance().applySkin(loadedPaths ?: return@launch)
            activityBack()
        }
    }

    companion object {
        /**
         * Returns silently when the host or topic is null. The same string serves as the extra
         * value and the shared-element name, so onCreate can match the preview to the tapped view.
         */
        fun launch(context: FragmentActivity?, sharedElement: View, topic: SubTopic?) {
            context ?: return
            topic ?: return
            val intent = Intent(context, CollectPreviewActivity::class.java).apply {
                putExtra("collect_preview_img", "collect_preview_img")
                putExtra("data", topic)
            }
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context,
                sharedElement,
                "collect_preview_img"
            )

            ContextCompat.startActivity(context, intent, options.toBundle())
        }
    }
}

/**
 * Runs on the IO dispatcher from initView and returns null when no default local file exists or it
 * cannot be decoded.
 */
private fun loadCoverDrawable(): Drawable? {
    val path = CollectZipDownload.findLocalPaths("")?.firstOrNull() ?: return null
    return Drawable.createFromPath(path)
}
