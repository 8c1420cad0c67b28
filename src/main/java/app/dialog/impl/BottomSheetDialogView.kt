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
import app.extensions.disposeIfNeeded
import app.extensions.setClickWithTrigger
import app.extensions.setEndMargin as setConstraintEndMargin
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
    private var behavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Each size is computed once per dialog from the device level; a level other than "small" or
     * "large" gives 0.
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
                binding2.coordinatorLayout.setTopMargin(it.toPx())
            }

            OrientationManager.isPortrait().pick(48, 24).also {
                binding2.bottomSheet.setPaddingBottom(it.toPx())
            }
        } else if (deviceLevel == "large") {
            OrientationManager.isPortrait().pick(160, 120).also {
                binding2.coordinatorLayout.setTopMargin(it.toPx())
            }

            OrientationManager.isPortrait().pick(64, 32).also {
                binding2.bottomSheet.setPaddingBottom(it.toPx())
            }
        } else {
            72.also {
                binding2.coordinatorLayout.setTopMargin(it.toPx())
            }
        }
    }

    override fun initViews() {
        val isPhone = App.utils.getDeviceLevel() == "phone"
        // Every level other than "phone" takes this branch, including unknown ones, where all the
        // sizes above are 0.
        if (!isPhone) {
            binding2.coordinatorLayout.setConstraintMaxWidth(maxWidth)
            // Horizontal inset is twice the padding: on "small" each side gets two s48 offsets.
            // Top and bottom keep their current values.
            binding2.bottomSheet.setMargins(
                paddingSize * 2,
                (binding2.bottomSheet.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0,
                paddingSize * 2,
                (binding2.bottomSheet.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0
            )
            binding2.footerText.setMargins(
                paddingSize,
                marginSize,
                paddingSize,
                0
            )
            binding2.bottomLayout.setMargins(
                paddingSize,
                paddingSize,
                paddingSize,
                bottomInset
            )
            (binding2.topFrame.layoutParams as ConstraintLayout.LayoutParams).apply {
                dialogUtils.getCustomViewRatio()?.let {
                    // A height of 0 lets ConstraintLayout derive the height from the ratio;
                    // without a ratio the XML height stays.
                    height = 0
                    dimensionRatio = it
                }
                goneTopMargin = paddingSize
            }.let {
                binding2.topFrame.layoutParams = it
            }
        }
        when (App.utils.getDeviceLevel()) {
            "large" -> {
                binding2.footerText.setTextSizeSp(32f)
                binding2.tvContent.setTextSizeSp(20f)
                binding2.titleText.setTextSizeSp(28f)
                binding2.titleText.setLayoutSize(height = 52.toPx())
                binding2.tvSure.setLayoutSize(height = 64.toPx())
                binding2.tvSure.textView?.setTextSizeSp(28f)
            }

            "small" -> {
                binding2.footerText.setTextSizeSp(28f)
                binding2.tvContent.setTextSizeSp(18f)
                binding2.titleText.setTextSizeSp(24f)
                binding2.tvSure.textView?.setTextSizeSp(24f)
                binding2.titleText.setLayoutSize(height = 44.toPx())
                binding2.tvSure.setLayoutSize(height = 56.toPx())
            }
        }

        applyIconSizes()

        // footerText shows the title, so a multi-line title must not be forced to one line.
        binding2.footerText.isSingleLine = !dialogUtils.isMultiLineTitle()

        behavior = BottomSheetBehavior.from(binding2.bottomSheet)
        behavior?.apply {
            setState(BottomSheetBehavior.STATE_HIDDEN)

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The library reports slideOffset from -1 (hidden) through 0 to 1 (expanded),
                    // so below zero the content fades with the sheet: -0.25 gives alpha 0.75.
                    if (slideOffset > 0 && binding2.contentFrame.alpha < slideOffset) {
                        binding2.contentFrame.alpha = slideOffset
                    } else {
                        binding2.contentFrame.alpha = slideOffset + 1
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Every close while the sheet is showing ends here, including button and
                    // outside clicks, so the slide-cancel callback runs after those as well.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        close()
                        dialogUtils.getSlideCancelCallback()?.invoke()
                    }
                }
            })
            skipCollapsed = true
        }

        if (TextUtils.isEmpty(dialogUtils.getTitle())) {
            binding2.footerText.visibility = View.GONE
        } else {
            binding2.footerText.text = dialogUtils.getTitle()
        }

        setCancelableState(dialogUtils.isCancelable())

        dialogUtils.getSureViewCallBack()?.invoke(binding2.tvSure)

        dialogUtils.getCustomView()?.let { customView ->
            if (customView is View) {
                // Fall back to full-width, wrap-content params
                dialogUtils.getCustomViewParams() ?: run {
                    dialogUtils.setCustomViewParams(FrameLayout.LayoutParams(-1, -2))
                }
                // The view must not already have a parent; addView throws if it does.
                binding2.topFrame.addView(customView, dialogUtils.getCustomViewParams())
            } else if (customView is Int) {
                LayoutInflater.from(dialogUtils.getActivity()).run {
                    inflate(customView, binding2.topFrame, true)
                }
            }
        }

        if (dialogUtils.getContent() == null) {
            binding2.tvContent.visibility = View.GONE
            binding2.tvContent.setMargins(0, 0, 0, 0)
        } else {
            // Without a title the content takes the top spacing itself; start, end and bottom
            // margins are kept.
            if (TextUtils.isEmpty(dialogUtils.getTitle())) {
                binding2.tvContent.setMargins(
                    (binding2.tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart
                        ?: 0,
                    marginSize,
                    (binding2.tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd
                        ?: 0,
                    (binding2.tvContent.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                        ?: 0
                )
            }
            dialogUtils.getContent()?.let {
                binding2.tvContent.run {
                    visibility = View.VISIBLE
                    // Other content types leave the text unchanged while the view is still made
                    // visible.
                    if (it is String) {
                        text = it
                    } else if (it is SpannableString) {
                        text = it
                    }
                    gravity = dialogUtils.getTextGravity()
                }
            }
        }

        // The button row stays as laid out unless a cancel or confirm callback is set.
        dialogUtils.getCancelCallback()?.let { cancelCallback ->
            binding2.bottomLayout.visibility = View.VISIBLE
            binding2.titleText.run {
                visibility = View.VISIBLE
                text = dialogUtils.getCancelBtnText()
            }

            binding2.titleText.setClickWithTrigger {
                onCancelClicked(this, dialogUtils, cancelCallback, it)
            }
        }

        if (dialogUtils.getSureCallback() != null) {
            binding2.bottomLayout.visibility = View.VISIBLE
            binding2.tvSure.run {
                visibility = View.VISIBLE
                text = dialogUtils.getSureBtnText()
            }

            binding2.tvSure.setClickWithTrigger {
                onConfirmClicked(this, dialogUtils, it)
            }
        }

        binding2.root.setClickWithTrigger {
            onCloseClicked(this, dialogUtils, it)
        }

        // Posted so this runs after initViews returns, once the views are attached, rather than
        // during setup.
        binding2.root.post {
            expandSheet(this)
        }

        // Only the presence of this setting matters; its value is never read.
        dialogUtils.getCustomViewNoMargin()?.let {
            binding2.topFrame.setConstraintEndMargin(0)
            if (dialogUtils.getTitle().isNullOrEmpty() && dialogUtils.getContent() == null) {
                binding2.footerText.setMargins(0, 0, 0, 0)
            }
        }
    }

    private fun onCloseClicked(
        dialog: BottomSheetDialogView,
        dialogUtils: DialogConfig2,
        view: View
    ) {
        dialog.close()

        dialogUtils.getOutsideCancelCallback()?.invoke()
    }


    private fun onCancelClicked(
        dialog: BottomSheetDialogView,
        dialogUtils: DialogConfig2,
        it: (() -> Unit),
        view: TouchAppTextView
    ) {
        dialog.close()

        // Button events are logged only for dialogs that carry an event name.
        if (!TextUtils.isEmpty(dialogUtils.getEventDlgName())) {
            dialog.createEventBuilder().setBtnName("cancel_btn").disposeIfNeeded()
        }

        // Runs after close and logging, so the callback sees the dialog already closing.
        it.invoke()
    }

    private fun onConfirmClicked(
        dialog: BottomSheetDialogView,
        dialogUtils: DialogConfig2,
        it: CommonButton
    ) {
        dialog.close()

        if (!TextUtils.isEmpty(dialogUtils.getEventDlgName())) {
            dialog.createEventBuilder().setBtnName("confirm_btn").disposeIfNeeded()
        }

        dialogUtils.getSureCallback()?.invoke()
    }

    private fun expandSheet(dialog: BottomSheetDialogView) {
        dialog.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun createEventBuilder(): BtnClick {
        return BtnClick().setPicId(dialogUtils.getPicId())
            .setSource(dialogUtils.getEventDlgName())
    }

    override fun onOrientationChanged(newOrientation: Int) {
        super.onOrientationChanged(newOrientation)
        // Any exception here is swallowed so a rotation cannot crash the dialog; the margins then
        // keep their previous values.
        runCatching {
            applyIconSizes()
        }
    }

    override fun getLayoutId2(): Int {
        return LayoutRes.common_custom_single_dialog
    }

    override fun dismiss() {
        super.dismiss()
        dialogUtils.getDismissCallback()?.invoke()
        // Cleared after the first call so a repeated dismiss never invokes the callback twice.
        dialogUtils.setDismissCallback(null)
    }

    /**
     * Before initViews has set behavior, this falls straight through to the base close.
     */
    override fun close() {
        val hostLayout = behavior
        if (hostLayout != null) {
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
