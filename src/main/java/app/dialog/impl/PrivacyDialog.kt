/*
 * Shows a privacy notice sheet whose title, body, button text and callbacks all come from the
 * DialogConfig2 passed in, with the body made link-clickable. initViews fills the views and runs
 * applyLayout before animateIn, and onOrientationChanged reruns applyLayout so tablet margins
 * follow rotation. The lazy size fields resolve once per instance from App.getScreenType: "small"
 * and "large" read dimension resources, and any other value gives 0. Dismissal animates out first
 * and only then fires the config's dismissCallback, which is cleared afterwards.
 */
package app.dialog.impl

import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import androidx.core.view.isVisible
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseDialog
import app.dialog.DialogConfig2
import com.minovex.App
import com.minovex.base.baseutils.DisplayUtil
import app.binding.AbstractDialogBottomSheetBinding
import app.event.BtnClick
import app.extensions.attachTouchEvent
import app.extensions.clickWithTrigger
import app.extensions.sendEvent
import app.extensions.setMargins
import app.extensions.setMinSize
import app.extensions.setStartEndMargin
import happy.paint.number.color.draw.puzzle.R
import app.orientation.OrientationManager
import app.util2.toPx

class PrivacyDialog(
    private val context: FragmentActivity,
    private val dialogUtils: DialogConfig2
) : BaseDialog<AbstractDialogBottomSheetBinding>(context) {

    override fun getLayoutId2(): Int = R.layout.common_privacy_dialog
    /**
     * Side margin for the title and button area, and doubled as the root's start/end margin in
     * portrait.
     */
    private val topMargin by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s48)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s64)
            else -> 0
        }
    }

    private val paddingBottom by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s64)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s72)
            else -> 0
        }
    }

    private val titleMargin by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimensionPixelOffset(R.dimen.s48)
            "large" -> context.resources.getDimensionPixelOffset(R.dimen.s72)
            else -> 0
        }
    }

    /**
     * getDimension returns pixels as a float, so these sizes are applied with COMPLEX_UNIT_PX to
     * avoid scaling them a second time.
     */
    private val titleTextSize by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimension(R.dimen.s28)
            "large" -> context.resources.getDimension(R.dimen.s32)
            else -> 0f
        }
    }

    private val contentTextSize by lazy {
        when (App.getScreenType()) {
            "small" -> context.resources.getDimension(R.dimen.s18)
            "large" -> context.resources.getDimension(R.dimen.s20)
            else -> 0f
        }
    }

    override fun onOrientationChanged(newOrientation: Int) {
        super.onOrientationChanged(newOrientation)
        applyLayout()
    }

    private fun applyLayout() {
        // Margins, padding and text sizes change only off "phone"; the button's minimum height
        // below is set separately, and only for "large" and "small".
        if (App.getScreenType() != "phone") {
            if (OrientationManager.isPortrait()) {
                mBinding.rootLayout.setStartEndMargin(topMargin * 2)
            } else {
                // Centers the sheet in landscape: with screen width 2400, max screen size 2400 and
                // topMargin 48, the margin is (2400 - (2400 - 192)) / 2 = 96 per side.
                val margin = (DisplayUtil.getScreenWidth() - (DisplayUtil.getMaxScreenSize() - 4 * topMargin)) / 2
                mBinding.rootLayout.setStartEndMargin(margin)
            }
            // Only start, top and end are replaced; the current bottom margin is read back and
            // kept, as the top margin is for touchRoot below.
            mBinding.titleView.setMargins(topMargin, titleMargin, topMargin, mBinding.titleView.marginBottom)
            mBinding.touchRoot.setMargins(topMargin, mBinding.touchRoot.marginTop, topMargin, paddingBottom)
            mBinding.rootLayout.setPadding(0, 0, 0, paddingBottom)
            mBinding.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            mBinding.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)
        }
        when (App.getScreenType()) {
            "large" -> mBinding.actionButton.setMinSize(height = 64.toPx())
            "small" -> mBinding.actionButton.setMinSize(height = 56.toPx())
            else -> Unit
        }
    }

    override fun dismiss() {
        // The base dismiss and then the callback run only after the exit animation finishes.
        animateOut(mBinding.root, mBinding.rootLayout) {
            super.dismiss()
            dialogUtils.dismissCallback?.invoke()
            // Cleared so that a second dismiss on the same config cannot call it again.
            dialogUtils.dismissCallback = null
        }
    }

    private fun buildEvent(): BtnClick {
        return BtnClick().setPicId(dialogUtils.picId).setSource(dialogUtils.eventDlgName)
    }

    override fun initViews() {
        val data = dialogUtils
        applyLayout()
        mBinding.titleView.isSingleLine = !data.isMultiLineTitle
        mBinding.contentView.movementMethod = LinkMovementMethod()
        setCancelableState(data.isCancelable)
        mBinding.titleView.text = data.title
        // Only String and SpannableString bodies are set as text; any other type leaves the view
        // visible with its layout text.
        data.content?.let { content->
            mBinding.contentView.run {
                isVisible = true
                when(content) {
                    is String -> text = content
                    is SpannableString -> text = content
                    else -> Unit
                }
                gravity = data.textGravity
            }
        }
        // Without a sureCallback the button area keeps its layout visibility and no click handler
        // is attached.
        data.sureCallback?.let { callback ->
            mBinding.touchRoot.isVisible = true
            mBinding.actionButton.run {
                isVisible = true
                setText(data.sureBtnText)
                mBinding.actionButton.attachTouchEvent()
                clickWithTrigger {
                    callback.invoke()
                    dismiss()
                    // The click event is skipped when eventDlgName is empty or equals
                    // "score_guide_dlg"; the callback runs before dismiss starts.
                    if (!TextUtils.isEmpty(data.eventDlgName) && data.eventDlgName != "score_guide_dlg") {
                        sendEvent(buildEvent().setBtnName("confirm_btn"))
                    }
                }
            }
        }
        animateIn(mBinding.root, mBinding.rootLayout)
    }
}
