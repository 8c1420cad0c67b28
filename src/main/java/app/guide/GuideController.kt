/*
 * Drives the loading-screen starter guide shown over a profile card binding. start() checks
 * StarterGuide and, if the guide is due, sets its step, hides the progress bar and name, inflates
 * the guide layout into layoutProgress and sizes it by device level. show() then re-anchors
 * ratioFrame, fades in the panel, skip icon and skip overlay, and wires the skip, primary and
 * normal buttons. Each handler records its StarterGuide flag and an analytics click, then fades
 * out. When the fade ends, the shared StarterGuide step is cleared before the caller's dismiss
 * lambda runs, and the overlay is removed once its own fade finishes.
 */
package app.guide

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.binding.ColorLoadingGuideBaseBinding
import app.binding.ProfileCardBinding
import app.beltavo.ButtonEvent
import app.event.BtnClick
import app.extensions.animateAlphaObject
import app.extensions.attachTouchEvent
import app.extensions.createEaseOutSmoothInterpolator
import app.extensions.send
import app.extensions.getColorRes
import app.extensions.setAutoSizeText
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintMaxWidth
import app.extensions.setSizeFloat
import app.extensions.setStartEndMargin
import app.extensions.setTopMargin
import app.res.ColorResources
import app.res.DrawableIds
import skin.SkinHost
import app.util2.lazyValue
import app.util2.pick
import app.util2.toPx
import app.util2.toPxFloat
import com.minovex.App
import com.minovex.bussiness.common.ui.CommonButton
import skin.SkinManager

/**
 * 图片加载时的新手引导控制器。
 *
 * 支持跳过、新用户、老用户三种入口。
 */
class GuideController(
    private val pageId: String?,
    private val binding: ProfileCardBinding,
) {
    /**
     * Kept as a Lazy apart from the delegate below so setButtonColor can ask isInitialized()
     * without forcing inflation; the first read of inflatedBinding calls inflateBinding, which
     * adds the guide views into layoutProgress.
     */
    private val inflatedBindingLazy: Lazy<ColorLoadingGuideBaseBinding> = lazy {
        inflateBinding()
    }
    private val inflatedBinding: ColorLoadingGuideBaseBinding by inflatedBindingLazy

    /**
     * Assigned to tvBadge only in applySizeByScreen; setButtonColor later replaces that background
     * with its own drawable.
     */
    private val maskBackground: GradientDrawable by lazyValue {
        createMaskBackground()
    }

    /**
     * Reads the laid-out height of layoutProgress, so it is 0 until that view has gone through
     * layout.
     */
    fun getViewHeight(): Int {
        return binding.layoutProgress.height
    }

    /**
     * Detaches the progress panel from layoutInfo, along with any inflated guide views inside it;
     * removeOverlayView does the same for flContainer.
     */
    fun removeMainView() {
        binding.layoutInfo.removeView(binding.layoutProgress)
        // 如果当前 Context 是 SkinHost，还需要从换肤列表中移除该 view
        val context = binding.layoutInfo.context
        if (context is SkinHost) {
            context.removeSkinView(binding.layoutProgress)
        }
    }


    fun setButtonColor(color: Int) {
        // Nothing is done if the guide layout has not been inflated yet.
        if (!inflatedBindingLazy.isInitialized() || !inflatedBinding.root.isAttachedToWindow) {
            return
        }
        inflatedBinding.normalButton.setRoundedBackground(color)
        inflatedBinding.normalButton.setTextColor(Color.WHITE)
        inflatedBinding.primaryButton.setRoundedBackground(color)
        inflatedBinding.primaryButton.setTextColor(Color.WHITE)
        inflatedBinding.guideCancel.setTextColor(getColorRes(ColorResources.text_01))
        binding.tvBadge.setTextColor(getColorRes(ColorResources.text_01))
        // A new drawable is built on every call and replaces the skin-dependent maskBackground set
        // by applySizeByScreen, so calling this after start() overrides that badge style.
        binding.tvBadge.background = GradientDrawable().apply {
            setColor(Color.parseColor("#66000000"))
            cornerRadius = 58.toPxFloat()
        }
    }


    /**
     * 在 layoutProgress 中 inflate 引导底视图。
     */
    private fun inflateBinding(): ColorLoadingGuideBaseBinding {
        // attachToParent is true, so the inflated root becomes a child of layoutProgress at once.
        return ColorLoadingGuideBaseBinding.inflate(
            LayoutInflater.from(binding.root.context),
            binding.layoutProgress,
            true
        )
    }


    /**
     * 创建徽标背景（随皮肤不同）。
     */
    private fun createMaskBackground(): GradientDrawable {
        // Picks one of two colours by isLightSkin, with the same corner radius as the badge
        // drawable in setButtonColor.
        val maskColor = SkinManager.instance.isLightSkin.pick(Color.WHITE,
            Color.parseColor("#66000000")
        )
        return GradientDrawable().apply {
            setColor(maskColor)
            cornerRadius = 58.toPxFloat()
        }
    }

    private fun resetRatioFrameConstraints() {
        // Translations are cleared so the frame's position comes only from the constraints set
        // below.
        binding.ratioFrame.translationY = 0f
        binding.ratioFrame.translationX = 0f

        // 将 ratioFrame 约束到父布局右侧、layoutProgress 上方
        ConstraintSet().apply {
            // With forceId off, clone skips children that have no id instead of throwing, so this
            // must be set before clone.
            setForceId(false)
            // Cloning copies every current constraint of layoutInfo, so applyTo changes only the
            // connections added here.
            clone(binding.layoutInfo)
            connect(
                binding.ratioFrame.id,
                ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END
            )
            connect(
                binding.ratioFrame.id,
                ConstraintSet.BOTTOM, binding.layoutProgress.id, ConstraintSet.TOP
            )
            setVerticalChainStyle(binding.ratioFrame.id, 2)
            applyTo(binding.layoutInfo)
        }
    }

    private fun applySizeByScreen() {
        // Reading inflatedBinding here inflates the guide layout if needed, so start() is where
        // inflation normally happens.
        val baseBinding = inflatedBinding
        // These defaults hold for any deviceLevel other than small or large: no padding, 20 for
        // button text and 22 for cancel text. Small raises them to 48 padding, 22 and 24.
        var horizontalPadding = 0f
        var buttonTextSp = 20f
        var maxTextSp = 22f
        when (App.deviceLevel) {
            "small" -> {
                baseBinding.primaryButton.setSizeFloat(320.toPxFloat(), 64.toPxFloat())
                baseBinding.primaryButton.setTopMargin(32.toPx())
                baseBinding.normalButton.setSizeFloat(320.toPxFloat(), 64.toPxFloat())
                baseBinding.guideCancel.setTopMargin(42.toPxFloat().toInt())
                baseBinding.root.setStartEndMargin(48.toPxFloat().toInt())
                binding.layoutProgress.setConstraintMaxWidth(480.toPxFloat().toInt())
                horizontalPadding = 48.toPxFloat()
                buttonTextSp = 22f
                maxTextSp = 24f
            }

            "large" -> {
                baseBinding.primaryButton.setSizeFloat(400.toPxFloat(), 72.toPxFloat())
                baseBinding.normalButton.setSizeFloat(400.toPxFloat(), 72.toPxFloat())
                baseBinding.primaryButton.setTopMargin(40.toPxFloat().toInt())
                baseBinding.guideCancel.setTopMargin(58.toPxFloat().toInt())
                baseBinding.root.setStartEndMargin(64.toPxFloat().toInt())
                binding.layoutProgress.setConstraintMaxWidth(640.toPxFloat().toInt())
                binding.layoutProgress.setStartEndMargin(64.toPxFloat().toInt())
                horizontalPadding = 64.toPxFloat()
                buttonTextSp = 24f
                maxTextSp = 26f
            }

            else -> {
                baseBinding.primaryButton.setTopMargin(24.toPxFloat().toInt())
            }
        }
        // The float padding is truncated by toInt; in the default case both sides stay 0.
        binding.layoutProgress.setPadding(
            horizontalPadding.toInt(),
            0,
            horizontalPadding.toInt(),
            0
        )
        // getTextView may return null, and then that button's auto-size step is skipped; text
        // auto-sizes from 10 up to the chosen maximum.
        baseBinding.primaryButton.getTextView()?.setAutoSizeText(10, buttonTextSp.toInt())
        baseBinding.normalButton.getTextView()?.setAutoSizeText(10, buttonTextSp.toInt())
        baseBinding.guideCancel.setAutoSizeText(10, maxTextSp.toInt())

        // Only light skins replace flContainer's background; under other skins it keeps what it
        // had.
        if (SkinManager.instance.isLightSkin) {
            binding.flContainer.background =
                ContextCompat.getDrawable(
                    App.application,
                    DrawableIds.skip_effects
                )

        }

        binding.tvBadge.background = maskBackground
    }

    /**
     * Meant to follow start() returning true; called alone it would still inflate the layout
     * through inflatedBinding but skip the sizing and the StarterGuide step.
     */
    fun show(dismiss: () -> Unit) {

        resetRatioFrameConstraints()


        // All three views fade from 0 to 1 over 300 ms linearly; the skip icon is enabled and
        // shown from the navIcon fade's customStart.
        binding.layoutProgress.animateAlphaObject(
            0f, 1f, 300L, interpolator = LinearInterpolator()
        )
        binding.navIcon.animateAlphaObject(
            0f, 1f, 300L, interpolator = LinearInterpolator(),
            customStart = {
                showSkipButton()
            }
        )
        binding.flContainer.animateAlphaObject(0f, 1f, 300L, interpolator = LinearInterpolator())


        // 点击跳过 -> 结束整个引导
        binding.flContainer.setClickWithTrigger {
            onSkipClicked(dismiss, it)
        }
        binding.flContainer.attachTouchEvent()
        // Every handler ends in fadeOutAndDismiss with the same dismiss lambda.
        inflatedBinding.primaryButton.setClickWithTrigger {
            onNewUserClicked(dismiss, it)
        }
        inflatedBinding.normalButton.setClickWithTrigger {
            onOldUserClicked(dismiss, it)
        }
    }


    private fun showSkipButton() {
        binding.navIcon.isEnabled = true
        binding.navIcon.visibility = View.VISIBLE
    }

    /**
     * Only this handler tracks ButtonEvent.NAV_BTN; like the old-user path it calls markStepEnd.
     */
    private fun onSkipClicked(dismiss: () -> Unit, view: FrameLayout) {
        ButtonEvent.NAV_BTN.track()
        fadeOutAndDismiss(dismiss)
        StarterGuide.markStepEnd()

        BtnClick()
            .setPicId(pageId)
            .setBtnName("skip_btn")
            .setSource("pic_load_scr")
            .send()
    }

    /**
     * The new-user path calls markNoPlayClicked and, unlike the other two handlers, never calls
     * markStepEnd; pageId may be null and goes unchanged to setPicId.
     */
    private fun onNewUserClicked(dismiss: () -> Unit, view: CommonButton) {
        StarterGuide.markNoPlayClicked()
        fadeOutAndDismiss(dismiss)
        BtnClick()
            .setPicId(pageId)
            .setSource("pic_load_scr")
            .setBtnName("new_user_btn")
            .send()
    }

    private fun onOldUserClicked(dismiss: () -> Unit, view: CommonButton) {
        fadeOutAndDismiss(dismiss)
        StarterGuide.markStepEnd()
        BtnClick()
            .setPicId(pageId)
            .setSource("pic_load_scr")
            .setBtnName("old_user_btn")
            .send()
    }

    /**
     * 淡出跳过区域和底部面板，动画结束后分别移除覆盖视图和结束引导。
     */
    private fun fadeOutAndDismiss(dismiss: () -> Unit) {
        // Both fades start together: layoutProgress ends at 200 ms and runs finishGuide, so
        // dismiss is called about 100 ms before the 300 ms flContainer fade ends and
        // removeOverlayView runs.
        binding.flContainer.animateAlphaObject(
            startAlpha = 1f,
            endAlpha = 0f,
            duration = 300L,
            interpolator = createEaseOutSmoothInterpolator(),
            customEnd = {
                removeOverlayView()
            }
        )

        // 使用属性动画
        binding.layoutProgress.animateAlphaObject(
            startAlpha = 1f,
            endAlpha = 0f,
            duration = 200L,
            interpolator = createEaseOutSmoothInterpolator(),
            customEnd = { finishGuide(dismiss) }
        )
    }

    /**
     * 移除覆盖视图，并从换肤列表中移除。
     */
    private fun removeOverlayView() {
        // flContainer is detached from layoutBadge, while the SkinHost check uses layoutInfo's
        // context, as in removeMainView.
        binding.layoutBadge.removeView(binding.flContainer)
        val context = binding.layoutInfo.context
        if (context is SkinHost) {
            context.removeSkinView(binding.flContainer)
        }
    }

    private fun finishGuide(dismiss: () -> Unit) {
        // StarterGuide is reset and marked shown before dismiss, so the dismiss lambda runs after
        // that state is updated.
        StarterGuide.setStep(GuideStep.STEP_UNKNOWN)
        StarterGuide.markLoadingGuideShown()
        dismiss()
    }

    /**
     * Returns false without touching any view when StarterGuide says the guide is not due.
     */
    fun start(): Boolean {
        if (!StarterGuide.shouldShowLoadingGuide) {
            return false
        }
        StarterGuide.setStep(GuideStep.STEP_COLOR_LOADING)


        // The views are made transparent rather than removed, so they keep their layout space
        // while the guide panel shows.
        binding.progressBar.alpha = 0f
        binding.tvName.alpha = 0f

        applySizeByScreen()
        return true
    }

    companion object {
        /** A new picture opens straight to colouring: the starter guide starts again from no step. */
        fun restartGuide() = StarterGuide.resetStep()
    }
}
