/*
 * Adds a nullable logic column to img_detail_list and creates the republish table, which is keyed
 * by paint_id.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddLogicAndCreateRepublishTable : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `logic` TEXT "
        )
        // With IF NOT EXISTS this step does nothing when republish already exists. Every insert
        // must supply difficulty, content_tag and operation_tag, because they are NOT NULL.
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `republish` " +
                    "(`paint_id` TEXT NOT NULL, " +
                    "`difficulty` TEXT NOT NULL, " +
                    "`content_tag` TEXT NOT NULL, " +
                    "`operation_tag` TEXT NOT NULL, " +
                    "`details` TEXT, " +
                    "PRIMARY KEY(`paint_id`))"
        )
    }
}
