/*
 * Adds deleted, syncState and number_file to img_detail_list, syncState to bonus_list, and
 * syncState plus u_time to user_ach_behavior. AddHiddenLineAnimationAndIndexes later builds
 * indexes on several of these columns.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddSyncStateAndDeletedColumns : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL requires the default here, so every existing row starts with deleted = 0.
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `deleted` INTEGER NOT NULL default 0 "
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `syncState` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `number_file` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `bonus_list` ADD `syncState` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `user_ach_behavior` ADD `syncState` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `user_ach_behavior` ADD `u_time` INTEGER"
        )
    }
}
