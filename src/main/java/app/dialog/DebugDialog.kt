/*
 * A debug and plan-setting dialog. It shows a loading frame with a spinning closeIcon while a
 * coroutine asks KolUserHelper whether the user is a KOL user, then reveals either bottomLayout
 * with the stored plan or contentLayout. The confirm button sets a debug flag in PrefsStore when
 * the typed text matches a fixed string, and the cancel button saves the edited plan through
 * KolUserHelper. Both buttons then dismiss, and both swallow any exception.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.binding.FormDialogBinding
import app.extensions.setClickWithTrigger
import app.kol.KolUserHelper
import app.log.Log
import app.res.LayoutRes
import app.storage.PrefsStore
import app.toast.ColorToast
import kotlinx.coroutines.launch

class DebugDialog(
    context: FragmentActivity,
) :
    BaseDialog<FormDialogBinding>(context) {

    override fun getLayoutId2(): Int = LayoutRes.dialog_debug_release

    override fun initViews() {
        binding?.loadingFrame?.visibility = View.VISIBLE

// 循环旋转动画
        val rotateAnimator = ObjectAnimator.ofFloat(mBinding.closeIcon, "rotation", 0f, 360f).apply {
            // Spins a full turn every 800 ms and repeats without end until it is paused below.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {

            val isKol = KolUserHelper.getInstance().isKolUser()


            // The binding is read again after the lookup because the view may be gone by then; if
            // it is, the coroutine stops without touching any views.
            val binding = this@DebugDialog.binding ?: return@launch
            binding.loadingFrame.visibility = View.GONE
            rotateAnimator.pause()

            // A null result and a false result both take the non-KOL branch.
            if (isKol == true) {
                // -------------------------
                // KOL 用户
                // -------------------------
                binding.bottomLayout.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE

                // A missing stored plan shows as empty text.
                mBinding.hintEdit.setText(
                    KolUserHelper.getInstance().getPicPlanRaw() ?: ""
                )
            } else {
                // -------------------------
                // 普通用户
                // -------------------------
                binding.bottomLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
            }
        }
        mBinding.confirmButton.setClickWithTrigger {
            try {
                // Only an exact match sets color_debug; the dialog closes either way.
                if (mBinding.inputEdit.text?.toString() == "lxdebug2018") {
                    ColorToast.getInstance().show("debug open")
                    PrefsStore.instance.putBoolean("color_debug", true)
                }
                dismiss()
            } catch (e: Exception) {
            }
        }

        mBinding.cancelButton.setClickWithTrigger {
            try {
                val plan = mBinding.hintEdit.text?.toString()
                // A null plan is logged as the text null and is still passed to setPicPlan.
                Log.debug("MasterUserDialog", "plan save:", plan.toString())
                KolUserHelper.getInstance().setPicPlan(plan)
                ColorToast.getInstance().show("Please restart the app.")
                dismiss()
            } catch (e: Exception) {
            }
        }
    }
}
