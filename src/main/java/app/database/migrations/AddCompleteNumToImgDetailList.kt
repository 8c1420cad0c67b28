/*
 * Adds completeNum to img_detail_list as NOT NULL TEXT, so every existing row is filled with the
 * default '[]'.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddCompleteNumToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `completeNum` TEXT NOT NULL DEFAULT '[]' "
        )
    }
}
