/*
 * Adds a nullable integer first_clk_color column to img_event, which stays NULL for every existing
 * row.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddFirstClkColorToImgEvent : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "ALTER TABLE `img_event` ADD `first_clk_color` INTEGER "
        )
    }
}
