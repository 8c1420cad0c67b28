package app.achievement

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.achievement2.AchManager
import app.beltavo.ButtonEvent
import app.binding.AchieveClaimBinding2
import app.extensions.setClickWithTrigger
import app.res.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Claim dialog of a picture reward: the picture's thumbnail and a claim button. onStart runs once
 * the dialog is up, onClick when the reward is claimed, onDismiss when it closes. A bundled
 * (local) thumbnail is read from the assets every time, not cached on disk.
 */
internal class ThumbDialog(
    activity: FragmentActivity,
    private val imageUrl: String,
    private val isLocalPic: Boolean,
    private val onStart: (() -> Unit)?,
    private val onClick: (() -> Unit)?,
    onDismiss: (() -> Unit)?
) : BezierBase<AchieveClaimBinding2>(activity) {

    init {
        onDismiss?.let { setOnDismiss(it) }
    }

    override fun getLayoutId2(): Int = LayoutRes.dialog_achieve_claim_pic

    // The experiment group uses the other claim button, as in ClaimRewardDialog.
    private fun AchieveClaimBinding2.getClaimButton(): View =
        if (AchManager.isExperimentGroup()) achieveClaimBtnV2 else achieveClaimBtnV1

    override fun initViews() {
        binding?.run {
            root.post { onStart?.invoke() }
            Glide.with(achieveClaimIv).load(imageUrl)
                .diskCacheStrategy(if (isLocalPic) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC)
                .into(achieveClaimIv)
            getClaimButton().visibility = View.VISIBLE
            getClaimButton().setClickWithTrigger {
                ButtonEvent.ACH_REWARD_BTN.track()
                onClick?.invoke()
                dismiss()
            }
        }
    }
}
