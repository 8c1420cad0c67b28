/*
 * Presents a bottom-sheet dialog with optional title, body text, image, cancel and confirm
 * buttons, all driven by a DialogConfig2. initViews sizes views by App.getScreenType, wires a
 * BottomSheetBehavior that starts hidden, and posts expandSheet so the sheet slides up after the
 * first layout. Closing goes through close(), which first hides the sheet; the behavior's
 * hidden-state callback then calls close() again to close for real and also fires
 * slideCancelCallback. Rotations rerun applyImageSizes, and dismiss runs the config's
 * dismissCallback and then clears it.
 */
package app.dialog.impl

import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDialog
import app.dialog.DialogConfig2
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.minovex.App
import app.binding.BottomSheetDialogBinding
import app.event.BtnClick
import app.extensions.clickWithTrigger
import app.extensions.sendEvent
import app.extensions.setConstraintMaxWidth
import app.extensions.setMargins
import app.extensions.setMinSize
import app.extensions.setPaddingBottom
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import happy.paint.number.color.draw.puzzle.R
import app.orientation.OrientationManager
import skin2.SkinHelper
import app.util2.pick
import app.util2.toPx

class TextImageTwoDialog(
    private val context: FragmentActivity,
    private val dialogUtils: DialogConfig2
) : BaseDialog<BottomSheetDialogBinding>(context) {

    /**
     * Null until initViews runs; while it is null, close() falls back to the base close directly.
     */
    private var mBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    override fun getLayoutId2(): Int = R.layout.common_text_image_two_dialog
    /**
     * Maximum width of the content area on non-phone screens; 0 for screen types other than
     * "small" and "large".
     */
    private val dialogWidth by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s640)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s800)
            else -> 0
        }
    }

    /**
     * Side margin for the title and button row, doubled for the sheet's start/end margin.
     */
    private val horizontalMargin by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s48)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s64)
            else -> 0
        }
    }

    /**
     * Used as the bottom margin under the button row on non-phone screens.
     */
    private val topOffset by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s64)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s72)
            else -> 0
        }
    }

    private val textMargin by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s48)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s72)
            else -> 0
        }
    }

    override fun onOrientationChanged(newOrientation: Int) {
        super.onOrientationChanged(newOrientation)
        // Any exception thrown while resizing on rotation is swallowed here.
        runCatching {
            applyImageSizes()
        }
    }

    private fun applyImageSizes() {
        when (App.getScreenType()) {
            "small" -> {
                // pick chooses between the two values by orientation, in dp converted to pixels:
                // "small" uses a 100 or 80 dp top margin and 48 or 24 dp bottom padding.
                mBinding.clContent.setTopMargin(OrientationManager.isPortrait().pick(100, 80).toPx())
                mBinding.bottomSheet.setPaddingBottom(OrientationManager.isPortrait().pick(48, 24).toPx())
            }

            "large" -> {
                mBinding.clContent.setTopMargin(OrientationManager.isPortrait().pick(160, 120).toPx())
                mBinding.bottomSheet.setPaddingBottom(OrientationManager.isPortrait().pick(64, 32).toPx())
            }

            else -> {
                // Any other screen type gets a fixed 72 dp top margin and keeps its current bottom
                // padding.
                mBinding.clContent.setTopMargin(72.toPx())
            }
        }
    }

    override fun dismiss() {
        // Unlike close(), this does not hide the sheet first; the callback runs after the base
        // dismiss.
        super.dismiss()
        dialogUtils.dismissCallback?.invoke()
        dialogUtils.dismissCallback = null
    }

    // Hides the sheet first; the hidden-state callback then closes the dialog.
    override fun close() {
        val mBehavior = mBehavior
        if (mBehavior != null) {
            if (mBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                super.close()
            } else {
                // Setting HIDDEN makes onStateChanged call close() again, which then takes the
                // branch above.
                mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        } else {
            super.close()
        }
    }

    private fun buildEvent(): BtnClick {
        return BtnClick().setPicId(dialogUtils.picId).setSource(dialogUtils.eventDlgName)
    }

    override fun initViews() {
        val data = dialogUtils
        if (App.getScreenType() != "phone") {
            mBinding.clContent.setConstraintMaxWidth(dialogWidth)
            mBinding.bottomSheet.setStartEndMargin(horizontalMargin * 2)
            // Set content margins
            mBinding.tvTitle.setMargins(horizontalMargin, textMargin, horizontalMargin, mBinding.tvTitle.marginBottom)
            mBinding.clBottomBtn.setMargins(horizontalMargin, mBinding.clBottomBtn.marginTop, horizontalMargin, topOffset)
        }
        // Text sizes in sp and minimum button heights in dp differ per screen type; other types
        // keep their layout values.
        when (App.getScreenType()) {
            "large" -> {
                mBinding.tvTitle.setTextSizeSp(32f)
                mBinding.tvContent.setTextSizeSp(20f)
                mBinding.tvCancel.setTextSizeSp(28f)
                mBinding.btnConfirm.getTextView()?.setTextSizeSp(28f)
                mBinding.tvCancel.setMinSize(height = 52.toPx())
                mBinding.btnConfirm.setMinSize(height = 64.toPx())
            }
            "small" -> {
                mBinding.tvTitle.setTextSizeSp(28f)
                mBinding.tvContent.setTextSizeSp(18f)
                mBinding.tvCancel.setTextSizeSp(24f)
                mBinding.btnConfirm.getTextView()?.setTextSizeSp(24f)
                mBinding.tvCancel.setMinSize(height = 44.toPx())
                mBinding.btnConfirm.setMinSize(height = 56.toPx())
            }
            else -> Unit
        }
        applyImageSizes()
        mBinding.tvTitle.isSingleLine = !data.isMultiLineTitle
        mBehavior = BottomSheetBehavior.from(mBinding.bottomSheet)
        // Set to hidden before the callback is added, so this initial state does not trigger
        // close() or slideCancelCallback.
        mBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        mBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from -1 when hidden to 1 when expanded; for negative offsets
                // the mask alpha is offset + 1, so -0.25 gives 0.75 and fully hidden gives 0.
                if (slideOffset > 0 && mBinding.maskView.alpha < slideOffset) {
                    mBinding.maskView.alpha = slideOffset
                } else {
                    mBinding.maskView.alpha = slideOffset + 1f
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // slideCancelCallback fires on every move to hidden, including hides started
                    // by the cancel and confirm buttons and by outside taps, not only by a swipe.
                    close()
                    data.slideCancelCallback?.invoke()
                }
            }
        })
        mBehavior?.isHideable = true
        mBinding.tvContent.movementMethod = LinkMovementMethod()
        setCancelableState(data.isCancelable)
        // With no title, the body takes textMargin as its top margin instead.
        if (TextUtils.isEmpty(data.title)) {
            mBinding.tvTitle.isVisible = false
            mBinding.tvContent.setMargins(
                mBinding.tvContent.marginStart,
                textMargin,
                mBinding.tvContent.marginEnd,
                mBinding.tvContent.marginBottom
            )
        } else {
            mBinding.tvTitle.text = data.title
        }
        data.content?.let { content ->
            mBinding.tvContent.run {
                isVisible = true
                when(content) {
                    is String -> text = content
                    is SpannableString -> text = content
                    else -> Unit
                }
                gravity = data.textGravity
            }
        }
        // An Int is set as a themed image resource; a String is loaded through Glide only when it
        // starts with "http", and any other value leaves the view visible without setting an
        // image.
        data.imageContent?.let { content ->
            mBinding.ivContent.isVisible = true
            when (content) {
                is Int -> {
                    SkinHelper.instance.setThemedAppCompatImage(mBinding.ivContent, content)
                }

                is String -> {
                    if (content.startsWith("http")) {
                        Glide.with(data.activity).load(data.imageContent).into(mBinding.ivContent)
                    }
                }
            }
        }
        data.cancelCallback?.let { callback ->
            mBinding.clBottomBtn.isVisible = true
            mBinding.tvCancel.run {
                isVisible = true
                text = data.cancelBtnText
                // close() usually only starts hiding the sheet, so the callback runs before the
                // dialog actually closes, and slideCancelCallback follows once the sheet is
                // hidden.
                clickWithTrigger {
                    close()
                    callback.invoke()
                    if (!TextUtils.isEmpty(data.eventDlgName)) {
                        sendEvent(buildEvent().setBtnName("cancel_btn"))
                    }
                }
            }
        }
        data.sureCallback?.let { callback ->
            mBinding.clBottomBtn.isVisible = true
            mBinding.btnConfirm.run {
                isVisible = true
                setText(data.sureBtnText)
                clickWithTrigger {
                    close()
                    callback.invoke()
                    // Confirm clicks skip the event for "score_guide_dlg" as well as for an empty
                    // name; cancel clicks only skip the empty name.
                    if (!TextUtils.isEmpty(data.eventDlgName) && data.eventDlgName != "score_guide_dlg") {
                        sendEvent(buildEvent().setBtnName("confirm_btn"))
                    }
                }
            }
        }
        mBinding.root.clickWithTrigger {
            // Taps on the root view close the sheet only when isOutsideCancelable is set.
            if (data.isOutsideCancelable)
                close()
        }
        // Posting defers the expansion until after the view has been laid out, so the sheet moves
        // from hidden to expanded.
        mBinding.root.post {
            expandSheet()
        }
    }

    /**
     * Only the expanded state is ever requested; collapsed and half-expanded are never set.
     */
    private fun expandSheet() {
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
