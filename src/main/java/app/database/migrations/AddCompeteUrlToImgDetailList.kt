/*
 * Adds a nullable compete_url text column to img_detail_list, so existing rows receive NULL.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddCompeteUrlToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(database, "ALTER TABLE `img_detail_list` ADD `compete_url` TEXT ")
    }
}
