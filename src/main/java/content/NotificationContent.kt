package content

import android.content.res.Resources
import happy.paint.number.color.draw.puzzle.R

/** The texts of the local reminders: one daily text a weekday (0 = Monday), two for an unfinished picture. */
object NotificationContent {
    @JvmStatic fun getDailyTitle(res: Resources): String = res.getString(R.string.push_daily_title)

    @JvmStatic fun getDailyContent(res: Resources, dayIndex: Int): String = res.getStringArray(R.array.push_daily_contents).let { it[dayIndex.mod(it.size)] }

    @JvmStatic fun getInCompleteTitle(res: Resources): String = res.getString(R.string.push_incomplete_title)

    @JvmStatic fun getInCompleteContent(res: Resources, index: Int): String = res.getStringArray(R.array.push_incomplete_contents).let { it[index.mod(it.size)] }
}
