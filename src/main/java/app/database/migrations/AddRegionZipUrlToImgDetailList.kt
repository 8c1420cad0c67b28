/*
 * Adds a nullable regionZipUrl text column to img_detail_list, and rows that existed before keep
 * NULL there.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddRegionZipUrlToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `regionZipUrl` TEXT "
        )
    }
}
