/*
 * Creates the activity_info and activity_record tables, both keyed by a text id, and adds a
 * nullable related_activity_id column to img_detail_list.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class CreateActivityTablesAndAddRelatedActivityId : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `activity_info` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `metadata` TEXT, PRIMARY KEY(`id`))"
        )
        // Only id and type are required, while the time, duration, count and status columns are
        // nullable, so a row may be inserted without them.
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `activity_record` (" +
                    "`id` TEXT NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`created_time` INTEGER, " +
                    "`last_modified_time` INTEGER, " +
                    "`paint_duration` INTEGER, " +
                    "`paint_color_count` INTEGER, " +
                    "`status` INTEGER, " +
                    "PRIMARY KEY(`id`))"
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `related_activity_id` TEXT "
        )
    }
}
