/*
 * Binds a weekly calendar row. On each bind it fetches the periodic week numbers from AchManager
 * and gives the calendar view a callback. The callback marks an item finished when that item's
 * index plus one is in the list.
 */
package com.minovex.bussiness.common.achievement.ui

import achievement2.AchievementHolder
import app.achievement2.AchManager
import app.binding.WeeklyCalendarBinding
import data.date.LocalDay

class AchievementProgressViewHolder(owner: AchievementV2RecycleView.BadgeItemHost) :
    AchievementBaseHolder<WeeklyCalendarBinding, AchievementHolder>(
        owner,
        WeeklyCalendarBinding.inflateLayout(
            owner.inflater,
            owner.parent,
            false
        )
    ) {

    override fun onBind(data: AchievementHolder, payload: Any?) {
        // This is fetched once per bind, outside the callback, so checking each item does not
        // query AchManager again.
        val periodicWeeks = AchManager.getPeriodicWeeks()
        binding.weeklyInfoView.setFinishedProvider { int, localDay ->
            return@setFinishedProvider isItemFinished(periodicWeeks, int, localDay)
        }
    }

    /**
     * Adds one to the index before the lookup, so index 2 is finished only if 3 is in the list. A
     * null list means nothing is finished, and localDay plays no part in the result.
     */
    private fun isItemFinished(periodicWeeks: List<Int>?, it: Int, localDay: LocalDay): Boolean {
        return periodicWeeks?.contains(it + 1) == true
    }
}
