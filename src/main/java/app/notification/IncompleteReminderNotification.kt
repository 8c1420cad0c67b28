/*
 * Builds a reminder about an unfinished image, at most once per calendar day, and computes when to
 * schedule it. The large icon is decoded from the file path in extra["imgUrl"] when that file
 * exists; otherwise a bundled drawable is used. buildNotification stores the push time before
 * handing off to the base class. getNextPushTime aims two hours ahead, no earlier than 10:00, or
 * tomorrow at 10:00 once the hour passes 20.
 */
package app.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import app.storage.DateUtils
import app.image2.BitmapHelper
import app.res.DrawableIds
import app.storage.PrefsStore
import content.NotificationContent
import java.io.File
import java.util.Calendar
import java.util.Random

/**
 * 未完成图片提醒通知：同一天内只推送一次。
 */
class IncompleteReminderNotification : BaseNotification() {

    override fun getContent(context: Context): String {
        // Random picks content variant 0 or 1.
        return NotificationContent.getInCompleteContent(context.resources, Random().nextInt(2))
    }

    override fun createLargeIcon(context: Context, extra: Map<String, String>?): Bitmap? {
        if (extra != null) {
            val imgUrl = extra["imgUrl"]
            if (imgUrl != null) {
                val path = imgUrl
                val localFile = File(path)
                if (localFile.exists()) {
                    val bf =
                        BitmapFactory.Options().apply { inSampleSize = 2;inScaled = true;inPreferredConfig = Bitmap.Config.RGB_565 }
                    // If decodeFile returns null, the base class falls back to the big-text style.
                    return BitmapHelper.decodeFile(path, bf)
                } else {
                    return BitmapHelper.decodeResource(context.resources, DrawableIds.video_logo_normal_512)
                }
            }
        }
        return BitmapFactory.decodeResource(context.resources, DrawableIds.video_logo_normal_512)
    }

    override fun getTitle(context: Context): String {
        return NotificationContent.getInCompleteTitle(context.resources)
    }

    override fun buildNotification(context: Context, extra: Map<String, String>?, builder: NotificationCompat.Builder): Boolean {
        val inCompletePushTime = PrefsStore.getLong("inCompletePushTime", -1L)
        // -1 means the reminder was never pushed; a stored time from today blocks a second push.
        if (inCompletePushTime != -1L && DateUtils.isToday(inCompletePushTime)) {
            return false
        }
        // Stored before handing off; the base build then always returns true.
        PrefsStore.putLong("inCompletePushTime", System.currentTimeMillis())
        return super.buildNotification(context, extra, builder)
    }

    companion object {

        /**
         * 当前时间已过20点，或加两小时后超过20点时，在次日10点推送；
         * 否则在当天按调整后的小时推送。
         */
        fun getNextPushTime(): Long {
            val target1 =
                Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 20);set(Calendar.MINUTE, 0);set(Calendar.SECOND, 0) }

            val now = Calendar.getInstance()
            // Example: at 21:00 this branch moves the target to tomorrow at 10:00:00.
            if (now.after(target1)) {
                target1.add(Calendar.DAY_OF_MONTH, 1)
                target1[Calendar.HOUR_OF_DAY] = 10
            } else {
                // Example: at 19:30, 19+2=21 exceeds 20, so tomorrow at 10:00 is used.
                val newPos = now[Calendar.HOUR_OF_DAY] + 2
                if (newPos > 20) {
                    target1.add(Calendar.DAY_OF_MONTH, 1)
                    target1[Calendar.HOUR_OF_DAY] = 10
                } else {
                    // The current minutes are kept: 14:25 becomes 16:25, and 07:10 becomes 09:10,
                    // which is raised to 10:10.
                    now[Calendar.HOUR_OF_DAY] = newPos.coerceAtLeast(10)
                    return now.timeInMillis
                }
            }
            return target1.timeInMillis
        }
    }
}
