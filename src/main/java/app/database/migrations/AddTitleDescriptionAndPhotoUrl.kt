/*
 * Adds three nullable text columns, title, description and photo_url, to img_detail_list, with one
 * ALTER per column because SQLite adds a single column per statement.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddTitleDescriptionAndPhotoUrl : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `title` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `description` TEXT "
        )
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `photo_url` TEXT "
        )
    }
}
