/*
 * Shows a one-time bottom sheet that introduces the achievements list, opened through the app's
 * dialog queue. The companion object decides eligibility from an experiment group, a persisted
 * disable flag, days since first open and an in-memory shown flag, then enqueues a factory that
 * builds and shows the dialog. Inside the dialog, a BottomSheetBehavior drives both showing and
 * closing: it starts hidden and is posted to expanded, and dismiss() slides it back to hidden.
 * Only the hidden-state callback actually tears the dialog down. On non-phone devices, margins,
 * widths and text sizes are reapplied per orientation.
 */
package app.achievement

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchManager
import app.binding.AchieveNewDialogBinding
import app.dialog.BaseDialog
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import app.event.BtnClick
import app.event.DlgShowEvent
import app.extensions.setSizeFloat
import app.extensions.send
import app.extensions.setBottomMargin
import app.extensions.setClickWithTrigger
import app.extensions.setStartEndMargin
import app.extensions.setTextSizeSp
import app.extensions.setTopMargin
import app.orientation.OrientationManager
import app.res.DimenIds
import app.res.DrawableIds
import app.res.LayoutRes
import app.storage.PrefsStore
import app.util2.floatToPx
import app.util2.intToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.minovex.App
import com.minovex.bussiness.common.timestamp.UserTimestamp
import privacy.PrivacyDialog
import skin2.SkinHelper
import io.reactivex.disposables.CompositeDisposable

/**
 * Bottom-sheet dialog announcing the new achievements feature.
 */
class AchieveNewDialog(private val activity: FragmentActivity) : BaseDialog<AchieveNewDialogBinding>(activity) {

    companion object {
        private const val PREFS_DISABLE = "key_disable_achieve_new_dialog"
        private const val BEGIN_DAYS = 15
        /**
         * Lives only for the process, so it blocks repeats within one run, while PREFS_DISABLE
         * blocks them across runs.
         */
        private var shown = false

        fun isShown() = shown
        fun setShown(value: Boolean) { shown = value }

        /** Whether the dialog may be shown; [debugMode] skips all checks. */
        fun shouldShow(debugMode: Boolean): Boolean {
            if (debugMode) return true
            if (!AchManager.isExperimentGroup()) return false
            if (PrefsStore.getBoolean(PREFS_DISABLE, false)) return false
            // A user checked before reaching BEGIN_DAYS is written as disabled, so every later
            // call returns false at the preference check, even after 15 days have passed.
            val hardGateMet = UserTimestamp.getDaysSinceFirstOpen() >= BEGIN_DAYS
            if (!hardGateMet) {
                PrefsStore.putBoolean(PREFS_DISABLE, true)
                return false
            }
            return !isShown()
        }

        fun showIfEligible(activity: FragmentActivity, debugMode: Boolean = false) {
            // Both checks run when enqueuing; the queued lambda does not recheck them when it
            // finally runs.
            if (!PrivacyDialog.isAccepted() || !shouldShow(debugMode)) return
            DialogManager.enqueue(
                DialogEvent(DialogLevel.Medium, 0) { dismissCallback ->
                    setShown(true)
                    val dialog = AchieveNewDialog(activity)
                    // Passes the queue's callback so that DialogManager learns when this dialog
                    // goes away and can move to the next one.
                    dialog.setOnDismiss(dismissCallback)
                    dialog.showDialog()
                    // Persists the disable flag, so the dialog never appears again in a later run.
                    PrefsStore.putBoolean(PREFS_DISABLE, true)
                    DlgShowEvent()
                        .setDlgName("new_function_dlg")
                        .setSource("library_scr")
                        .setTiming("auto")
                        .setDlgId("new_ach_dlg")
                        .send()
                }
            )
        }
    }

    override fun getLayoutId2(): Int = LayoutRes.dialog_achieve_new

    private lateinit var mBehavior: BottomSheetBehavior<ConstraintLayout>
    private val disposables = CompositeDisposable()

    private fun onCloseClicked() {
        dismiss()
        BtnClick()
            .setBtnName("close_new_ach_func_btn")
            .setSource("new_ach_func_dlg")
            .setPicId("void")
            .send()
    }

    override fun initViews() {
        mBinding.close.setClickWithTrigger { onCloseClicked() }

        mBinding.exploreBtn.setClickWithTrigger {
            AchievementV2ListFragment.open(activity, "new_function_dlg")
            dismiss()
        }

        mBinding.achieveNewRootBg.setClickWithTrigger { dismiss() }

        mBinding.close.setImageDrawable(
            SkinHelper.instance.getDrawable(DrawableIds.ic_close)
        )

        // The sheet starts hidden and is expanded on the next frame below, so it slides in rather
        // than appearing fully open.
        mBehavior = BottomSheetBehavior.from(mBinding.bottomSheet).apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(sheet: View, state: Int) {
                    // Reaching the hidden state is the single teardown point; dismiss() only asks
                    // the sheet to hide and relies on this callback to finish.
                    if (state == BottomSheetBehavior.STATE_HIDDEN) dismissNow()
                }

                // Fades the backdrop along with the sheet's slide offset.
                override fun onSlide(sheet: View, slideOffset: Float) {
                    // The slide offset runs from -1 when hidden, through 0 when collapsed, to 1
                    // when expanded.
                    if (slideOffset > 0f && mBinding.achieveNewRootBg.alpha < slideOffset) {
                        mBinding.achieveNewRootBg.alpha = slideOffset
                    } else {
                        // While the sheet hides, the offset falls from 0 to -1, so the alpha falls
                        // from 1 to 0; for example, an offset of -0.25 gives an alpha of 0.75.
                        mBinding.achieveNewRootBg.alpha = slideOffset + 1f
                    }
                }
            })
            // Makes a downward drag go straight from expanded to hidden, and therefore into
            // dismissNow().
            skipCollapsed = true
        }
        mBinding.root.post { mBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

        // Only non-phone layouts get the sized content and corners rounded on every side.
        if (App.utils.isNotPhone()) {
            bindContent()
            mBinding.achieveNewSheetBg.shapeAppearanceModel =
                mBinding.achieveNewSheetBg.shapeAppearanceModel.toBuilder()
                    .setAllCornerSizes(activity.resources.getDimensionPixelSize(DimenIds.s24).toFloat())
                    .build()
        }
    }

    /**
     * Disposes subscriptions before the real dismissal; this runs once the sheet is hidden, or at
     * once when no behavior exists yet.
     */
    private fun dismissNow() {
        disposables.dispose()
        super.dismiss()
    }

    override fun dismiss() {
        // If initViews has not run, there is no sheet to animate, so the dialog is closed
        // immediately.
        if (::mBehavior.isInitialized) {
            if (mBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                mBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                dismissNow()
            }
        } else {
            dismissNow()
        }
    }

    override fun close() {}

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        // Phones keep the layout's own sizes, so only non-phone devices resize on rotation.
        if (App.utils.isNotPhone()) applySizing()
    }

    private fun applySizing() {
        if (OrientationManager.isLandscape()) {
            mBinding.apply {
                bottomSheet.setMaxWidth(App.utils.selectByDeviceLevel(0, 560, 720).intToPx())
                bottomSheet.setTopMargin(App.utils.selectByDeviceLevel(0, 80, 160).intToPx())
                coordinator.setBottomMargin(App.utils.selectByDeviceLevel(0, 24, 32).intToPx())
                subTitle.setStartEndMargin(App.utils.selectByDeviceLevel(0, 96, 136).intToPx())
                desc.setStartEndMargin(App.utils.selectByDeviceLevel(0, 96, 136).intToPx())
                exploreBtn.setStartEndMargin(App.utils.selectByDeviceLevel(0, 96, 136).intToPx())
            }
        } else {
            mBinding.apply {
                bottomSheet.setMaxWidth(App.utils.selectByDeviceLevel(0, 640, 800).intToPx())
                bottomSheet.setTopMargin(72.intToPx())
                coordinator.setBottomMargin(App.utils.selectByDeviceLevel(0, 48, 64).intToPx())
                subTitle.setStartEndMargin(App.utils.selectByDeviceLevel(0, 120, 160).intToPx())
                desc.setStartEndMargin(App.utils.selectByDeviceLevel(0, 120, 160).intToPx())
                exploreBtn.setStartEndMargin(App.utils.selectByDeviceLevel(0, 120, 160).intToPx())
            }
        }
        // The changed width and margins move the sheet, so it is expanded again once layout has
        // run.
        mBinding.root.post { mBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
    }

    /**
     * Applies the orientation sizing first and then the device-level image width, text sizes and
     * button margin.
     */
    fun bindContent() {
        applySizing()
        App.utils.apply {
            mBinding.achieveNewImage.setSizeFloat(
                width = selectByDeviceLevel(0f, 432f.floatToPx(), 338.4f.floatToPx())
            )
            mBinding.title.setTextSizeSp(selectByDeviceLevel(20f, 22f, 24f))
            mBinding.subTitle.setTextSizeSp(selectByDeviceLevel(24f, 26f, 26f))
            mBinding.desc.setTextSizeSp(selectByDeviceLevel(16f, 18f, 20f))
            mBinding.exploreBtn.applyCompactLayoutSize()
            mBinding.exploreBtn.setBottomMargin(selectByDeviceLevel(0, 56, 72).intToPx())
        }
    }
}
