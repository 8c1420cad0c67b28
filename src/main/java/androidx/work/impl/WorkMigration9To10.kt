/*
 * Room migration from schema version 9 to 10: creates the Preference table if it is absent, then
 * copies legacy preferences into it and runs DependencyMigration on the same database.
 */
package androidx.work.impl

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.impl.utils.PreferenceUtils
import net.DependencyMigration

@Suppress("ClassName")
class WorkMigration9To10(private val context: Context) : Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
        PreferenceUtils.migrateLegacyPreferences(context, db)
        DependencyMigration.migrate(context, db)
    }
}
