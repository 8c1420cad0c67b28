/*
 * Adds a nullable source text column to img_detail_list, which leaves NULL in every existing row.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddSourceToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `source` TEXT "
        )
    }
}
