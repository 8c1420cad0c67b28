/*
 * Checks IncompleteReminderNotification in two ways. buildNotification allows one reminder a day,
 * judged by the time stored under inCompletePushTime in PrefsStore. getNextPushTime places the
 * next reminder relative to the current hour.
 */
package app.notification

import android.app.Application
import androidx.core.app.NotificationCompat
import app.storage.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderNotificationTest {
    @Test
    fun unfinishedPictureReminderIsBuiltOnceADay() {
        val app = RuntimeEnvironment.getApplication()
        PrefsStore.init(app)
        // With -1 stored, the first build succeeds and the second on the same day returns false.
        PrefsStore.putLong("inCompletePushTime", -1L)
        // No picture file: the reminder shows the app logo.
        val extra: Map<String, String>? = null
        assertTrue(IncompleteReminderNotification().buildNotification(app, extra, NotificationCompat.Builder(app, "c")))
        assertFalse(IncompleteReminderNotification().buildNotification(app, extra, NotificationCompat.Builder(app, "c")))
        // A reminder recorded yesterday does not hold back today's.
        PrefsStore.putLong("inCompletePushTime", System.currentTimeMillis() - 24 * 3600_000L)
        assertTrue(IncompleteReminderNotification().buildNotification(app, extra, NotificationCompat.Builder(app, "c")))
    }

    @Test
    fun unfinishedPictureReminderFallsTwoHoursLaterNotBeforeTenOrNextMorning() {
        val now = Calendar.getInstance()
        val at = Calendar.getInstance().apply { timeInMillis = IncompleteReminderNotification.getNextPushTime() }
        val midnight = (now.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // Hours from today's midnight, so a reminder tomorrow at 10:00 measures 34.
        val hours = (at.timeInMillis - midnight.timeInMillis) / 3600_000.0
        // At 19:xx, 21 is past 20 and the reminder moves to the next morning. At 18:xx, 20 is
        // still allowed today.
        if (now[Calendar.HOUR_OF_DAY] + 2 > 20) {
            assertEquals(34.0, hours, 0.01) // 10:00 the next day
        } else {
            // For example, at 07:xx the reminder lands at 10, and at 15:xx it lands at 17.
            assertEquals(maxOf(now[Calendar.HOUR_OF_DAY] + 2, 10), at[Calendar.HOUR_OF_DAY]) // not before 10:00
            assertEquals(now[Calendar.DAY_OF_YEAR], at[Calendar.DAY_OF_YEAR])
        }
    }
}
