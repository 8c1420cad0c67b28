/*
 * Runs the closing animation of a finish screen, and startFinishAnimation picks one of two paths
 * from PicFinishFragment.isColorFinishEffectOn(). With the effect on, prepareFromSkipLocation
 * first moves finishPreview over a previously measured rectangle. playFinishAnimation then settles
 * it, reveals it and fades in the replay views, and after 100 ms startBgLottie builds and plays
 * the looping glow and particle Lottie layers. With the effect off, playRevealAnimation fades and
 * shrinks previewIcon, then onFinishStart plays a one-shot share-icon Lottie and scales
 * finishPreview to leave an 8 dp margin before showing the skip page. The Lottie views are created
 * once and kept until release() removes them and resets the flags.
 */
package com.minovex.bussiness.preview.finish

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.minovex.App
import com.minovex.base.baseutils.MemoryUtil
import app.beltavo.ButtonEvent
import app.beltavo.SoundManager
import app.binding.FinishFragmentBinding
import extensions.animateAlpha
import extensions.animateScale
import app.extensions.createEaseInOutSmoothInterpolator
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.setMargins
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Log
import app.orientation.OrientationManager
import skin.SkinManager
import app.util2.intToPx

/**
 * The host supplies initContent, initReplay, showSkipPage and startReplay, and this class calls
 * them at fixed points in each path rather than building that content itself.
 */
class FinishAnimationController(
    private val lifecycleOwner: LifecycleOwner,
    val binding: FinishFragmentBinding,
    private val isShowAldaTixTheme: Boolean,
    private val initContent: () -> Unit,
    val initReplay: () -> Unit,
    val showSkipPage: (show: Boolean) -> Unit,
    val startReplay: () -> Unit,
) {
    // ==================== Lottie 动画相关 ====================
    private var particleAnimation1: LottieDrawable? = null // 粒子动画1
    private var particleAnimation2: LottieDrawable? = null // 粒子动画2
    /**
     * Besides the background glow, whether this drawable is running is the single gate that
     * playLottieViews and stopLottieAnimations check for all three Lottie layers.
     */
    private var glowAnimation: LottieDrawable? = null // 发光效果动画（背景）

    // 用于在背景容器中播放的 View
    private var glowView: AppCompatImageView? = null
    /**
     * The three views are built in createLottieViews, inserted into binding.container just after
     * catchImage, and removed and nulled by release().
     */
    private var particleView1: AppCompatImageView? = null
    private var particleView2: AppCompatImageView? = null

    // ==================== 状态标记 ====================
    private var lottieLayoutChanged = false
    /**
     * Stays true until onFinishStart computes a fit ratio; true means no fit-scale animation was
     * started.
     */
    private var scaleFitted = true
    /**
     * Assigned only on the non-effect path, and only when the fit ratio differs from 1.
     */
    private var fitAnimator: ValueAnimator? = null

    /** True while the preview's fit-scale animation runs. */
    fun isRunning(): Boolean = fitAnimator?.isRunning == true
    /**
     * Multiplies catchImage's alpha only inside playRevealAnimation, so a value set later has no
     * effect on a reveal already finished.
     */
    var alphaScale = 1f
    /**
     * Holds the orientation seen at the previous startBgLottie call; because a glow reload needs
     * this to be above 0, the reset to 0 in release() makes the next start count as a first run.
     */
    private var lastThemeType = OrientationManager.currentOrientation

    /**
     * 最终播放比例是否适配
     */
    val isScaleFitted: Boolean
        get() = scaleFitted

    /**
     * 播放完成动画
     */
    private fun playEnjoyFinishAnimation() {
        // Returns without touching shareIcon when the fast path is unavailable.
        if (!MemoryUtil.canUseFastPath) return
        binding.shareIcon.visibility = View.VISIBLE
        // The composition is parsed synchronously on the calling thread; the call sites reach here
        // through View.post, which puts that parse on the main thread.
        val dynamicComposition = LottieCompositionFactory.fromAssetSync(
            App.utils.context,
            "lottie_node_enjoy_finish_pic_light/lottie_node_enjoy_finish_pic_light.json"
        ).value

        // 创建动态Lottie对象
        val dynamicLottieDrawable = LottieDrawable()

        dynamicComposition?.let {
            dynamicLottieDrawable.setImagesAssetsFolder("lottie_node_enjoy_finish_pic_light/images")
            dynamicLottieDrawable.setComposition(it)
        }
        binding.shareIcon.setImageDrawable(dynamicLottieDrawable)
        dynamicLottieDrawable.playAnimation()
        // The drawable keeps its default repeat count and so plays once; at its end shareIcon is
        // cleared and hidden again.
        dynamicLottieDrawable.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.shareIcon.setImageDrawable(null)
                binding.shareIcon.visibility = View.GONE
            }
        })
    }

    /**
     * 播放完成动画
     */
    private fun playFinishAnimation() {
        // Replay and renveRiaView start invisible and are faded in only from the reveal callback
        // below.
        binding.finishPreview.alpha = 1f
        binding.replayView.alpha = 0f
        binding.renveRiaView.alpha = 0f

        Log.debug("FinishAnimationController", binding.finishPreview.width)
        binding.finishPreview.startFadeIn()
        SoundManager.instance.playFinishSound()
        // s shrinks the preview so its width plus 8 dp on each side fits its current width, e.g.
        // 1000 px wide with 8 dp = 24 px gives 1000/1048 ≈ 0.954. The first 500 ms step goes to s
        // × 1.05 ≈ 1.002 and clears the translations set by prepareFromSkipLocation.
        val s = binding.finishPreview.width / (binding.finishPreview.width + 8.intToPx() * 2f)
        val targetScale = s * 1.05f
        binding.finishPreview
            .animate()
            .scaleX(targetScale)
            .setInterpolator(createEaseInOutSmoothInterpolator())
            .scaleY(targetScale)
            .translationY(0f)
            .translationX(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Once the move ends, the preview settles from s × 1.05 down to s in 200 ms.
                    initReplay()
                    binding.finishPreview
                        .animateScale(
                            s,
                            200,
                            interpolator = createEaseInOutSmoothInterpolator()
                        )
                    // Dividing by 1.05 undoes the enlargement that prepareFromSkipLocation applied
                    // to previewIcon.
                    val scale = binding.previewIcon.scaleX / 1.05f
                    binding.previewIcon
                        .animateScale(
                            scale,
                            200,
                            interpolator = createEaseInOutSmoothInterpolator()
                        )
                    binding.previewIcon
                        .animateAlpha(
                            1f, 1800,
                            interpolator = LinearInterpolator()
                        )
                    // Clears the hidden state set in prepareFromSkipLocation before the reveal
                    // begins.
                    binding.finishPreview.setHidden(false)
                    // When the reveal completes, replayView and renveRiaView fade in while
                    // finishPreview fades out over 1 s. startReplay runs only after that fade-out,
                    // but showSkipPage(false) is called right away.
                    binding.finishPreview.startRevealAnimation {
                        binding.replayView.alpha = 0f
                        binding.replayView.visibility = View.VISIBLE
                        binding.replayView.animateAlpha(
                            1f,
                            1000,
                            interpolator = createEaseInOutSmoothInterpolator()
                        )
                        binding.renveRiaView.animateAlpha(
                            1f,
                            1000,
                            interpolator = createEaseInOutSmoothInterpolator()
                        )
                        binding.finishPreview.animateAlpha(
                            0f,
                            1000,
                            interpolator = createEaseInOutSmoothInterpolator(),
                            onFinishedListener = {
                                startReplay()
                            }
                        )

                        // 第二次淡入完成后显示跳转页面和按钮
                        showSkipPage(false)
                    }
                    // Restores the bottom background that prepareFromSkipLocation set to alpha 0.
                    binding.bottomLayout.background.alpha = 255
                    // The background Lottie start is queued 100 ms later on finishPreview's
                    // handler, after the settle animations have been started.
                    binding.finishPreview.postDelayed({
                        startBgLottie()
                    }, 100L)
                }
            })
            .setDuration(500)
            .start()
        // Divider and catchImage fade in after 300 ms, overlapping the 500 ms scale step.
        binding.divider.animateAlpha(1f, 200, startDelay = 300, createEaseInOutSmoothInterpolator())
        binding.catchImage.animateAlpha(
            1f,
            200,
            startDelay = 300,
            createEaseInOutSmoothInterpolator()
        )
    }

    private fun playRevealAnimation() {
        ButtonEvent.PAGE_FINISH_LOAD.track()
        // Progress runs from 0 to 1 over 1 s; onFinishStart is reached only from this animator's
        // end.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        val previewScaleX = binding.previewIcon.scaleX
        val toScale = previewScaleX * 1.05f
        animator.duration = 1000L

        animator.interpolator = createEaseOutSmoothInterpolator()
        animator.addUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as Float
            val alphaProgress = animation.animatedFraction
            binding.previewIcon.alpha = progress
            // Scale runs from 1.05× down to the original, e.g. scaleX 1 gives 1.05 at progress 0,
            // 1.025 at 0.5 and 1 at the end.
            val scale =
                toScale - (toScale - previewScaleX) * progress
            binding.previewIcon.scaleX = scale
            binding.previewIcon.scaleY = scale
            binding.divider.alpha = progress
            // For a 0-to-1 animator the fraction equals progress, so catchImage ends at alphaScale
            // rather than at 1.
            binding.catchImage.alpha = alphaProgress * alphaScale
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onFinishStart()
            }
        })
        // Sound and the white animation fire 600 ms in, on replayView's handler, and are not tied
        // to the animator's progress.
        binding.replayView.postDelayed({
            SoundManager.instance.playFinishSound()
            binding.finishPreview.startWhiteAnim()
        }, 600)
        animator.start()
    }

    /**
     * 更新 Lottie 资源（重新加载并应用新主题）
     */
    private suspend fun updateLottieResources() {
        // 记录旧动画
        val oldGlowAnimation = glowAnimation

        // 重新加载新的 Lottie 动画（在后台线程）
        withContext(Dispatchers.Default) {
            // Only the glow is reloaded; the particle drawables are kept as they are.
            loadGlowLottie()
        }

        // 更新 View 的资源
        glowAnimation?.let { glowView?.setImageDrawable(it) }

        // 停止旧动画
        oldGlowAnimation?.stop()
    }

    private fun attachLottieViews() {
        val container = binding.container
        // The new views go at catchImage's index plus 1, 2 and 3, so they draw above catchImage
        // and below later children. If catchImage is not a child, the index is -1 and they are
        // inserted at 0, 1 and 2.
        val catchImageIndex = container.indexOfChild(binding.catchImage)

        glowView?.let {
            val layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
            }
            container.addView(it, catchImageIndex + 1, layoutParams)
        }

        // 粒子动画尺寸根据设备类型适配
        val deviceRatio = App.utils.pickByDevice(1f, 1.25f, 1.35f)
        val particleSize = (360.intToPx() * deviceRatio).toInt()

        particleView1?.let {
            val layoutParams = LayoutParams(particleSize, particleSize).apply {
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                // Top and bottom are both anchored to previewIcon's top edge, so this view
                // straddles that edge, and the 16 dp bottom margin pushes it upward.
                topToTop = binding.previewIcon.id
                bottomToTop = binding.previewIcon.id
                bottomMargin = 16.intToPx()
            }
            container.addView(it, catchImageIndex + 2, layoutParams)
        }

        particleView2?.let {
            val layoutParams = LayoutParams(particleSize, particleSize).apply {
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                // The second particle layer sits at the bottom of the container, centred
                // horizontally.
                bottomToBottom = PARENT_ID
            }
            container.addView(it, catchImageIndex + 3, layoutParams)
        }
    }

    /**
     * 加载 Glow Lottie 动画（读取 assets 下的 JSON 和图片文件夹）
     */
    private fun loadGlowLottie() {
        // lottie_diffused_glow_1 is used only when the skin is not light and isShowAldaTixTheme is
        // false; every other case uses lottie_diffused_glow_2.
        val lottieRes = if (!SkinManager.instance.isLightSkin && !isShowAldaTixTheme) {
            "lottie_diffused_glow_1"
        } else {
            "lottie_diffused_glow_2"
        }
        // This can run on Dispatchers.Default, so the orientation and skin state are read off the
        // main thread.
        val sizeRes = if (App.utils.isPhone) "phone"
        else if (OrientationManager.isLandscape()) "pad_landscape"
        else "pad"
        // The JSON path depends on both variant and size, while the images folder depends on the
        // variant alone; e.g. non-light skin, non-phone, landscape gives
        // "lottie/lottie_diffused_glow_1/pad_landscape.json".
        val alteLinDir = "$lottieRes/$sizeRes"

        // 加载 JSON 文件
        glowAnimation = createLottieAnimation(
            jsonPath = "lottie/$alteLinDir.json",
            imagesFolder = "lottie/$lottieRes/images"
        )
    }

    /**
     * 加载两个粒子 Lottie 动画（读取 assets 下的 JSON 和图片文件夹）
     */
    private fun loadParticleLotties() {
        // 加载白色粒子 1
        particleAnimation1 = createLottieAnimation(
            jsonPath = "lottie/lottie_white_particle_1/lottie_white_particle_1.json",
            imagesFolder = "lottie/lottie_white_particle_1/images"
        )

        // 加载白色粒子 2
        particleAnimation2 = createLottieAnimation(
            jsonPath = "lottie/lottie_white_particle_2/lottie_white_particle_2.json",
            imagesFolder = "lottie/lottie_white_particle_2/images"
        )

        // The glow is loaded here as well, so createLottieViews gets all three drawables from one
        // background pass.
        loadGlowLottie()
    }

    /**
     * 创建 Lottie 动画实例（封装通用逻辑）
     */
    private fun createLottieAnimation(
        jsonPath: String,
        imagesFolder: String
    ): LottieDrawable? {
        // 使用现有的 LottieLoader 加载 JSON 文件
        val composition = LottieCompositionFactory.fromAssetSync(App.utils.context, jsonPath).value

        // On a missing or unparsable asset the slot stays null; the callers' null-safe calls then
        // skip that layer's drawable, play and stop.
        if (composition == null) {
            Log.error("FinishAnimationController", "Failed to load Lottie composition: $jsonPath")
            return null
        }

        // 创建 LottieDrawable，无限循环播放
        val drawable = LottieDrawable()
        drawable.setImagesAssetsFolder(imagesFolder)
        drawable.setComposition(composition)
        // Loops until stopLottieAnimations stops it.
        drawable.repeatCount = LottieDrawable.INFINITE

        return drawable
    }

    /**
     * 创建 Lottie ImageView（用于叠加在背景上）
     */
    private suspend fun createLottieViews() {
        // 创建 Glow ImageView
        glowView = AppCompatImageView(binding.divider.context).apply {
            // Each view gets a freshly generated id and starts fully opaque.
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            alpha = 1f
        }

        // 创建粒子 ImageView 1
        particleView1 = AppCompatImageView(binding.divider.context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            alpha = 1f
        }

        // 创建粒子 ImageView 2
        particleView2 = AppCompatImageView(binding.divider.context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
            alpha = 1f
        }

        // The views are attached before any drawable exists, so they take their layout space but
        // show nothing until the drawables are set below.
        attachLottieViews()

        // 加载 Lottie 数据
        withContext(Dispatchers.Default) {
            // Parsing runs on Dispatchers.Default; the drawables are set afterwards, back in the
            // launching scope.
            loadParticleLotties()
        }

        // 设置 Drawable
        glowAnimation?.let { glowView?.setImageDrawable(it) }
        particleAnimation1?.let { particleView1?.setImageDrawable(it) }
        particleAnimation2?.let { particleView2?.setImageDrawable(it) }
    }

    /**
     * 清理资源
     */
    fun release() {
        // Stopping first hides the views while they are still attached. If divider has no
        // ViewGroup parent, the method returns before removing or clearing anything.
        stopLottieAnimations()
        val divider = binding.divider
        val container = divider.parent as? ViewGroup ?: return

        // 移除 Lottie View
        glowView?.let { container.removeView(it) }
        particleView1?.let { container.removeView(it) }
        particleView2?.let { container.removeView(it) }
        glowView = null
        particleView1 = null
        particleView2 = null
        particleAnimation1 = null
        particleAnimation2 = null
        glowAnimation = null

        // Resetting both lets the next startBgLottie rebuild the views as a first run, with no
        // glow reload.
        lottieLayoutChanged = false
        lastThemeType = 0
    }

    fun startBgLottie() {
        // Both the finish effect and the fast path must be available, or nothing is created or
        // played.
        if (!PicFinishFragment.isColorFinishEffectOn()) return
        if (!MemoryUtil.canUseFastPath) return
        val currentThemeType = OrientationManager.currentOrientation
        // A reload happens only when the orientation changed and a positive value was recorded
        // before. Right after construction lastThemeType equals the current orientation, so the
        // first call never reloads; e.g. 1 then 2 does reload.
        val isOpenLotte = currentThemeType != lastThemeType
        val shouldUpdate = isOpenLotte && lastThemeType > 0
        lifecycleOwner.lifecycleScope.launch {
            // Views are created once; the flag is set only after creation has finished.
            if (!lottieLayoutChanged) {
                createLottieViews()
                lottieLayoutChanged = true
            }

            if (shouldUpdate) {
                updateLottieResources()
            }
            playLottieViews()
        }
        // This is recorded synchronously, before the launched coroutine's body runs.
        lastThemeType = currentThemeType
    }

    fun prepareFromSkipLocation(
        skipLocationIntArray: IntArray?,
        firstLayoutArray: IntArray?
    ) {
        if (PicFinishFragment.isColorFinishEffectOn()) {
            // Either array being null skips the whole setup. Index 1 is used as a top offset and
            // index 2 as a width.
            skipLocationIntArray ?: return
            firstLayoutArray ?: return
            binding.finishPreview.setHidden(true)
            initContent()
            // Example: skip top 300, width 1000, and first top 100, width 500, give ratio 0.5,
            // toTop 200 and start -250. That leads to translationY = 200 - 1000 × 0.5 / 2 = -50
            // and translationX = -250 + 250 = 0.
            val widthRatio =
                firstLayoutArray[2].toFloat() / skipLocationIntArray[2]
            val toTop =
                skipLocationIntArray[1] - firstLayoutArray[1]
            val start =
                (firstLayoutArray[2] - skipLocationIntArray[2]) / 2f
            // The bottom background and the preview stay invisible until playFinishAnimation
            // restores them.
            binding.bottomLayout.background.alpha = 0
            binding.finishPreview.alpha = 0f
            binding.finishPreview.scaleX = widthRatio
            binding.finishPreview.scaleY = widthRatio
            binding.finishPreview.translationY =
                toTop - skipLocationIntArray[2] * (1 - widthRatio) / 2
            binding.finishPreview.translationX = start + skipLocationIntArray[2] * (1 - widthRatio) / 2
            // This 1.05 enlargement is divided back out in playFinishAnimation.
            binding.previewIcon.scaleX *= 1.05f
            binding.previewIcon.scaleY *= 1.05f
            Log.debug(
                "FinishAnimationController",
                widthRatio,
                start,
                toTop,
                skipLocationIntArray[2].toFloat()
            )
        }
    }

    fun startFinishAnimation() {
        if (PicFinishFragment.isColorFinishEffectOn()) {
            // On this path initContent has already run in prepareFromSkipLocation, and initReplay
            // runs after the first scale step.
            binding.finishPreview.post {
                playFinishAnimation()
            }
        } else {
            binding.finishPreview.post {
                playRevealAnimation()
            }
            // Here both callbacks run immediately, before the posted reveal animation starts.
            initContent()
            initReplay()
        }
    }

    /**
     * 播放 Lottie 动画（两个粒子 + 发光）
     */
    private fun playLottieViews() {
        // 已在播放时不重复启动
        if (glowAnimation?.isRunning == true) return

        glowView?.visibility = View.VISIBLE
        particleView1?.visibility = View.VISIBLE
        particleView2?.visibility = View.VISIBLE

        glowAnimation?.playAnimation()
        particleAnimation1?.playAnimation()
        particleAnimation2?.playAnimation()
    }

    /**
     * 停止并隐藏页面上的 Lottie 动画
     */
    fun stopLottieAnimations() {
        // Stopping and hiding happen only while the glow is running; otherwise the particles are
        // left untouched.
        if (glowAnimation?.isRunning != true) return
        glowAnimation?.stop()
        particleAnimation1?.stop()
        particleAnimation2?.stop()
        glowView?.visibility = View.GONE
        particleView1?.visibility = View.GONE
        particleView2?.visibility = View.GONE
    }

    private fun onFinishStart() {
        playEnjoyFinishAnimation()
        binding.finishPreview.post {
            val margin = 8.intToPx()
            // calcAutoFitScale returns exactly 1 only when the preview is at most 16 dp wide, so
            // only then are the final margins applied at once without scaling.
            val fitRatio = calcAutoFitScale()
            scaleFitted = fitRatio == 1f
            if (scaleFitted) {
                // 预览图本身已能完整展示：直接切换到填充屏幕的最终态，无需缩放
                binding.finishPreview.setMargins(margin, margin, margin, margin)
                showSkipPage(true)
                binding.replayView.visibility = View.VISIBLE
                return@post
            }
            // Otherwise the preview scales linearly over 2.8 s from its current scale to scale ×
            // ratio, e.g. 1080 px with 8 dp = 24 px gives 1032/1080 ≈ 0.956.
            val fromScale = binding.finishPreview.scaleX
            val toScale = fromScale * fitRatio
            fitAnimator = ValueAnimator.ofFloat(fromScale, toScale).apply {
                duration = 2800
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Float
                    // Frames whose value is NaN or infinite fail this check and are skipped.
                    if (abs(value) <= Float.MAX_VALUE) {
                        binding.finishPreview.scaleX = value
                        binding.finishPreview.scaleY = value
                    }
                }
                // The end listener ends in the same skip-page and replay state as the fitted
                // branch.
                addListener(ShowSkipAnimatorListener(this@FinishAnimationController))
                start()
            }
        }
    }

    fun calcAutoFitScale(): Float {
        // 计算将 finishPreview 缩放到适合屏幕大小的比例
        val previewWidth = binding.finishPreview.width * 1f
        // Reads the laid-out width; at 0 or up to 16 dp it returns 1, otherwise it returns the
        // ratio that removes 8 dp from each side.
        val fitRatio = if (previewWidth > 8.intToPx() * 2) {
            (previewWidth - 8.intToPx() * 2) / previewWidth
        } else {
            1f
        }
        return fitRatio
    }

    private class ShowSkipAnimatorListener(private val controller: FinishAnimationController) :
        AnimatorListenerAdapter() {
        /**
         * Android calls onAnimationEnd after a cancel as well, so the skip page is shown even if
         * the fit animation is cancelled.
         */
        override fun onAnimationEnd(animation: Animator) {
            controller.showSkipPage(true)
            controller.binding.replayView.visibility = View.VISIBLE
        }
    }
}
