/*
 * Adds a nullable operation_tag text column to img_detail_list; existing rows read NULL until they
 * are written.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddOperationTagToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `operation_tag` TEXT "
        )
    }
}
