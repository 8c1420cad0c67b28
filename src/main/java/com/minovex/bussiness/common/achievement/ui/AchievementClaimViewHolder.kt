/*
 * Makes a list row from an inflated touch-frame layout whose clicks ask the owning host to
 * refresh.
 */
package com.minovex.bussiness.common.achievement.ui

import android.view.View
import app.binding.AbstractTouchFrameBinding

class AchievementClaimViewHolder(owner: AchievementV2RecycleView.BadgeItemHost) :
    AchievementBaseHolder<AbstractTouchFrameBinding, Any?>(
        owner,
        AbstractTouchFrameBinding.inflate(owner.inflater, owner.parent, false)
    ) {
    /**
     * The listener is set once at construction, so a recycled row keeps it without being set
     * again.
     */
    init {
        binding.touchFrame.setOnClickListener {
            onClaimClicked(owner, it)
        }
    }

    private fun onClaimClicked(host: AchievementV2RecycleView.BadgeItemHost, it: View) {
        host.onRefresh()
    }
}
