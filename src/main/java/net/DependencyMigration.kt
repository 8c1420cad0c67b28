/*
 * Copies the two WorkManager id counters from their shared-preferences file into the database's
 * Preference table in one transaction, then clears the file, so a later call finds neither key and
 * returns early.
 */
package net

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.impl.utils.NEXT_ALARM_MANAGER_ID_KEY
import androidx.work.impl.utils.NEXT_JOB_SCHEDULER_ID_KEY
import androidx.work.impl.utils.PREFERENCE_FILE_KEY
import androidx.work.impl.utils.PreferenceUtils

/** Moves the next job and alarm ids from the old shared preferences into the Preference table. */
object DependencyMigration {
    fun migrate(context: Context, db: SupportSQLiteDatabase) {
        val prefs = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)
        if (!prefs.contains(NEXT_JOB_SCHEDULER_ID_KEY) && !prefs.contains(NEXT_ALARM_MANAGER_ID_KEY)) return
        db.beginTransaction()
        try {
            for (key in listOf(NEXT_JOB_SCHEDULER_ID_KEY, NEXT_ALARM_MANAGER_ID_KEY)) {
                // A key absent from the preferences is written as 0.
                db.execSQL(PreferenceUtils.INSERT_PREFERENCE, arrayOf<Any>(key, prefs.getInt(key, 0)))
            }
            // Clearing comes after the inserts, so an insert that throws leaves the preferences
            // untouched.
            prefs.edit().clear().apply()
            db.setTransactionSuccessful()
        } finally {
            // Runs on every path; unless setTransactionSuccessful was reached, the inserts are
            // rolled back.
            db.endTransaction()
        }
    }
}
