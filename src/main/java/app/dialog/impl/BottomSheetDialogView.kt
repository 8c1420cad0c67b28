/*
 * Builds a bottom-sheet dialog from a DialogConfig2: the sheet slides up from the bottom and shows
 * an optional custom view, a title, body text, a cancel control and a confirm button. initViews
 * sizes the layout by device level, fills the content from the config, wires the click handlers
 * and attaches a BottomSheetBehavior to containerLayout. That behavior is the state shared by
 * opening and closing. The sheet starts hidden and is expanded after layout, so it slides in.
 * close() first slides the sheet out, and the hidden-state callback then calls close() again to
 * really close the dialog and fire slideCancelCallback.
 */
package app.dialog.impl

import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.binding.ContentLayoutBinding
import app.dialog.BaseDialog
import app.dialog.DialogConfig2
import app.event.BtnClick
import app.extensions.send
import app.extensions.setClickWithTrigger
import app.extensions.setEndMargin
import app.extensions.setConstraintMaxWidth
import app.extensions.setLayoutSize
import app.extensions.setMargins
import app.extensions.setPaddingBottom
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.orientation.OrientationManager
import app.res.DimenIds
import app.res.LayoutRes
import app.util2.pick
import app.util2.toPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.minovex.App
import com.minovex.bussiness.common.ui.CommonButton
import com.minovex.bussiness.common.ui.TouchAppTextView

class BottomSheetDialogView(
    private val context: FragmentActivity,
    private val dialogUtils: DialogConfig2,
) : BaseDialog<ContentLayoutBinding>(context) {
    /**
     * Stays null until initViews runs; close() falls back to an immediate close while it is null.
     */
    private var behavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * The four lazy sizes are computed once, on first access, from the device level at that
     * moment. For any level other than "small" or "large" they are 0.
     */
    private val paddingSize by kotlin.lazy { paddingPixels() }
    private val bottomInset by kotlin.lazy { bottomInsetPixels() }
    private val marginSize by kotlin.lazy { marginPixels() }
    private val maxWidth by kotlin.lazy { maxWidthPixels() }

    private fun paddingPixels(): Int {
        val deviceLevel = App.utils.getDeviceLevel()

        return if (deviceLevel == "small") context.resources.getDimensionPixelOffset(DimenIds.s48)
        else if (deviceLevel == "large") context.resources.getDimensionPixelOffset(DimenIds.s64)
        else 0
    }

    private fun bottomInsetPixels(): Int {
        val deviceLevel = App.utils.getDeviceLevel()

        return if (deviceLevel == "small") context.resources.getDimensionPixelOffset(DimenIds.s64)
        else if (deviceLevel == "large") context.resources.getDimensionPixelOffset(DimenIds.s72)
        else 0
    }

    private fun marginPixels(): Int {
        val deviceLevel = App.utils.getDeviceLevel()

        return if (deviceLevel == "small") context.resources.getDimensionPixelOffset(DimenIds.s48)
        else if (deviceLevel == "large") context.resources.getDimensionPixelOffset(DimenIds.s72)
        else 0
    }

    private fun maxWidthPixels(): Int {
        val deviceLevel = App.utils.getDeviceLevel()

        return if (deviceLevel == "small") context.resources.getDimensionPixelOffset(DimenIds.s640)
        else if (deviceLevel == "large") context.resources.getDimensionPixelOffset(DimenIds.s800)
        else 0
    }

    private fun applyIconSizes() {
        val deviceLevel = App.utils.getDeviceLevel()
        if (deviceLevel == "small") {
            OrientationManager.isPortrait().pick(100, 80).also {
                mBinding.coordinatorLayout.setTopMargin(it.toPx())
            }

            OrientationManager.isPortrait().pick(48, 24).also {
                mBinding.containerLayout.setPaddingBottom(it.toPx())
            }
        } else if (deviceLevel == "large") {
            OrientationManager.isPortrait().pick(160, 120).also {
                mBinding.coordinatorLayout.setTopMargin(it.toPx())
            }

            OrientationManager.isPortrait().pick(64, 32).also {
                mBinding.containerLayout.setPaddingBottom(it.toPx())
            }
        } else {
            72.also {
                mBinding.coordinatorLayout.setTopMargin(it.toPx())
            }
        }
    }

    override fun initViews() {
        // Only non-phone levels get the width cap and margins below. Any level that is not
        // "phone", "small" or "large" still reaches this block, with every size at 0.
        val isPhone = App.utils.getDeviceLevel() == "phone"
        if (!isPhone) {
            mBinding.coordinatorLayout.setConstraintMaxWidth(maxWidth)
            // Horizontal margins are twice paddingSize, and the existing top and bottom margins
            // are kept. For example, a padding of 48px gives 96px on each side.
            mBinding.containerLayout.setMargins(
                paddingSize * 2,
                (mBinding.containerLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0,
                paddingSize * 2,
                (mBinding.containerLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0
            )
            mBinding.footerText.setMargins(
                paddingSize,
                marginSize,
                paddingSize,
                0
            )
            mBinding.bottomLayout.setMargins(
                paddingSize,
                paddingSize,
                paddingSize,
                bottomInset
            )
            (mBinding.topFrame.layoutParams as ConstraintLayout.LayoutParams).apply {
                dialogUtils.customViewRatio?.let {
                    // A height of 0 combined with a dimension ratio makes ConstraintLayout derive
                    // the height from the width.
                    height = 0
                    dimensionRatio = it
                }
                // This margin is used only when the view that topFrame's top is constrained to is
                // gone.
                goneTopMargin = paddingSize
            }.let {
                mBinding.topFrame.layoutParams = it
            }
        }
        // Only "large" and "small" override these text sizes and heights; other levels keep the
        // layout's values.
        when (App.utils.getDeviceLevel()) {
            "large" -> {
                mBinding.footerText.setTextSizeSp(32f)
                mBinding.descText.setTextSizeSp(20f)
                mBinding.titleText.setTextSizeSp(28f)
                mBinding.titleText.setLayoutSize(height = 52.toPx())
                mBinding.actionButton.setLayoutSize(height = 64.toPx())
                mBinding.actionButton.getTextView()?.setTextSizeSp(28f)
            }

            "small" -> {
                mBinding.footerText.setTextSizeSp(28f)
                mBinding.descText.setTextSizeSp(18f)
                mBinding.titleText.setTextSizeSp(24f)
                mBinding.actionButton.getTextView()?.setTextSizeSp(24f)
                mBinding.titleText.setLayoutSize(height = 44.toPx())
                mBinding.actionButton.setLayoutSize(height = 56.toPx())
            }
        }

        applyIconSizes()

        mBinding.footerText.isSingleLine = !dialogUtils.isMultiLineTitle

        // BottomSheetBehavior.from requires containerLayout to be a direct child of a
        // CoordinatorLayout that uses this behavior.
        behavior = BottomSheetBehavior.from(mBinding.containerLayout)
        behavior?.apply {
            // The sheet starts hidden so that the posted expandSheet can animate it in.
            setState(BottomSheetBehavior.STATE_HIDDEN)

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Bottom-sheet offsets run from -1 (hidden) to 0 (collapsed) to 1 (expanded).
                    // For offsets of 0 or below the else branch maps the offset to an alpha, so -1
                    // gives 0, -0.5 gives 0.5 and 0 gives 1, and the content fades as the sheet
                    // drops.
                    if (slideOffset > 0 && mBinding.contentFrame.alpha < slideOffset) {
                        mBinding.contentFrame.alpha = slideOffset
                    } else {
                        mBinding.contentFrame.alpha = slideOffset + 1
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Every path to the hidden state ends here, including button-triggered closes,
                    // so slideCancelCallback also runs after those.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        close()
                        dialogUtils.slideCancelCallback?.invoke()
                    }
                }
            })
            // With this set, a downward drag from expanded goes straight to hidden instead of
            // stopping at collapsed.
            skipCollapsed = true
        }

        if (TextUtils.isEmpty(dialogUtils.title)) {
            mBinding.footerText.visibility = View.GONE
        } else {
            mBinding.footerText.text = dialogUtils.title
        }

        setCancelableState(dialogUtils.isCancelable)

        // The confirm button is handed to the config before its text and visibility are set
        // further down.
        dialogUtils.sureViewCallBack?.invoke(mBinding.actionButton)

        dialogUtils.customView?.let { customView ->
            if (customView is View) {
                // Fall back to full-width, wrap-content params
                dialogUtils.customViewParams ?: run {
                    // Defaults to MATCH_PARENT width and WRAP_CONTENT height, and writes the
                    // default back into the config.
                    dialogUtils.customViewParams = FrameLayout.LayoutParams(-1, -2)
                }
                mBinding.topFrame.addView(customView, dialogUtils.customViewParams)
            } else if (customView is Int) {
                // An Int is treated as a layout resource and inflated straight into topFrame using
                // the config's activity. Values of any other type are ignored.
                LayoutInflater.from(dialogUtils.activity).run {
                    inflate(customView, mBinding.topFrame, true)
                }
            }
        }

        if (dialogUtils.content == null) {
            mBinding.descText.visibility = View.GONE
            // Margins are zeroed so the hidden text leaves no gap.
            mBinding.descText.setMargins(0, 0, 0, 0)
        } else {
            if (TextUtils.isEmpty(dialogUtils.title)) {
                // Without a title, the body text takes marginSize as its top margin and keeps its
                // other margins.
                mBinding.descText.setMargins(
                    (mBinding.descText.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart
                        ?: 0,
                    marginSize,
                    (mBinding.descText.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd
                        ?: 0,
                    (mBinding.descText.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                        ?: 0
                )
            }
            dialogUtils.content?.let {
                mBinding.descText.run {
                    visibility = View.VISIBLE
                    // Only String and SpannableString are shown. Any other type makes the view
                    // visible but leaves its text unchanged.
                    if (it is String) {
                        text = it
                    } else if (it is SpannableString) {
                        text = it
                    }
                    gravity = dialogUtils.textGravity
                }
            }
        }

        // The cancel control appears only when a cancel callback is configured; titleText is used
        // as that control.
        dialogUtils.cancelCallback?.let { cancelCallback ->
            mBinding.bottomLayout.visibility = View.VISIBLE
            mBinding.titleText.run {
                visibility = View.VISIBLE
                text = dialogUtils.cancelBtnText
            }

            mBinding.titleText.setClickWithTrigger {
                onCancelClicked(this, dialogUtils, cancelCallback, it)
            }
        }

        if (dialogUtils.sureCallback != null) {
            mBinding.bottomLayout.visibility = View.VISIBLE
            mBinding.actionButton.run {
                visibility = View.VISIBLE
                setText(dialogUtils.sureBtnText)
            }

            mBinding.actionButton.setClickWithTrigger {
                onConfirmClicked(this, dialogUtils, it)
            }
        }

        // A tap on the root closes the dialog and fires outsideCancelCallback.
        mBinding.root.setClickWithTrigger {
            onCloseClicked(this, dialogUtils, it)
        }

        // The expansion is posted so it runs after the first layout pass, once the sheet has been
        // measured in its hidden state.
        mBinding.root.post {
            expandSheet(this)
        }

        // Any non-null value triggers this. The footer margins are dropped only when there is
        // neither a title nor content.
        dialogUtils.customViewNoMargin?.let {
            mBinding.topFrame.setEndMargin(0)
            if (dialogUtils.title.isNullOrEmpty() && dialogUtils.content == null) {
                mBinding.footerText.setMargins(0, 0, 0, 0)
            }
        }
    }

    private fun onCloseClicked(
        dialog: BottomSheetDialogView,
        dialogUtils: DialogConfig2,
        view: View
    ) {
        // close() starts the slide-out, so the callback below runs before the sheet has finished
        // hiding.
        dialog.close()

        dialogUtils.outsideCancelCallback?.invoke()
    }


    private fun onCancelClicked(
        dialog: BottomSheetDialogView,
        dialogUtils: DialogConfig2,
        it: (() -> Unit),
        view: TouchAppTextView
    ) {
        dialog.close()

        // The click event is sent only when the config names the dialog.
        if (!TextUtils.isEmpty(dialogUtils.eventDlgName)) {
            dialog.createEventBuilder().setBtnName("cancel_btn").send()
        }

        // The cancel callback runs after the close has started and after the event is sent.
        it.invoke()
    }

    private fun onConfirmClicked(
        dialog: BottomSheetDialogView,
        dialogUtils: DialogConfig2,
        it: CommonButton
    ) {
        // The order matches onCancelClicked: close, optional event, then the confirm callback.
        dialog.close()

        if (!TextUtils.isEmpty(dialogUtils.eventDlgName)) {
            dialog.createEventBuilder().setBtnName("confirm_btn").send()
        }

        dialogUtils.sureCallback?.invoke()
    }

    private fun expandSheet(dialog: BottomSheetDialogView) {
        dialog.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun createEventBuilder(): BtnClick {
        // Each event carries the config's picId, with the dialog name as its source.
        return BtnClick().setPicId(dialogUtils.picId)
            .setSource(dialogUtils.eventDlgName)
    }

    override fun onOrientationChanged(newOrientation: Int) {
        super.onOrientationChanged(newOrientation)
        // Sizes are reapplied for the new orientation, and any exception during that is swallowed.
        runCatching {
            applyIconSizes()
        }
    }

    override fun getLayoutId2(): Int {
        return LayoutRes.common_custom_single_dialog
    }

    override fun dismiss() {
        super.dismiss()
        // The callback is cleared after it runs, so repeated dismiss calls fire it once.
        dialogUtils.dismissCallback?.invoke()
        dialogUtils.dismissCallback = null
    }

    override fun close() {
        val hostLayout = behavior
        if (hostLayout != null) {
            // When the sheet is already hidden, this is the second pass through close(), reached
            // from the state callback, and it really closes the dialog.
            if (hostLayout.state == BottomSheetBehavior.STATE_HIDDEN) {
                super.close()
            } else {
                // Slide the sheet out first; the hidden-state callback closes the dialog
                hostLayout.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        } else {
            super.close()
        }
    }
}
