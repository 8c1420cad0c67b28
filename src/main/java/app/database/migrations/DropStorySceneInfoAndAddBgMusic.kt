/*
 * Drops story_scene_info, which fails if that table is missing, then adds a nullable bgMusic text
 * column to img_detail_list.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class DropStorySceneInfoAndAddBgMusic : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "DROP TABLE `story_scene_info`"
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `bgMusic` TEXT "
        )
    }
}
