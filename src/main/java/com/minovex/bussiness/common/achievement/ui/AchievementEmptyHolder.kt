/*
 * Holder that inflates AchievementDividerBinding into the host's parent without attaching it; it
 * takes any data and overrides no bind callbacks.
 */
package com.minovex.bussiness.common.achievement.ui

import app.binding.AchievementDividerBinding
import com.minovex.bussiness.common.achievement.ui.AchievementV2RecycleView.BadgeItemHost

open class AchievementEmptyHolder(owner: BadgeItemHost) :
    AchievementBaseHolder<AchievementDividerBinding, Any?>(
        owner, AchievementDividerBinding
            .inflate(owner.inflater, owner.parent, false)
    )
