/*
 * Creates album_ach_info, keyed by a text id, unless the table already exists.
 * DropAlbumAchInfoTable removes this same table, so which of the two runs last decides whether the
 * table is present.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class CreateAlbumAchInfoTable : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        // All six NOT NULL integer columns, alerted included, lack defaults, so every insert must
        // supply each of them or the constraint fails.
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `album_ach_info` (" +
                    "`id` TEXT NOT NULL, " +
                    "`time` INTEGER, " +
                    "`thumb` TEXT, " +
                    " `icon` TEXT, " +
                    "`pic_open_count` INTEGER NOT NULL, " +
                    "`pic_finish_count` INTEGER NOT NULL, " +
                    "`active_time` INTEGER NOT NULL, " +
                    "`recent_11_5_color_time` INTEGER NOT NULL, " +
                    "`longest_color_time` INTEGER NOT NULL, " +
                    "`bg_url` TEXT, " +
                    " `category` TEXT, " +
                    "`desc_key` TEXT, " +
                    "`alerted` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )
    }
}
