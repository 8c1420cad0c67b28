/*
 * Adds a nullable difficulty column to img_detail_list and a nullable source_pic_id column to
 * img_event, changing two tables in one migration.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddDifficultyAndSourcePicId : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `difficulty` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `img_event` ADD COLUMN `source_pic_id` TEXT"
        )
    }
}
