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

    /**
     * The spinner stays visible until the KOL check returns.
     */
    override fun initViews() {
        getBinding()?.loadingLayout?.visibility = View.VISIBLE

// 循环旋转动画
        val rotateAnimator = ObjectAnimator.ofFloat(mBinding.loadingIcon, "rotation", 0f, 360f).apply {
            // One full turn every 800 ms, repeated until paused.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        // Bound to the view lifecycle, so it is cancelled when the view is destroyed. The null
        // check below covers a view gone after suspension.
        viewLifecycleOwner.lifecycleScope.launch {

            val isKol = KolUserHelper.getInstance().isKolAsync()


            val binding = getBinding() ?: return@launch
            binding.loadingLayout.visibility = View.GONE
            rotateAnimator.pause()

            // A null result counts as a non-KOL user.
            if (isKol == true) {
                // -------------------------
                // KOL 用户
                // -------------------------
                binding.planLayout.visibility = View.VISIBLE
                binding.debugLayout.visibility = View.GONE

                mBinding.planInput.setText(
                    KolUserHelper.getInstance().getPicPlanRaw() ?: ""
                )
            } else {
                // -------------------------
                // 普通用户
                // -------------------------
                binding.planLayout.visibility = View.GONE
                binding.debugLayout.visibility = View.VISIBLE
            }
        }
        // Only an exact password match sets the debug flag. An exception skips dismiss, so the
        // dialog stays open.
        mBinding.btnConfirm.setClickWithTrigger {
            try {
                if (mBinding.passwordInput.text?.toString() == "lxdebug2018") {
                    ColorToast.instance().show("debug open")
                    PrefsStore.instance.putBoolean("color_debug", true)
                }
                dismiss()
            } catch (e: Exception) {
            }
        }

        mBinding.btnSavePlan.setClickWithTrigger {
            try {
                val plan = mBinding.planInput.text?.toString()
                Log.debug("MasterUserDialog", "plan save:", plan)
                // The toast asks for a restart before the saved plan is used.
                KolUserHelper.getInstance().setPicPlan(plan)
                ColorToast.instance().show("Please restart the app.")
                dismiss()
            } catch (e: Exception) {
            }
        }
    }
}
