/*
 * Plays the achievement-claim animations on caller-supplied views: looping sparkles and a pulsing
 * claim button, a hint icon that flies along a curve into a target slot, and a reward picture that
 * pops in and then flies to a bottom tab. A single shared instance holds no state of its own. The
 * button pulse loop is kept alive by a view tag that showClaimAnimation sets and
 * stopFlashAnimation clears. Curved flights run on ValueAnimators that feed computeBezierPoint
 * each frame and end in listeners that either run a callback or record an event.
 */
package app.achievement

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchManager
import app.binding.MyGalleryBaseBinding
import app.beltavo.ButtonEvent
import app.extensions.animateAlpha
import app.extensions.animateScale
import app.extensions.animateScaleOvershoot
import app.extensions.animateTranslationY
import app.extensions.attachTouchEvent
import app.extensions.createCubicInterpolator
import app.extensions.createAlphaAnimation
import app.extensions.createScaleAnimation
import app.extensions.createTranslateAnimation
import app.extensions.setClickWithTrigger
import app.extensions.setLayoutSize
import app.extensions.setTopMargin
import app.home.SelectableIconFactory
import app.image.ImageLoader
import app.log.Log
import happy.paint.number.color.draw.puzzle.R
import skin.SkinHost
import app.util2.toPx
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.minovex.App
import com.bumptech.glide.load.engine.DiskCacheStrategy
import skin2.SkinHelper

/**
 * The private constructor keeps outside code from creating instances, so callers go through the
 * companion's instance.
 */
class AchieveClaimAnimaManager private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the manager is created once, on first access
         * to instance.
         */
        private val lazyInstance = lazy { AchieveClaimAnimaManager() }

        val instance by lazyInstance
    }

    /**
     * 登记成就领取时的动画
     */
    fun showClaimAnimation(root: LinearLayout, btn: View) {
        // Clearing first removes sparkles and resets the pulse tag from any earlier call, so
        // repeated calls do not stack extra sparkle views or a second pulse loop.
        stopFlashAnimation(root, btn)
        root.visibility = View.VISIBLE
        root.alpha = 1f
        // Posting defers the work until after layout, so root.height is measured when the sparkle
        // margins are computed.
        root.post {
            // The list holds the slot numbers 0 to 6, and each is drawn once below, so each
            // sparkle gets a different start delay.
            val sparkleImages = ArrayList<Int>()
            for (i in 0 until 7) {
                sparkleImages.add(i)
            }
            for (i in 0 until 7) {
                val sparkleImageView = ImageView(root.context)
                val layoutParams = LinearLayout.LayoutParams(
                    root.context.resources.getDimensionPixelOffset(R.dimen.s96),
                    root.context.resources.getDimensionPixelOffset(R.dimen.s96),
                    1f,
                )
                // The top margin is a random value between 10% and 40% of root's height. For
                // example, a 500px root gives a margin in 50..200.
                layoutParams.topMargin = ((root.height * 0.1).toInt()..(root.height * 0.4).toInt()).random()
                val sparkleDrawable =
                    SkinHelper.getInstance().getDrawable(R.drawable.achievements_img_light)
                sparkleImageView.setImageDrawable(sparkleDrawable)
                root.addView(sparkleImageView, layoutParams)
                sparkleImageView.alpha = 0f
                // The slot is drawn at random and removed, so the seven delays are 0, 200, …, 1200
                // ms in shuffled order. Slot 3, for example, starts after 600 ms.
                val index = sparkleImages.random()
                sparkleImages.remove(index)
                val delay = index * 200L
                root.postDelayed({
                    // The view stays invisible (alpha 0) until its delay passes, so the sparkles
                    // appear one by one.
                    sparkleImageView.alpha = 1f
                    val sparkleImageViewScaling = sparkleImageView.createScaleAnimation(
                        0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        duration = 1600L, isNeedStart = false,
                    )
                    val sparkleImageViewFadeOut =
                        sparkleImageView.createAlphaAnimation(
                            1f, 0F, 1600L,
                            isNeedStart = false,
                        )
                    val sparkleImageViewTranslating =
                        sparkleImageView.createTranslateAnimation(
                            0F, 0F,
                            0F, -root.context.resources.getDimensionPixelOffset(R.dimen.s20).toFloat(),
                            1600L, isNeedStart = false,
                        )
                    // All three parts repeat forever. They stop only when stopFlashAnimation
                    // clears the animation or removes the view.
                    sparkleImageViewScaling.repeatCount = Animation.INFINITE
                    sparkleImageViewFadeOut.repeatCount = Animation.INFINITE
                    sparkleImageViewTranslating.repeatCount = Animation.INFINITE
                    // Passing true makes the set's cubic interpolator apply to scale, fade and
                    // rise alike.
                    val sparkleImageViewAnimationSet = AnimationSet(true).apply {
                        interpolator = createCubicInterpolator(0.250f, 0.100f, 0.300f, 1.000f)
                        addAnimation(sparkleImageViewScaling)
                        addAnimation(sparkleImageViewFadeOut)
                        addAnimation(sparkleImageViewTranslating)
                    }
                    sparkleImageView.startAnimation(sparkleImageViewAnimationSet)
                }, delay)
            }
            // The pulse starts inside the posted block, after the sparkles have been added and
            // scheduled.
            startClaimPulse(btn)
        }
    }

    /**
     * 停止成就领取时的动画
     */
    fun stopFlashAnimation(root: LinearLayout, btn: View) {
        Log.error(tag = "AchieveClaimAnimaManager", "stopFlashAnima")
        // Both property animators (animate) and view Animations are stopped on every child before
        // the children are removed.
        for (i in 0 until root.childCount) {
            root.getChildAt(i).animate().cancel()
            root.getChildAt(i).clearAnimation()
        }
        // Setting the tag to false ends the pulse loop, because scheduleRepeat checks this tag
        // before starting another cycle.
        btn.setTag(R.string.tab_my_gallery, false)
        root.removeAllViews()
        btn.clearAnimation()
    }

    /**
     * 提示动画
     * @param outCallBack 结束时的回调
     */
    fun playHintAnimation(
        root: ViewGroup,
        toX: Float,
        toY: Float,
        height: Int,
        whiteX: Float,
        whiteY: Float,
        startX: Float,
        startY: Float,
        outCallBack: (() -> Unit)?,
    ) {
        // The layout is inflated against root for its layout params and then added to it. The views
        // are looked up on the new layout.
        val inflater = LayoutInflater.from(root.context)
        val hintLayout = inflater.inflate(R.layout.achieve_hint_anim_layout,
            root, false,
        )
        // The hint layout stays in root until the fly-in ends, when animateHintIn removes its
        // hint_root view.
        root.addView(hintLayout)
        val hintRoot = hintLayout.findViewById<View>(R.id.hint_root)
        val hintAnimView = hintLayout.findViewById<ImageView>(R.id.iv_hint_anim)
        val showAnimView = hintLayout.findViewById<ShapeableImageView>(R.id.iv_white)
        // Posting waits for layout, so hintAnimView.width and the white view's size are known when
        // they are positioned.
        hintAnimView.post {
            animateHintIn(
                hintAnimView, startX, startY, showAnimView, whiteX, whiteY,
                toX, toY, height, root, hintRoot, outCallBack
            )
        }
    }

    private fun startClaimPulse(btn: View) {
        Log.error(tag = "AchieveClaimAnimaManager", "claimBtnAnima")
        btn.clearAnimation()
        // A detached button gets no pulse and no tag, so the loop never starts for it.
        if (btn.isAttachedToWindow) {
            btn.setTag(R.string.tab_my_gallery, true)
            // One pulse cycle is 800 ms of growing to 108% about the centre, then 800 ms of
            // shrinking back, then a 400 ms pause, so the loop repeats every 2 seconds.
            btn.createScaleAnimation(
                1.0f, 1.08f, 1.0f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, duration = 800L, isNeedStart = true,
                interpolator = createCubicInterpolator(0.4F, 0.0F, 0.6F, 1.0F),
            ) {
                btn.pulseShrink()
            }
        }
    }

    private fun View.pulseShrink() {
        createScaleAnimation(
            1.08f, 1.0f, 1.08f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f, duration = 800L, isNeedStart = true,
            interpolator = createCubicInterpolator(0.4F, 0.0F, 0.6F, 1.0F),
        ) {
            scheduleRepeat()
        }
    }

    /**
     * 延迟后若按钮仍标记为需要动画，则继续脉冲动画
     */
    private fun View.scheduleRepeat() {
        // The restart only happens if the tag is still true after the pause, so stopFlashAnimation
        // ends the loop within one cycle.
        postDelayed({
                        if (getTag(R.string.tab_my_gallery) == true) startClaimPulse(this) },
            400L,
        )
    }

    private fun animateHintIn(
        hintAnimView: ImageView,
        startX: Float,
        startY: Float,
        showAnimView: ShapeableImageView,
        whiteX: Float,
        whiteY: Float,
        toX: Float,
        toY: Float,
        height: Int,
        root: ViewGroup,
        hintRoot: View,
        outCallBack: (() -> Unit)?,
    ) {
        // The icon is centred horizontally on startX, and its top edge sits at startY.
        hintAnimView.x = startX - hintAnimView.width / 2
        hintAnimView.y = startY
        hintAnimView.scaleX = 0F
        hintAnimView.scaleY = 0F
        hintAnimView.alpha = 1F
        // The icon grows from nothing over 400 ms. The white flash and the flight start only when
        // the growth ends.
        hintAnimView.animateScale(
            0F, 1F, 400L, accelerationInterpolator = createCubicInterpolator(0.700F, 0.000F, 0.800F, 0.200F),
        ) {
            // The white flash plays, centred on (whiteX, whiteY), only outside the experiment
            // group.
            if (!AchManager.isExperimentGroup()) {
                showAnimView.x = whiteX - showAnimView.width / 2
                showAnimView.y = whiteY - showAnimView.height / 2
                showAnimView.visibility = View.VISIBLE
                playWhiteFlash(showAnimView)
            }
            animateFlyTo(
                toX,
                toY, hintAnimView, height,
            ) {
                // Cleanup runs after the flight: hint_root is unregistered from the context when
                // it is a SkinHost, then removed from root, and only then does the caller's
                // callback run.
                val activity = root.context
                (activity as? SkinHost)?.removeSkinView(hintRoot)
                root.removeView(hintRoot)
                outCallBack?.invoke()
            }
        }
    }

    /**
     * 沿贝塞尔曲线飞向目标位置并缩小的动画
     */
    private fun animateFlyTo(
        toX: Float,
        toY: Float,
        view: View,
        height: Int,
        endCallBack: () -> Unit,
    ) {
        // The view moves from its current top-left along a quadratic curve. The control point lies
        // s100 to the right of the start and s20 below it, so the path bows outward before
        // reaching the target.
        val startPoint = PointF(view.x, view.y)
        val endPoint = PointF()
        val offset100 = view.resources.getDimensionPixelOffset(R.dimen.s100)
        val offset20 = view.resources.getDimensionPixelOffset(R.dimen.s20)
        // The end position is shifted by half the size difference, integer-divided, so the
        // shrunken view ends centred on a height-sized square whose top-left is (toX, toY). With a
        // 200px view and height 48, the shift is 76px.
        val pointB = PointF(toX - (view.height - height) / 2, toY - (view.height - height) / 2)
        val pointC = PointF(startPoint.x + offset100, startPoint.y + offset20)
        // The scale reduces the view from full size to height / (view.height − s8). With a 200px
        // view, height 48 and s8 at 8px, scale is 0.75 and the view ends at 0.25. view.height must
        // be larger than s8.
        val scale = 1 - height * 1F / (view.height - view.resources.getDimensionPixelSize(R.dimen.s8))
        val animation = ValueAnimator.ofFloat(0f, 1f)
        animation.addUpdateListener {
            val t = it.animatedValue as Float
            computeBezierPoint(startPoint, pointB, pointC, t, endPoint)
            view.scaleX = 1f - t * scale
            view.scaleY = 1f - t * scale
            view.x = endPoint.x
            view.y = endPoint.y
        }
        animation.interpolator = createCubicInterpolator(0.500f, 0.000f, 0.400f, 1.000f)
        // ValueAnimator also calls onAnimationEnd after a cancel, so endCallBack runs whether the
        // flight finishes or is cancelled.
        animation.addListener(EndCallbackListener(endCallBack))
        animation.duration = 800L
        animation.start()
    }

    /**
     * 沿贝塞尔曲线飞向目标位置的动画
     */
    private fun flyToTarget(toX: Float, toY: Float, view: View) {
        val startPoint = PointF(view.x, view.y)
        val endPoint = PointF()
        val pointB = PointF(toX, toY)
        // The control point shares the target's x and the start's y. The picture first heads
        // mostly sideways, then curves into the target.
        val pointC = PointF(pointB.x, startPoint.y)
        val animation = ValueAnimator.ofFloat(0f, 1f)
        animation.addUpdateListener {
            computeBezierPoint(startPoint, pointB, pointC, it.animatedValue as Float, endPoint)
            view.x = endPoint.x
            view.y = endPoint.y
        }
        animation.duration = 800L
        animation.interpolator = createCubicInterpolator(0.500f, 0.000f, 0.400f, 1.000f)
        // When this flight ends, the listener records the reward-picture event.
        animation.addListener(RewardPicAnimListener())
        animation.start()
    }

    /**
     * 领取动画
     */
    fun playRewardAnimation(
        activity: FragmentActivity,
        thumb: String,
        isLocalThumb: Boolean,
        root: ViewGroup,
        whiteX: Float,
        whiteY: Float,
        start: (() -> Unit)?,
        click: (() -> Unit)?,
        outCallBack: (() -> Unit)?,
    ) {
        // The binding is inflated straight into root (attach = true). Its colorPreview01 view is
        // what the close handler removes later.
        val layout = DataBindingUtil.inflate<MyGalleryBaseBinding>(
            activity.layoutInflater,
            R.layout.pic_anim_layout, root,
            true,
        )
        val bottomBarHeight = activity.resources.getDimensionPixelOffset(R.dimen.s52)
        // The tab bar starts pushed down by s52, below its resting place, and slides up to 0 when
        // the reward is closed.
        layout.achTabGroup.translationY = bottomBarHeight.toFloat()
        layout.achIvLibrary.setImageDrawable(SelectableIconFactory.createStateDrawable(activity, R.drawable.ic_tab_home))
        layout.achIvDaily.setImageDrawable(SelectableIconFactory.createStateDrawable(activity, R.drawable.ic_tab_daily))
        layout.achIvMine.setImageDrawable(SelectableIconFactory.createStateDrawable(activity, R.drawable.ic_tab_gallery))
        layout.achTabMine.isSelected = true
        val rewardBg = root.findViewById<View>(R.id.reward_bg)
        val rewardCloseView = root.findViewById<View>(R.id.reward_close)
        val rewardPic = root.findViewById<ShapeableImageView>(R.id.reward_pic)
        val rewardPicAnimWhite = root.findViewById<ShapeableImageView>(R.id.iv_white)
        rewardCloseView.attachTouchEvent()
        val screenSizeType = App.deviceLevel
        // Only "large" and "small" device levels change the picture, text and close-button sizes.
        // Any other value keeps the layout's own sizes.
        if (screenSizeType == "large") {
            rewardPic.setLayoutSize(324.toPx(), 324.toPx())
            layout.myGalleryTvBonus1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)
            rewardCloseView.setTopMargin(64.toPx())
            val closeSize = 64.toPx()
            rewardCloseView.setLayoutSize(closeSize, closeSize)
        } else if (screenSizeType == "small") {
            rewardPic.setLayoutSize(320.toPx(), 320.toPx())
            layout.myGalleryTvBonus1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)
            rewardCloseView.setTopMargin(48.toPx())
            val closeSize = 56.toPx()
            rewardCloseView.setLayoutSize(closeSize, closeSize)
        }
        // Being clickable lets colorPreview01 consume touches that land on it.
        layout.colorPreview01.isClickable = true
        with(activity) {
            fun showAtPosition() {
                if (!AchManager.isExperimentGroup()) {
                    rewardPicAnimWhite.x = whiteX - rewardPicAnimWhite.width / 2
                    rewardPicAnimWhite.y = whiteY - rewardPicAnimWhite.height / 2
                    rewardPicAnimWhite.visibility = View.VISIBLE
                    playWhiteFlash(rewardPicAnimWhite)
                }
                start?.invoke()
            }
            // Posting delays placement until the white view has been measured, so its width and
            // height can centre it on (whiteX, whiteY). The start callback runs in either group.
            rewardPicAnimWhite.post {
                showAtPosition()
            }

            // On close, the background, close button and text fade out over 400 ms. At the same
            // time the picture shrinks, flies to the library tab, and the tab bar slides up.
            rewardCloseView.setClickWithTrigger {
                click?.invoke()
                rewardBg.animateAlpha(
                    0.8f, 0f, 400L,
                    accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                )
                rewardCloseView.animateAlpha(
                    1f, 0F, 400L,
                    accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                )
                layout.myGalleryTvBonus1.animateAlpha(
                    1F, 0F, 400L,
                    accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                )
                // After the 800 ms shrink, outCallBack runs first. The tab bar then slides back
                // down by s52, and only after that is the whole reward layout removed from root
                // and from the activity as a SkinHost.
                rewardPic.animateScale(
                    1F, 0F, 800L, accelerationInterpolator = createCubicInterpolator(0.250f, 0.100f, 0.300f, 1.000f),
                ) {
                    fun moveBtnOutAndRemove() {
                        outCallBack?.invoke()
                        layout.achTabGroup.animateTranslationY(
                            0f,
                            layout.achTabGroup.resources.getDimensionPixelOffset(R.dimen.s52).toFloat(),
                            400L,
                            accelerationInterpolator = createCubicInterpolator(0.700f, 0.000f, 0.800f, 0.200f),
                        ) {
                            fun removeRewardView() {
                                root.removeView(layout.colorPreview01)
                                (this@with as? SkinHost)?.removeSkinView(layout.colorPreview01)
                            }
                            removeRewardView()
                        }
                    }
                    moveBtnOutAndRemove()
                }
                // These are the coordinates that put the picture's centre on the library icon's
                // centre. Root is treated as having the tab group along its bottom edge, so
                // root.height − tab group height is the group's top.
                val endPositionX = layout.achIvLibrary.x + layout.achIvLibrary.width / 2 - rewardPic.width / 2
                val endPositionY =
                    root.height - layout.achTabGroup.height + layout.achIvLibrary.height / 2 + layout.achIvLibrary.y - rewardPic.height / 2
                flyToTarget(endPositionX, endPositionY, rewardPic)
                layout.achTabGroup.animateTranslationY(
                    layout.achTabGroup.translationY,
                    0f, 400L,
                    accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                )
                rewardPic.animateScaleOvershoot(
                    2F, 0f, 400L,
                    accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                )
            }
        }
        with(activity) {
            // Local thumbnails skip the disk cache, and remote ones cache both source and result.
            // White shows while the image loads.
            ImageLoader.loadDrawableInto(rewardPic, thumb)
                .diskCacheStrategy(if (isLocalThumb) DiskCacheStrategy.NONE else DiskCacheStrategy.ALL)
                .placeholder(R.color.white)
                .addListener(ImageLoadListener())
                .into(rewardPic)
        }
        // The reward content appears right away in the experiment group. In the other group it
        // waits 800 ms, after the white flash has started.
        root.postDelayed(
            {
                fun showRewardContent() {
                    // The background fades in to 0.8 alpha over 400 ms, the text and close button
                    // fade in over 800 ms, and the picture settles its translationY to 0.
                    rewardBg.animateAlpha(
                        0f, 0.8f, 400L,
                        accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                    )
                    rewardPic.animateAlpha(
                        0f, 1f, 800L,
                        accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                    )
                    rewardCloseView.animateAlpha(
                        0f, 1f, 800L,
                        accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                    )
                    layout.myGalleryTvBonus1.animateAlpha(
                        0F, 1F, 800L,
                        accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                    )
                    rewardPic.animateTranslationY(
                        rewardPic.translationY, 0f, 400L,
                        accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                    )
                    rewardPic.animateScaleOvershoot(
                        0f, 2F, 800L,
                        accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f),
                    )
                }
                showRewardContent()
            },
            if (AchManager.isExperimentGroup()) 0L else 800L,
        )
    }

    /**
     * 白色闪光放大并渐渐消失的动画
     */
    private fun playWhiteFlash(whiteView: View) {
        // The view grows from 1.2× to 2× while fading out over the same 1200 ms. It is set to GONE
        // when the fade ends, so it no longer takes touches or draws.
        whiteView.animateScale(1.2F, 2F, 1200L, accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f))
        whiteView.animateAlpha(1F, 0F, 1200L, accelerationInterpolator = createCubicInterpolator(0.200f, 0.800f, 0.300f, 1.000f)) {
            whiteView.visibility = View.GONE
        }
    }

    /**
     * 奖励图片飞行结束时上报事件
     */
    class RewardPicAnimListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            ButtonEvent.ACH_REWARD_PIC.track()
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    private class EndCallbackListener(private val endCallBack: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            endCallBack.invoke()
        }
    }

    /**
     * Both methods return false, so Glide goes on with its normal handling and the target still
     * receives the image or the failure.
     */
    class ImageLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean = false
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean = false
    }

    /**
     * 二次贝塞尔曲线在 t 处的点，写入 result
     */
    private fun computeBezierPoint(
        start: PointF, end: PointF,
        control: PointF, t: Float, result: PointF,
    ) {
        // This computes B(t) = (1−t)²·start + 2t(1−t)·control + t²·end. At t = 0.5 the weights are
        // 0.25, 0.5 and 0.25. The result is written into result, so each animation frame reuses
        // one PointF.
        val x = ((1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * control.x + t * t * end.x)
        val y = ((1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * control.y + t * t * end.y)
        result.x = x
        result.y = y
    }
}
