/*
 * Creates story_scene_info, keyed by a text id, with every other column nullable.
 * DropStorySceneInfoAndAddBgMusic later drops this table without IF EXISTS, so that step needs the
 * table to exist.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class CreateStorySceneInfoTable : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `story_scene_info` (" +
                    "`id` TEXT NOT NULL, " +
                    "`music` TEXT, " +
                    "`story_id` TEXT, " +
                    "`paint_id` TEXT, " +
                    "`status` TEXT, " +
                    "`text_content` TEXT, " +
                    "PRIMARY KEY(`id`))"
        )
    }
}
