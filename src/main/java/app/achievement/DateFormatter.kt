/*
 * Formats a timestamp as a display date, choosing the pattern from the language flag in string
 * resources. The "en" flag gets an abbreviated month name with a US locale; any other flag gets a
 * numeric year/month/day pattern in the default locale.
 */
package app.achievement

import android.content.Context
import app.res.StringIds
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter {
    companion object {
        fun formatDate(context: Context, timestamp: Long): String {
            val flag: String = context.getString(StringIds.pbn_language_flag)
            val format: DateFormat = if (flag == "en") SimpleDateFormat("MMM. d, yyyy", Locale.US)
            else SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            // A timestamp of 0 is treated as unset and shows the current date.
            val date = Date(if (timestamp == 0L) System.currentTimeMillis() else timestamp)
            // A formatting failure yields an empty string rather than an exception.
            return try {
                format.format(date)
            } catch (e: Exception) {
                ""
            }
        }
    }
}
