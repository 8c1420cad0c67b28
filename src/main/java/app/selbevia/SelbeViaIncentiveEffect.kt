/*
 * Tracks how long the user lingers on each color number that has small regions. When a small
 * region is filled after the A/B-configured stuck time has passed, it plays a reward overlay
 * animation over the paint view. The constructor builds one Stopwatch2 per qualifying color
 * number. switchNumber picks the active timer, and onRegionFilled checks it through showIfNeeded
 * before calling timer start again. startAnimation inflates the overlay, styles it from the panel
 * color and the config variant, and runs one AnimatorSet that removes the overlay when it ends.
 * The reward count is kept in memory and persisted in PrefsStore per image id, and switchNumber
 * must be called before any fill can show the effect.
 */
package app.selbevia

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Color
import android.graphics.Point
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.util.keyIterator
import app.abtest.ABTestManager2
import app.binding.SelbeViaIncentiveBinding
import app.beltavo.ButtonEvent
import app.beltavo.SoundManager
import app.colorpanel.ColorPanelData
import app.extensions.animateProperty
import app.extensions.setupAnimator
import app.extensions.createLottieAnimator
import app.log.Log
import app.res.StringIds
import app.storage.PrefsStore
import app.util.Stopwatch2
import app.util2.floatToPx
import com.cyvinex.paintcolor.entity.RegionInfo
import com.cyvinex.paintcolor.entity.ViewTag
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.App
import com.minovex.bussiness.color.entity.ImgDetailEntity
import skin.SkinHost
import java.util.concurrent.TimeUnit
import kotlin.math.max

class SelbeViaIncentiveEffect(
    private val detail: ImgDetailEntity,
    private val paintColorView: PaintColorView
) {
    /**
     * Shared by every instance: the parsed config, the size thresholds and the skip flag are
     * process-wide rather than per image.
     */
    companion object {
        private const val TAG = "SelbeViaIncentiveEffec"

        // 秒。当前上色时上色时长超过该阈值时出现卡点优化动画
        private val stuckConfig: Pair<String, Long>? by lazy { loadStuckConfig() }
        /**
         * Region size limits compared by isSmallRegion against the larger side of sRectF;
         * smallRatioThreshold is compared against region.c?.s.
         */
        private var smallSizeThreshold = 25f
        private var mediumSizeThreshold = 50f
        private var smallRatioThreshold = 5f

        /**
         * When true, the constructor creates a timer for every color number, and showIfNeeded
         * drops both the small-region test and the time test. It is read in init, so it must be
         * set before construction to affect which timers exist.
         */
        private var skipStuckCheck = false

        /**
         * Joins the timer keys, shifted to one-based, with the default ", " separator; for
         * example, keys 0 and 4 give "1, 5".
         */
        fun getNumbersText(effect: SelbeViaIncentiveEffect): String {
            return effect.timers.keyIterator().asSequence()
                .joinToString { index -> "${index + 1}" }
        }

        /**
         * Finds the first "letter,digits" pair in the test string, with the letter limited to a, d
         * or e. For example, "d,8" yields ("d", 8L). A missing or non-matching value yields null,
         * which leaves the effect off.
         */
        private fun loadStuckConfig() =
            (ABTestManager2.getString("color_playing_stuck_effect") ?: "")
                .let { config ->
                    Regex("([${"a"}${"d"}${"e"}]),(\\d+)").find(config)?.let {
                        it.groupValues[1] to it.groupValues[2].toLong()
                    }
                }

        val stuckPair get() = stuckConfig

        val SKIP_STUCK_CHECK get() = skipStuckCheck

        /**
         * The regex only ever captures a, d or e, so this is true exactly when a config was
         * parsed.
         */
        val kownStuckState get() = stuckPair?.first in listOf("a", "d", "e")

        /**
         * Prefs key is the tag plus the image id, so each image keeps its own count.
         */
        private fun buildKey(id: String): String {
            return "${TAG}_$id"
        }


        //恢复上次完成时卡点特效的次数
        fun getSavedCount(id: String?): Int {
            // A null id reads as zero saved rewards.
            if (id == null) {
                return 0
            }
            return PrefsStore.getInt(buildKey(id), 0)
        }


        /** The stuck effect is on when its test config parsed. */
        fun isEnabled(): Boolean = kownStuckState

        /**
         * Same value as isEnabled.
         */
        fun isStuckEffectEnabled(): Boolean = kownStuckState

        fun setSkipStuckCheck(skip: Boolean) {
            skipStuckCheck = skip
        }


        fun saveCount(id: String, count: Int) {
            PrefsStore.setInt(buildKey(id), count)
        }

        /**
         * Companion-level entry that forwards to the instance's private startAnimation;
         * showIfNeeded calls it from the animateRegion callback.
         */
        private fun startAnimationFor(
            g: SelbeViaIncentiveEffect,
            effectView: EffectView,
            point: Point,
            colorPanelData: ColorPanelData,
            view: View,
        ) =
            g.startAnimation(effectView, point, colorPanelData, view)

    }

    /**
     * One-based color number, set in switchNumber and used only in log output.
     */
    private var currentNumber = 0

    //当前卡点进行到的针对这个色块的计时器
    private var timer: Stopwatch2? = null


    /**
     * Last AnimatorSet started. A new reward cancels it, and the layout callback compares against
     * it so that only the latest overlay attaches its drawer.
     */
    private var currentAnimator: Animator? = null


    //卡点记录当前session次数
    private var sessionCount = 0

    /**
     * Rewards shown by this instance, never reset here; the first reward (1) hides the count text,
     * and later ones display it.
     */
    private var goodCount = 0

    //保存的完成次数
    private var savedCount=0

    private var progress = 0f

    /**
     * Keyed by region.n, the zero-based color number; numbers without an entry get no timer and
     * never show the effect.
     */
    private val timers = SparseArray<Stopwatch2>()

    /**
     * A number gets a timer when it has none yet and either skipStuckCheck is on or at least one
     * region is uncolored and small. Duplicate region.n values are skipped, so each number gets at
     * most one timer.
     */
    init {
        val coloredRegions = paintColorView.coloredRegions ?: emptyList()
        for (region in paintColorView.colorData?.allRegions ?: emptyList()) {
            if (timers[region.n] != null ||
                !skipStuckCheck &&
                (region.b in coloredRegions ||
                        !isSmallRegion(region))) {
                continue
            }
            timers.put(region.n, Stopwatch2())
        }
        // The text is passed as a lambda, so getNumbersText only runs if the logger evaluates it.
        Log.info(TAG, "init: 有小色块的色号", { getNumbersText(this) })
    }


    /**
     * Looked up once at construction; if no EffectView child carries the CUSTOM tag, showIfNeeded
     * always returns false.
     */
    private val customView = paintColorView.findChildByTag(ViewTag.CUSTOM) as? EffectView

    /**
     * Runs after the first init block and the customView lookup, in declaration order, so
     * savedCount starts from the stored total for detail.id.
     */
    init {
        //恢复上次完成时卡点特效的次数
       savedCount= getSavedCount(detail.id)
    }

    private fun startAnimation(
        effectView: EffectView,
        point: Point,
        colorPanelData: ColorPanelData,
        block: View,
    ): AnimatorSet {
        // All three counters grow per reward; sessionCount is cleared in onResume, and savedCount
        // is written to prefs at once so it survives even if the animation is cancelled.
        goodCount++
        sessionCount++
        savedCount++

        saveCount(detail.id,savedCount)

        // Cancelling an Android Animator also fires onAnimationEnd, so the previous overlay and
        // drawer are removed before the new one is added.
        currentAnimator?.cancel()
        ButtonEvent.DRAW_STUCK_INCENTIVE.track()
        SoundManager.instance.playStuckIncentiveSound()

        val animBinding =
            SelbeViaIncentiveBinding.inflate(LayoutInflater.from(paintColorView.context))


        // Scale factor chosen among 1, 1.25 and 1.5 by App.selectByDeviceLevel; text is enlarged
        // only on non-phones, but the "e" Lottie scale and the hint offset use it on every device.
        val fontScale: Float = App.selectByDeviceLevel(1f, 1.25f, 1.5f)
        if (App.isNotPhone) {
            //增加特效文字大小
            animBinding.hintText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                animBinding.hintText.textSize * fontScale
            )
            animBinding.titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                animBinding.titleText.textSize * fontScale
            )
            animBinding.subtitleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                animBinding.subtitleText.textSize * fontScale
            )
        }


        // Derives a text color from the panel color (white if null) by remapping saturation to
        // 0.5–0.95 and brightness to 0.2–0.85. Pure blue (240, 1, 1) becomes (240, 0.95, 0.85).
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(colorPanelData.color ?: Color.WHITE, hsv)
        val hue = hsv[0]
        // Hue 0 keeps its saturation, so white (0, 0, 1) stays grey at brightness 0.85 instead of
        // turning pink.
        val saturation = if (hue == 0f) hsv[1] else 0.5f + hsv[1] * 0.45f
        val brightness = 0.2f + hsv[2] * 0.65f

        val textColor = Color.HSVToColor(floatArrayOf(hue, saturation, brightness))

        // Variant "e" uses a single Lottie icon plus a "×N" subtitle, while "a" and "d" use hint
        // and title text with star and halo animations; only the hint string differs between them.
        when (stuckPair?.first) {

            "e" -> {
                // The multiplier appears from the second reward on, e.g. "×2".
                if (goodCount == 1) {
                    animBinding.subtitleText.visibility = View.GONE
                } else {
                    animBinding.subtitleText.visibility = View.VISIBLE
                    animBinding.subtitleText.text = "×${goodCount}"
                    animBinding.subtitleText.setTextColor(textColor)
                }
                animBinding.effectAnimationThree.scaleX = fontScale
                animBinding.effectAnimationThree.scaleY = fontScale
                animBinding.effectAnimationThree.setAnimation("lottie/good/lottie_like.json")
                animBinding.effectAnimationThree.imageAssetsFolder = "lottie/good/images"
            }

            else -> {
                when (stuckPair?.first) {
                    "d" -> {
                        animBinding.hintText.setText(StringIds.finish_statistics_text_good)
                    }

                    else -> {
                        animBinding.hintText.setText(StringIds.draw_stuck_incentive)
                    }
                }

                // For the first reward the title is hidden, and the star and halo shift left by
                // half the hint width. If the hint has not been measured yet, the shift is applied
                // from its layout callback, which runs on each layout change.
                if (goodCount == 1) {
                    animBinding.titleText.visibility = View.GONE
                    if (animBinding.hintText.isLaidOut && !animBinding.hintText.isLayoutRequested) {
                        animBinding.effectAnimationTwo.translationX =
                            -animBinding.hintText.width / 2f
                        animBinding.effectAnimationOne.translationX =
                            -animBinding.hintText.width / 2f
                    } else {
                        animBinding.hintText.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                            val width = right - left
                            val translationX = width / 2f
                            animBinding.effectAnimationTwo.translationX = -translationX
                            animBinding.effectAnimationOne.translationX = -translationX
                        }
                    }
                } else {
                    // Later rewards show the running count as the title.
                    animBinding.titleText.visibility = View.VISIBLE
                    animBinding.titleText.text = goodCount.toString()
                }

                animBinding.hintText.setTextColor(textColor)
                animBinding.effectAnimationTwo.setAnimation("lottie/lottile_yellow_star/data.json")
                animBinding.effectAnimationTwo.imageAssetsFolder =
                    "lottie/lottile_yellow_star/images"

                animBinding.effectAnimationOne.setAnimation("lottie/lottie_yellow_halo_2/data.json")
                animBinding.effectAnimationOne.imageAssetsFolder =
                    "lottie/lottie_yellow_halo_2/images"
            }
        }

        // Despite the name, every animator here runs with linear timing.
        val decelerateInterpolator = LinearInterpolator()
        val animatorSet = AnimatorSet()
        // The filled block's alpha rises from 0.01 to 0.4 over 0–600 ms, then falls to 0 over
        // 600–1200 ms.
        val blockOpacityAnimator1 =
            block.animateProperty(View.ALPHA, 0.01f, 0.4f).setupAnimator(
                duration = 600,
                delay = 0,
                interpolator = decelerateInterpolator,
            )
        val blockOpacityAnimator2 =
            block.animateProperty(View.ALPHA, 0.4f, 0f).setupAnimator(
                duration = 600,
                delay = 600,
                interpolator = decelerateInterpolator,
            )

        val currentTimeMillis = System.currentTimeMillis()

        // Timeline for "e": the subtitle scales from 0 to 1.1 between 200 and 300 ms, settles to 1
        // by 500 ms, fades in over 200–300 ms and fades out over 1400–1700 ms, while the like icon
        // plays for 1700 ms.
        when (stuckPair?.first) {
            "e" -> {
                // Starting values for the pop-in; without them the subtitle would be visible
                // before its animators start.
                animBinding.subtitleText.alpha = 0f
                animBinding.subtitleText.scaleX = 0f
                animBinding.subtitleText.scaleY = 0f
                val goodIconAnimator = animBinding.effectAnimationThree.createLottieAnimator(
                    duration = 1700,
                    startOffsetTime = 0,
                    false,
                )
                val goodScaleXAnimator1 =
                    animBinding.subtitleText.animateProperty(View.SCALE_X, 0f, 1.1f)
                        .setupAnimator(
                            duration = 100,
                            delay = 200,
                            interpolator = decelerateInterpolator,
                        )

                val goodScaleYAnimator1 =
                    animBinding.subtitleText.animateProperty(View.SCALE_Y, 0f, 1.1f)
                        .setupAnimator(
                            duration = 100,
                            delay = 200,
                            interpolator = decelerateInterpolator,
                        )

                val goodScaleXAnimator2 =
                    animBinding.subtitleText.animateProperty(View.SCALE_X, 1.1f, 1f)
                        .setupAnimator(
                            duration = 200,
                            delay = 300,
                            interpolator = decelerateInterpolator,
                        )

                val goodScaleYAnimator2 =
                    animBinding.subtitleText.animateProperty(View.SCALE_Y, 1.1f, 1f)
                        .setupAnimator(
                            duration = 200,
                            delay = 300,
                            interpolator = decelerateInterpolator,
                        )

                val goodOpacityAnimator1 =
                    animBinding.subtitleText.animateProperty(View.ALPHA, 0f, 1f)
                        .setupAnimator(
                            duration = 100,
                            delay = 200,
                            interpolator = decelerateInterpolator,
                        )


                val goodOpacityAnimator2 =
                    animBinding.subtitleText.animateProperty(View.ALPHA, 1f, 0f)
                        .setupAnimator(
                            duration = 300,
                            delay = 1400,
                            interpolator = decelerateInterpolator,
                        )

                animatorSet.playTogether(
                    blockOpacityAnimator1,
                    blockOpacityAnimator2,
                    goodIconAnimator,
                    goodScaleXAnimator1,
                    goodScaleYAnimator1,
                    goodScaleXAnimator2,
                    goodScaleYAnimator2,
                    goodOpacityAnimator1,
                    goodOpacityAnimator2
                )
            }

            else -> {


                // The hint starts 12 floatToPx units (times fontScale) below its place, fully
                // transparent, then slides up and fades in over 200–500 ms.
                animBinding.hintText.translationY = 12f.floatToPx() * fontScale
                animBinding.hintText.alpha = 0f
                animBinding.titleText.alpha = 0f
                val hintOpacityTranslationAnimator1 =
                    animBinding.hintText.animateProperty(
                        View.TRANSLATION_Y,
                        0f
                    ).setupAnimator(
                        duration = 300,
                        delay = 200,
                        interpolator = decelerateInterpolator,
                    )
                val hintOpacityAnimator1 =
                    animBinding.hintText.animateProperty(View.ALPHA, 1f).setupAnimator(
                        duration = 300,
                        delay = 200,
                        interpolator = decelerateInterpolator,
                    )

                // The title fades in at 200 ms for the first reward and at 300 ms afterwards; halo
                // and star start at the same offset.
                val delay = if (goodCount == 1) {
                    200L
                } else {
                    300L
                }

                val hintOpacityAnimator2 =
                    animBinding.titleText.animateProperty(View.ALPHA, 1f).setupAnimator(
                        duration = 400,
                        delay = delay,
                        interpolator = decelerateInterpolator,
                    )


                val haloIconAnimator = animBinding.effectAnimationOne.createLottieAnimator(
                    duration = 800,
                    startOffsetTime = delay,
                    false,
                )

                val starIconAnimator = animBinding.effectAnimationTwo.createLottieAnimator(
                    duration = 1300,
                    startOffsetTime = delay,
                    false,
                )

                // Both texts fade out over 1500–2100 ms, which is the end of this set.
                val hintOpacityAnimator3 =
                    animBinding.hintText.animateProperty(View.ALPHA, 0f).setupAnimator(
                        duration = 600,
                        delay = 1500,
                        interpolator = decelerateInterpolator,
                    )

                val hintOpacityAnimator4 =
                    animBinding.titleText.animateProperty(View.ALPHA, 0f).setupAnimator(
                        duration = 600,
                        delay = 1500,
                        interpolator = decelerateInterpolator,
                    )

                // All animators run together, and their delays alone build the timeline.
                animatorSet.playTogether(
                    blockOpacityAnimator1,
                    blockOpacityAnimator2,
                    hintOpacityTranslationAnimator1,
                    hintOpacityAnimator1,
                    hintOpacityAnimator2,
                    haloIconAnimator,
                    starIconAnimator,
                    hintOpacityAnimator3,
                    hintOpacityAnimator4
                )
            }
        }


        // The drawer is attached to the EffectView only once the overlay root is laid out, and it
        // is detached in onAnimationEnd.
        val drawer = StuckEffectCallback(point, animBinding, this@SelbeViaIncentiveEffect)

        paintColorView.addView(animBinding.root)

        val rootView = animBinding.root
        if (rootView.isLaidOut && !rootView.isLayoutRequested) {
            if (currentAnimator == animatorSet) {
                effectView.addDrawer(drawer)
            }
        } else {
            // The listener removes itself after the first layout. By then currentAnimator has been
            // set below, so a newer reward started before layout stops this one's drawer from
            // attaching.
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    view?.removeOnLayoutChangeListener(this)
                    if (currentAnimator == animatorSet) {
                        effectView.addDrawer(drawer)
                    }
                }
            })
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Also reached through cancel, so a superseded overlay is removed from the skin host,
            // the EffectView and the paint view.
            override fun onAnimationEnd(animation: Animator) {
                if (paintColorView.context is SkinHost) {
                    (paintColorView.context as SkinHost).removeSkinView(animBinding.root)
                }
                effectView.removeDrawer(drawer)
                paintColorView.removeView(animBinding.root)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

        // Set before start so the layout callback can recognise this set as current.
        currentAnimator = animatorSet
        animatorSet.start()
        return animatorSet
    }

    /**
     * Small when the larger side is under 25, or under 50 with c.s present and under 5. For
     * example, a 40×30 region with s = 3 is small, while the same region with a null c is not.
     */
    private fun isSmallRegion(region: RegionInfo): Boolean {
        val rectF = region.sRectF
        val size = max(rectF.width(), rectF.height())
        val ratio = region.c?.s
        return size < mediumSizeThreshold && ratio != null && ratio < smallRatioThreshold
                || size < smallSizeThreshold
    }

    /**
     * @return 动画是否执行了。
     */
    private fun showIfNeeded(
        point: Point,
        region: RegionInfo,
        colorPanelData: ColorPanelData,
    ): Boolean {
        // Exits with false when there is no parsed config, no EffectView, or no timer for the
        // current number.
        val stuckPair = stuckPair ?: return false
        val customView = customView ?: return false
        val duration = timer?.getElapsed() ?: return false

        if (!skipStuckCheck) {
            if (isSmallRegion(region)) {
                Log.debug(TAG, "showSelbeViaIncentiveEffectIfNeed:", currentNumber, "卡点时间", duration)
                // The config's number is in seconds: for "a,8", an elapsed time of 7500 ms returns
                // false, and 8000 ms shows the effect.
                if (duration < TimeUnit.SECONDS.toMillis(stuckPair.second)) {
                    return false
                }
            } else {
                Log.debug(TAG, "showSelbeViaIncentiveEffectIfNeed:", currentNumber, "非小色块")
                return false
            }
        }
        // Animates the filled region and starts the reward with the view passed to the callback as
        // the block to fade.
        paintColorView.animateRegion(region.b, -1) {
            startAnimationFor(
                this@SelbeViaIncentiveEffect,
                customView,
                point,
                colorPanelData,
                it
            )
        }
        return true
    }

    fun getSessionCount(): Int {
        return sessionCount
    }

    private var offsetY = 0f

    /** Moves the effect from the fill point by offsetY px, e.g. above another effect. */
    fun setOffsetY(offsetY: Float) {
        this.offsetY = offsetY
    }

    /**
     * Returns whether the reward was shown; the point is shifted down by offsetY before use.
     */
    fun onRegionFilled(
        point: Point,
        regionInfo: RegionInfo,
        colorPanelData: ColorPanelData,
    ): Boolean {
        val shown = showIfNeeded(Point(point.x, point.y + offsetY.toInt()), regionInfo, colorPanelData)
        // Called after the check, so the check reads the time accumulated before this fill.
        timer?.start()
        return shown
    }

    /**
     * Pausing here keeps time spent in the background out of the stuck duration.
     */
    fun onPause() {
        timer?.pause()
        Log.info(TAG, "onPause:", currentNumber, timer?.getElapsed())
    }

    fun onResume() {
        Log.info(TAG, "onResume:", currentNumber, timer?.getElapsed())
        timer?.resume()
        // Session rewards restart from zero on every resume.
        sessionCount = 0
    }

    fun setProgress(progress: Float) {
        this.progress = progress
    }

    /**
     * Pauses the outgoing number's timer so each number accumulates only its own active time;
     * number is zero-based, matching the timer keys.
     */
    fun switchNumber(number: Int) {
        timer?.pause()
        Log.info(TAG, "switchNumber: 前", currentNumber, timer?.getElapsed())
        currentNumber = number + 1
        // A number without a timer leaves timer null, which disables the effect until another
        // number is chosen.
        timer = timers[number]
        Log.info(TAG, "switchNumber: 后", currentNumber, timer?.getElapsed())
        timer?.resume()
    }


}
