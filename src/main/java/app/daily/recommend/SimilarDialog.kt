/*
 * A one-time bottom-sheet dialog with a looping animation, queued through DialogManager only after
 * privacy acceptance and the checks in shouldShow. The persisted flag DISABLE_SIMILAR_NEW_DIALOG
 * gates showing, and showDialog sets it together with AchieveNewDialog's shown mark. Every way of
 * closing first moves the sheet to STATE_HIDDEN. The sheet callback then reacts to that state by
 * cancelling the animation and dismissing the base dialog, which runs the queue's done callback.
 */
package app.daily.recommend

import app.achievement.AchieveNewDialog
import app.res.DrawableIds
import app.res.ColorResources
import app.event.BtnClick
import app.event.DlgShowEvent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.minovex.App
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.bussiness.preview.finish.SimilarImagesView
import app.binding.SimilarNewDialogBinding
import app.dialog.BaseDialog
import app.dialog.DialogEvent
import app.dialog.DialogLevel
import app.dialog.DialogManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import app.extensions.send
import app.extensions.setClickWithTrigger
import privacy.PrivacyDialog
import happy.paint.number.color.draw.puzzle.R
import skin.SkinManager
import app.storage.PrefsStore
import skin2.SkinHelper

class SimilarDialog(context: FragmentActivity) : BaseDialog<SimilarNewDialogBinding>(
    context
) {
    /**
     * Stays null until initViews runs, and dismiss falls back to a direct dismissal while it is
     * null.
     */
    private var behavior: BottomSheetBehavior<ConstraintLayout>? = null
    private val hostActivity = context
    /**
     * Holds the action that cancels the animation, so disposeAndDismiss stops the animation before
     * the dialog goes away.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // The DialogEvent callback receives a done function that is passed on as the dismiss
        // listener, so the queue moves on only after this dialog closes.
        fun show(activity: FragmentActivity, debug: Boolean = false) {
            if (PrivacyDialog.isAccepted() && shouldShow(debug)) {
                DialogManager.enqueue(
                    DialogEvent(DialogLevel.Medium, 0) { done -> showDialog(activity, done) }
                )
            }
        }

        fun shouldShow(debug: Boolean): Boolean {
            if (debug) return true

            if (!SimilarImagesView.isFeatureEnabled() || App.isDialogSuppressed()) return false
            if (PrefsStore.getBoolean("DISABLE_SIMILAR_NEW_DIALOG", false)) return false
            if (UserTimestamp.daysSinceFirstOpen < 15) {
                PrefsStore.putBoolean("DISABLE_SIMILAR_NEW_DIALOG", true)
                return false
            }

            // showDialog sets this mark itself, so after one showing this check stays false even
            // when the flag is reset.
            return !AchieveNewDialog.isShown()
        }

        // Clears only the persisted flag, while AchieveNewDialog's shown mark is left as it is.
        fun resetSuppression() {
            PrefsStore.putBoolean("DISABLE_SIMILAR_NEW_DIALOG", false)
        }

        private fun showDialog(activity: FragmentActivity, done: () -> Unit) {
            val dialog = SimilarDialog(activity)
            dialog.setOnDismiss(done)
            dialog.showDialog()
            // Both marks are written as soon as the dialog is shown, so a later shouldShow returns
            // false whether or not the user interacts.
            AchieveNewDialog.setShown(true)
            PrefsStore.putBoolean("DISABLE_SIMILAR_NEW_DIALOG", true)
            DlgShowEvent()
                .setDlgName("new_function_dlg")
                .setSource("library_scr")
                .setTiming("auto")
                .setDlgId("recommend_dlg")
                .send()
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.dialog_similar_new
    }

    override fun initViews() {
        // The close and confirm buttons both go through onCloseRequested, which also logs a click,
        // while a tap on the mask dismisses without logging.
        mBinding.ivClose.setClickWithTrigger {
            onCloseRequested()
        }
        mBinding.btnConfirm.setClickWithTrigger {
            onCloseRequested()
        }
        mBinding.maskLayout.setClickWithTrigger {
            dismiss()
        }

        // The gradient runs from the primary colour to the same RGB with a zeroed alpha byte. For
        // example, 0xFF3366CC ends as 0x003366CC, which fades to transparent.
        val shape = GradientDrawable()
        shape.colors = intArrayOf(
            SkinHelper.getInstance().getSourceColor(R.color.primary_01),
            SkinHelper.getInstance().getSourceColor(R.color.primary_01) and 0x0FFFFFF
        )
        mBinding.gradientView.background = shape
        mBinding.ivClose
            .setImageDrawable(
                SkinHelper.getInstance()
                    .getDrawable(DrawableIds.ic_close)
            )

        // The composition is loaded synchronously from assets while the views are built, after the
        // images folder has been set on the drawable.
        val lottie = LottieDrawable()
        mBinding.ivAnimation.setImageDrawable(lottie)
        lottie.setImagesAssetsFolder("lottie_recommendations/images")
        val composition = LottieCompositionFactory.fromAssetSync(
            hostActivity, "lottie_recommendations/data.json"
        ).value
        lottie.setComposition(composition)
        lottie.repeatCount = LottieDrawable.INFINITE
        // Registering the cancel here ties the infinite loop's end to disposeAndDismiss.
        disposables.add(Disposables.fromAction {
            lottie.cancelAnimation()
        })
        lottie.playAnimation()

        if (SkinManager.instance.isLightSkinType()) {
            mBinding.cardView.setStrokeColor(hostActivity.getColor(R.color.black_alpha_0_2))
        } else {
            mBinding.cardView.setStrokeColor(hostActivity.getColor(ColorResources.white_alpha_0_1))
        }
        behavior = BottomSheetBehavior.from(mBinding.bottomSheet)
        behavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        behavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset > 0 && mBinding.maskLayout.alpha < slideOffset) {
                    mBinding.maskLayout.alpha = slideOffset
                } else {
                    // For negative offsets between hidden and collapsed, the mask fades with the
                    // sheet. For example, an offset of -0.3 gives an alpha of 0.7.
                    mBinding.maskLayout.alpha = 1 + slideOffset
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Reaching STATE_HIDDEN is what actually finishes the dialog, whether the user
                // swiped the sheet away or dismiss hid it.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    disposeAndDismiss()
                }
            }

        })
        // With skipCollapsed set, hiding from the expanded state goes straight to hidden without
        // stopping at collapsed.
        behavior?.skipCollapsed = true

        mBinding.root.post {
            behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

    }

    override fun close() {
        // no op
    }

    override fun dismiss() {
        // While the sheet is visible, this only starts the hide animation, and the callback later
        // calls disposeAndDismiss. A sheet that is already hidden, or a missing behavior,
        // dismisses at once.
        behavior?.let { b ->
            if (b.state != BottomSheetBehavior.STATE_HIDDEN) {
                b.setState(BottomSheetBehavior.STATE_HIDDEN)
            } else {
                disposeAndDismiss()
            }
        } ?: disposeAndDismiss()
    }

    private fun disposeAndDismiss() {
        disposables.dispose()
        super.dismiss()
    }

    fun onCloseRequested() {
        dismiss()
        // The click event is sent after dismiss has started the hide, whichever button triggered
        // it.
        BtnClick().setBtnName("close_new_ach_func_btn")
            .setSource("recommend_dlg")
            .setPicId("void")
            .send()
    }
}
