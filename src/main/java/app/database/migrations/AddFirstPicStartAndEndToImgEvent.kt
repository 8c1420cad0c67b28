/*
 * Adds two nullable integer columns, first_pic_start and first_pic_end, to img_event, using two
 * statements because SQLite adds only one column per ALTER TABLE.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddFirstPicStartAndEndToImgEvent : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_event` ADD `first_pic_start` INTEGER"
        )
        execSql(
            database,
            "ALTER TABLE `img_event` ADD `first_pic_end` INTEGER"
        )
    }
}
