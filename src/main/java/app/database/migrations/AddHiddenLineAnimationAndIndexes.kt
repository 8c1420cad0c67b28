/*
 * Adds the hidden_line and animation columns to img_detail_list, then creates single-column and
 * composite indexes on user_ach_behavior and img_detail_list. Every index statement uses IF NOT
 * EXISTS, so an index that is already present is left untouched. The two ALTER statements carry no
 * such guard, so they require that the columns do not exist yet.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddHiddenLineAnimationAndIndexes : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `hidden_line` INTEGER"
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `animation` TEXT"
        )

        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_user_ach_behavior_key` ON `user_ach_behavior` (`key`)"
        )
        // Needs the syncState column on user_ach_behavior, which AddSyncStateAndDeletedColumns
        // adds, so that migration must run before this one.
        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_user_ach_behavior_syncState` ON `user_ach_behavior` (`syncState`)"
        )

        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_img_detail_list_progress` ON `img_detail_list` (`progress`)"
        )
        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_img_detail_list_u_time` ON `img_detail_list` (`u_time`)"
        )
        // Indexes the deleted and syncState columns of img_detail_list, which also come from
        // AddSyncStateAndDeletedColumns.
        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_img_detail_list_deleted` ON `img_detail_list` (`deleted`)"
        )
        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_img_detail_list_syncState` ON `img_detail_list` (`syncState`)"
        )
        // Serves filters such as progress = 50 AND deleted = 0, and because progress is the
        // leading column it also serves lookups on progress alone.
        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_img_detail_list_progress_deleted` ON `img_detail_list` (`progress`, `deleted`)"
        )
        execSql(
            database,
            "CREATE INDEX IF NOT EXISTS `index_img_detail_list_u_time_deleted` ON `img_detail_list` (`u_time`, `deleted`)"
        )
    }
}
