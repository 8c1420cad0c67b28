/*
 * Adds liked as a NOT NULL integer, which SQLite accepts only with a default, so existing rows get
 * 0.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddLikedToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `liked` INTEGER NOT NULL DEFAULT 0 "
        )
    }
}
