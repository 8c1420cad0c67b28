/*
 * Picks a slogan from the days of use, whether today is a weekend and the hour, in A or B wording
 * chosen by the splash variant. Preferences remember the last milestone day count and the last
 * weekend date shown, so each of those prompts appears once.
 */
package com.minovex.bussiness

import com.minovex.bussiness.common.timestamp.UserTimestamp
import app.extensions.getStringRes
import app.util.ErrorReporter
import app.res.StringIds
import app.storage.DateUtils
import app.storage.PrefsStore
import app.util2.pick

/**
 * slogan 文案提供者。
 * 根据使用天数、周末与时段返回文案。
 */
class SloganProvider private constructor() {
    fun getSlogan(): String {
        // Any failure is reported and turns into an empty string, so callers always get a String.
        return try {
            getSloganInner()
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            ""
        }
    }

    private fun getSloganInner(): String {
        // 变体 "a" 用 A 文案，其余用 B 文案
        val lottieGroupA = SplashView.getVariant() == "a"

        val days = UserTimestamp.getRealUseDays()
        val lastTime = PrefsStore.getInt(
            "week_slogan_activity", 0
        )
        // 使用天数每满 10 天提示一次
        if (days % 10 == 0 && lastTime != days) {
            // Saving days keeps this prompt to one showing per multiple of ten. For example, at 20
            // days it shows once, and later calls fall through.
            PrefsStore.putInt("week_slogan_activity", days)
            return String.format(
                lottieGroupA.pick(getStringRes(StringIds.slogan_activity_a), getStringRes(StringIds.slogan_activity_b)),
                days
            )
        }
        val time = System.currentTimeMillis()
        // 周末每天最多提示一次
        if (DateUtils.isWeekend(time)) {
            val showedTime = PrefsStore.getString("week_slogan_showed")
            val dateStr = DateUtils.formatDate(
                System.currentTimeMillis()
            )
            // The weekend text is also skipped while days still equals the last milestone count.
            if (showedTime != dateStr && lastTime != days) {
                PrefsStore.putString("week_slogan_showed", dateStr)
                return lottieGroupA.pick(getStringRes(StringIds.slogan_weekend_a), getStringRes(StringIds.slogan_weekend_b))
            }
        }
        if (DateUtils.isInHourRange(time, 6, 20)) { // 6:00 - 20:00 为白天
            return lottieGroupA.pick(getStringRes(StringIds.slogan_day_a), getStringRes(StringIds.slogan_day_b))
        } else if (DateUtils.isInHourRange(time, 20, 24)
            || DateUtils.isInHourRange(time, 0, 6)
        ) { // 20:00 - 6:00 为晚上
            return lottieGroupA.pick(getStringRes(StringIds.slogan_night_a), getStringRes(StringIds.slogan_night_b))
        }
        // This is reached only if neither hour range matched the current time.
        return ""
    }

    companion object {
        val instance: SloganProvider = SloganProvider()
    }
}
