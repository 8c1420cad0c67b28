/*
 * Shows a three-page onboarding guide made of a full-screen background image, an animation and a
 * gradient overlay, and moves one page forward per button tap. Construction starts page 1 at once.
 * Each page's coroutine loads its bitmap off the main thread, then bindGuidePage sets the slogan,
 * indicator, crossfade and button handlers, and the handler it installs starts the next page. The
 * page field records the shown page, so an orientation callback registered only while attached can
 * reload that page's image. A host learns of each tap through the page listener, whose flag is
 * true only on page 3.
 */
package com.minovex.bussiness

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import app.binding.SplashGuideBinding
import app.event.BtnClick
import app.event.ScrShowEvent
import app.extensions.attachTouchEvent
import app.extensions.send
import app.extensions.getSkinColor
import app.extensions.setClickWithTrigger
import app.image.ImageLoader
import app.orientation.OrientationManager
import app.res.ColorResources
import app.res.DrawableIds
import app.res.StringIds
import app.util2.catchingLaunch
import app.image3.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import library.LibraryFragment

/**
 * The lint suppression covers the nextButton touch listener, which gives visual feedback only and
 * leaves the click itself to the button's own handler.
 */
@SuppressLint("ClickableViewAccessibility")
class GuideSplashView constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Ignores the emitted value, because onPageChanged reloads by the page field instead.
     */
    private val pageObserver = Observer<Int> { onPageChanged(it) }
    private val binding = SplashGuideBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Number of the page last bound. It stays 0 until the first page's bitmap has loaded, and
     * onPageChanged reads it to pick which image to reload.
     */
    private var page: Int = 0
    /**
     * Called with the tapped page and whether it is the last one, which is true only for page 3.
     * It is read at tap time, so it can be set after construction.
     */
    private var pageListener: ((Int, Boolean) -> Unit)? = null

    init {
        binding.apply {
            setOnClickListener(this@GuideSplashView::onRootClick)

            // 为按钮添加touch
            startButton.attachTouchEvent()
            // Returns false from onTouchFeedback so the touch is not consumed and the click
            // handler set in bindGuidePage still fires.
            nextButton.setOnTouchListener { v, event ->
                onTouchFeedback(v, event)
            }
            // 添加渐变遮罩
            overlayView.background = GradientDrawable().apply {
                // Three stops of the skin's bg_01 color with alpha 0, 204 (255 × 0.8) and 255.
                // With GradientDrawable's default top-to-bottom orientation, the overlay goes from
                // clear to opaque.
                colors = IntArray(3).apply {
                    val color = getSkinColor(ColorResources.bg_01)
                    val red = Color.red(color)
                    val green = Color.green(color)
                    val blue = Color.blue(color)
                    this[0] = Color.argb(0, red, green, blue)
                    this[1] = Color.argb((255 * .8f).toInt(), red, green, blue)
                    this[2] = Color.argb((255 * 1f).toInt(), red, green, blue)
                }
            }
        }
        // Runs during construction, so page 1 starts loading before the view is attached.
        startPage1()
    }

    private val tag = "GuideSplashView"

    /**
     * Makes the given page current: logs its screen view, sets the animation state, slogan,
     * indicator and background, and installs onClick with a click log on both buttons, replacing
     * the previous page's handlers.
     */
    private fun bindGuidePage(
        page: Int,
        eventName: String,
        eventSource: String,
        bg: Bitmap?,
        @StringRes textNormalRes: Int,
        @StringRes textHighlightRes: Int,
        onClick: OnClickListener,
    ) {
        binding.apply {
            this@GuideSplashView.page = page
            // The page's own action runs first, then the click event is sent.
            val onNextClick = OnClickListener { v ->
                onClick.onClick(v)
                BtnClick().setPicId("void").setBtnName(eventName).setSource(eventSource).send()
            }
            ScrShowEvent().setScrName(eventSource).setSource("void").send()
            // 最后一页停止动画
            if (page == 3) {
                // Page 3 stops the animation. Other pages restart it only when it is idle and
                // SplashView.isSplashShown is false, the same check as startAnimationIfIdle.
                splashAnimation.cancelAnimation()
            } else {
                // 若不是最后一页但动画已经播完了，也需要开始播动画
                if (!splashAnimation.isAnimating && !SplashView.isSplashShown) {
                    splashAnimation.playAnimation()
                }
            }

            val highlight = resources.getString(textHighlightRes)
            // The normal string takes the highlight as a format argument, so the highlight is
            // embedded in the slogan. Only its first occurrence is colored, and if it is absent
            // the text stays plain.
            var text: CharSequence = resources.getString(textNormalRes, highlight)

            val highlightStart = text.indexOf(highlight)
            if (highlightStart != -1) {
                val spanText = SpannableString(text)
                // The span covers [highlightStart, highlightStart + length). For example, highlight "start" found at index
                // 7 colors indices 7 to 11.
                spanText.setSpan(
                    ForegroundColorSpan(getSkinColor(ColorResources.primary_01)),
                    highlightStart,
                    highlightStart + highlight.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                text = spanText
            }
            sloganText.text = text

            // Indicator children are zero-based, so page 1 checks child 0. A missing or
            // non-RadioButton child leaves the indicator unchanged.
            val radioButton = indicator.getChildAt(page - 1) as? RadioButton
            radioButton?.isChecked = true

            nextButton.setClickWithTrigger { onNextClick.onClick(it) }
            startButton.setClickWithTrigger { onNextClick.onClick(it) }
            // Crossfade: the old drawable moves to previousImage at full alpha and fades out in
            // 500 ms, while the new bitmap and the slogan fade in over 1000 ms. Page 1 has no
            // previous image, so it just sets the bitmap. A null bg leaves previewImage empty.
            if (page != 1) {
                sloganText.setAlpha(0f)
                previousImage.setAlpha(1f)
                previewImage.setAlpha(0f)
                previousImage.setImageDrawable(previewImage.drawable)
                previewImage.setImageBitmap(bg)
                sloganText.animate().setDuration(1000L).alpha(1f).start()
                previousImage.animate().setDuration(500L).alpha(0f).start()
                previewImage.animate().setDuration(1000L).alpha(1f).start()
            } else {
                previewImage.setImageBitmap(bg)
            }
            // View.animate() returns the same animator for a view, so the 300 ms set on one line
            // applies to the alpha animation started on the next. nextButton is faded out, not
            // hidden, and keeps the page 3 handler.
            if (page == 3) {
                startButton.isVisible = true
                startButton.animate().duration = 300L
                startButton.animate().alpha(1f).start()
                nextButton.animate().duration = 300L
                nextButton.animate().alpha(0f).start()
            }
        }
    }

    /**
     * 释放图片与动画，并从换肤中移除根视图
     */
    fun release() {
        // Removes root from skin handling only when the context is a HomeActivity.
        binding.apply {
            (context as? HomeActivity)?.removeSkinView(root)
            previewImage.setImageDrawable(null)
            previousImage.setImageDrawable(null)
            splashAnimation.cancelAnimation()
            backgroundView.background = null
        }
    }

    private fun onRootClick(v: View) {

    }

    /**
     * While the next button is held it shrinks to 85% and the splash animation fades out, then is
     * stopped at progress 0. On release, cancel or outside, the button scales back and the
     * animation fades in and replays from the start if idle.
     */
    private fun onTouchFeedback(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                binding.nextButton.animate()
                    .setDuration(200)
                    .scaleX(.85f)
                    .scaleY(.85f)
                    .start()
                // The start action is cleared so fading out never triggers playback.
                binding.splashAnimation.animate()
                    .withStartAction(null)
                    .withEndAction {
                        resetAnimation()
                    }
                    .setDuration(200)
                    .alpha(0f)
                    .start()
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                binding.nextButton.animate()
                    .setDuration(200)
                    .scaleX(1f)
                    .scaleY(1f)
                    .start()

                // The end action is cleared so fading in never resets the animation.
                binding.splashAnimation.animate()
                    .withStartAction {
                        startAnimationIfIdle()
                    }
                    .withEndAction(null)
                    .setDuration(200)
                    .alpha(1f)
                    .start()
            }
        }
        return false
    }

    /**
     * 动画未在播放时开始播放
     */
    private fun startAnimationIfIdle() {
        if (!binding.splashAnimation.isAnimating && !SplashView.isSplashShown) {
            binding.splashAnimation.playAnimation()
        }
    }

    /**
     * 停止动画并重置进度
     */
    private fun resetAnimation() {
        binding.splashAnimation.cancelAnimation()
        binding.splashAnimation.setProgress(0f)
    }

    /**
     * 加载第一页背景图
     */
    private suspend fun loadPage1Bitmap(): Bitmap? = withContext(Dispatchers.IO) {
        // Glide's get() blocks until decoding ends, hence the IO dispatcher. RGB_565 uses 2 bytes
        // per pixel, so a 1080×2400 screen needs about 5.2 MB instead of 10.4 MB. Any failure
        // yields null.
        try {
            Glide.with(binding.previewImage)
                .asBitmap()
                .priority(Priority.IMMEDIATE)
                .apply(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .load(App.selectByOrientation(DrawableIds.splash_img_1,DrawableIds.splash_img_1_landscape))
                .submit(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight())
                .get()

        } catch (t: Throwable) {
            null
        }
    }

    /**
     * In preload mode it only warms Glide's cache at screen size and returns null without waiting.
     * Otherwise it blocks for the bitmap at the same size, which lets a later call reuse the
     * preloaded result. Failures yield null.
     */
    private suspend fun loadPage2Bitmap(
        preloadMode: Boolean,
    ): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val preload = Glide.with(binding.previewImage)
                .asBitmap()
                .priority(Priority.IMMEDIATE)
                .load(App.selectByOrientation(DrawableIds.splash_img_2,DrawableIds.splash_img_2))
            if (preloadMode) {
                // 仅作为预加载
                preload.preload(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight())
                return@withContext null
            }
            preload.submit(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()).get()
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Failures yield null, which bindGuidePage shows as an empty background.
     */
    private suspend fun loadPage3Bitmap(): Bitmap? = withContext(Dispatchers.IO) {
        try {
            LibraryFragment.getSceneBitmap(
                false,
                true
            )
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * Called on orientation changes to reload the image for the current page. Before page 1 is
     * bound, page is 0, so the image is cleared.
     */
    private fun onPageChanged(it: Int) {
        AppScopes.globalScope.catchingLaunch {
            binding.previewImage.setImageBitmap(
                when (page) {
                    1 -> loadPage1Bitmap()
                    2 -> loadPage2Bitmap(false)
                    3 -> loadPage3Bitmap()
                    else -> null
                }
            )
        }
    }

    private fun startPage1() {
        AppScopes.globalScope.catchingLaunch {
            // The page 1 bitmap loads before binding. Page 2 is preloaded only afterwards, so it
            // does not delay the first page.
            bindGuidePage(
                1,
                "splash_next_btn",
                "splash_1_scr",
                loadPage1Bitmap(),
                StringIds.guide_splash_slogan_1,
                StringIds.guide_splash_slogan_1_highlight,
            ) {
                pageListener?.invoke(1, false)
                startPage2()
            }
            // 顺带，预加载第二页
            loadPage2Bitmap(true)
        }
    }

    private fun startPage2() {
        AppScopes.globalScope.catchingLaunch {
            // Page 2's bitmap loads after the tap, so the previous page stays on screen until it
            // arrives.
            bindGuidePage(
                2,
                "splash_next_btn",
                "splash_2_scr",
                loadPage2Bitmap(false),
                StringIds.guide_splash_slogan_2,
                StringIds.guide_splash_slogan_2_highlight,
            ) {
                pageListener?.invoke(2, false)
                startPage3()
            }
        }
    }

    private fun startPage3() {
        AppScopes.globalScope.catchingLaunch {
            bindGuidePage(
                3,
                "splash_get_start_btn",
                "splash_3_scr",
                loadPage3Bitmap(),
                StringIds.guide_splash_slogan_3,
                StringIds.guide_splash_slogan_3_highlight,
            ) {
                // The last page has no successor, and the flag true marks it as the last page for
                // the listener.
                pageListener?.invoke(3, true)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OrientationManager.addOrientationListener(pageObserver)
    }

    /**
     * The orientation listener is removed first, so orientation changes no longer reload the image
     * after detach.
     */
    override fun onDetachedFromWindow() {
        OrientationManager.removeOrientationListener(pageObserver)
        ImageLoader.clear(binding.previewImage)
        binding.splashAnimation.cancelAnimation()
        super.onDetachedFromWindow()
    }

    /** The guide is leaving: its animation stops before it fades out. */
    fun onExit() {
        // Only stops the animation. Images stay until release.
        binding.splashAnimation.cancelAnimation()
    }

    /**
     * Replaces any previous listener, so only one is kept.
     */
    fun setPageListener(callback: (Int, Boolean) -> Unit) {
        pageListener = callback
    }

    companion object
}
