package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddSourceToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SqlDatabase) {
        // Existing rows read NULL for source until something writes it.
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD COLUMN `source` TEXT "
        )
    }
}
