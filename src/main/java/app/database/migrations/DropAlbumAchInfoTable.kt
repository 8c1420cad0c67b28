/*
 * Drops album_ach_info if it is present by calling execSQL on the database directly; a missing
 * table is skipped.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class DropAlbumAchInfoTable : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS 'album_ach_info'")
    }
}
