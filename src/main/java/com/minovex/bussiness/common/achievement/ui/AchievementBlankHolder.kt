/*
 * Holder that inflates BadgesHeadBinding into the host's parent without attaching it; it overrides
 * no bind callbacks.
 */
package com.minovex.bussiness.common.achievement.ui

import app.binding.BadgesHeadBinding
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView.BadgeItemHost

open class AchievementBlankHolder(owner: BadgeItemHost) :
    AchievementBaseHolder<BadgesHeadBinding, Any?>(
        owner, BadgesHeadBinding.inflate(owner.inflater, owner.parent, false)
    )
