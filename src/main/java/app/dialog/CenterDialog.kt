/*
 * Builds a centered message dialog from a DialogConfig, and only through Builder, since the
 * constructor is private. initViews scales text, padding, width and margins on non-phone devices,
 * sizes the primary button, applies the cancel flags, binds the texts, wires the buttons and an
 * optional custom view, then animates in after a post. dismiss plays animateOut before handing
 * over to the base dismiss, or dismisses at once when no binding exists.
 */
package app.dialog

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.binding.CommonButtonBinding
import app.extensions.attachTouchEvent
import app.extensions.setButtonSize
import app.extensions.setClickWithTrigger
import app.extensions.setConstraintMaxWidth
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.res.LayoutRes
import app.util2.intToPx
import com.minovex.App

class CenterDialog private constructor(
    context: FragmentActivity,
    private val config: DialogConfig,
) : BaseDialog<CommonButtonBinding>(context) {

    override fun getLayoutId2(): Int = LayoutRes.dialog_common_center

    override fun initViews() {

        // Phones skip this whole block and keep the layout's own sizes; each selectByDeviceLevel
        // call passes three candidates in the same order, and intToPx converts the chosen value.
        if (App.utils.isNotPhone()) {
            mBinding.tvTitle.setTextSizeSp(App.utils.selectByDeviceLevel(24f, 28f, 32f)

            )
            mBinding.tvMessage.setTextSizeSp(App.utils.selectByDeviceLevel(16f, 18f, 20f)

            )
            val paddingHorizontal = intToPx(
                App.utils.selectByDeviceLevel(
                    24,
                    48,
                    72
                )
            )

            val paddingTop = intToPx(
                App.utils.selectByDeviceLevel(
                    16,
                    32,
                    56
                )
            )

            val paddingBottom = intToPx(
                App.utils.selectByDeviceLevel(
                    32,
                    56,
                    72
                )
            )
            mBinding.contentRoot.setPadding(
                paddingHorizontal,
                paddingTop,
                paddingHorizontal,
                paddingBottom
            )

            val maxBoxWidth = intToPx(
                App.utils.selectByDeviceLevel(
                    0,
                    640,
                    800
                )
            )
            mBinding.dialogBox.setConstraintMaxWidth(maxBoxWidth
            )

            val sideSpacing = intToPx(
                App.utils.selectByDeviceLevel(
                    0,
                    96,
                    128
                )
            )
            mBinding.contentRoot.setStartEndMargin(sideSpacing)
        }
        // 处理按钮尺寸适配
        mBinding.btnPrimary.applyLayoutSize()
        // Here each candidate is converted to pixels first and one is then chosen, the reverse of
        // the padding code above.
        val buttonHeight = App.utils.selectByDeviceLevel(
            intToPx(48),
            intToPx(56),
            intToPx(64)
        )
        setButtonSize(
            mBinding.btnPrimary,
            buttonHeight = buttonHeight
        )

        // Both calls write the same flag, so both take the cancelable value.
        setCancelable(config.cancelable)
        setCancelableState(config.cancelable)
        // With canceledOnTouchOutside set, a click on coRoot dismisses the dialog; with false, no
        // click handler is set on coRoot here.
        if (config.canceledOnTouchOutside) {
            mBinding.coRoot.setClickWithTrigger {
                dismiss()
            }
        }
        // The binding variables are filled crosswise: title goes to hint, message to title,
        // primaryText to subtitle and secondaryText to buttonText.
        mBinding.setHint(config.title)
        mBinding.setTitle(config.message)
        mBinding.setSubtitle(config.primaryText)
        mBinding.setButtonText(config.secondaryText)
        // A button gets touch feedback and a click handler only when its text is non-empty; the
        // config callback runs before the animated dismiss.
        if (!config.primaryText.isNullOrEmpty()) {
            mBinding.btnPrimary.attachTouchEvent()
            mBinding.btnPrimary.setClickWithTrigger {
                config.onPrimary?.invoke()
                dismiss()
            }
        }
        if (!config.secondaryText.isNullOrEmpty()) {
            mBinding.btnSecondary.attachTouchEvent()
            mBinding.btnSecondary.setClickWithTrigger {
                config.onSecondary?.invoke()
                dismiss()
            }
        }
        config.customContent?.let { custom ->
            mBinding.customContainer.let { container ->
                container.removeAllViews()
                (custom.parent as? ViewGroup)?.removeView(custom)
                container.addView(custom)
                container.visibility = View.VISIBLE
            }
        }
        // Pushes the variables set above into the views at once rather than on the next frame, so
        // the entrance animation starts on filled views.
        mBinding.executePendingBindings()
        // Posting defers animateIn to a later turn of the UI thread's queue, after this setup
        // finishes; it fades coRoot and scales contentRoot.
        mBinding.root.post {
            animateIn(mBinding.coRoot, mBinding.contentRoot)
        }
    }

    override fun dismiss() {
        // Without a binding there is no view to animate, so the base dismiss runs immediately.
        if (!hasBinding()) {
            super.dismiss()
            return
        }

        // The exit fades root rather than the coRoot used on entry, and the base dismiss waits for
        // the fade's completion callback.
        animateOut(mBinding.root, mBinding.contentRoot) {
            super.dismiss()
        }
    }

    class Builder(private val context: FragmentActivity) {
        /**
         * The config is handed to the dialog without copying, so setters called after build still
         * change that dialog's config; fields with no setter here keep their DialogConfig
         * defaults.
         */
        private val config = DialogConfig()
        fun build(): CenterDialog {
            return CenterDialog(context, config)
        }
        fun setCancelable(opt: Boolean): Builder {
            config.cancelable = opt
            return this
        }
        fun setCanceledOnTouchOutside(opt: Boolean): Builder {
            config.canceledOnTouchOutside = opt
            return this
        }
        fun setTitle(title: String): Builder {
            config.title = title
            return this
        }

        fun setCustomContent(view: View): Builder {
            config.customContent = view
            return this
        }
    }
}
