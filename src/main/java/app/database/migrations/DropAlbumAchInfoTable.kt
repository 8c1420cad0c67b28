package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class DropAlbumAchInfoTable : BaseSqlMigration() {
    override fun migrate(database: SqlDatabase) {
        // IF EXISTS makes this a no-op when the table is absent.
        database.execSQL("DROP TABLE IF EXISTS 'album_ach_info'")
    }
}
