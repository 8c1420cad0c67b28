package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase

class AddRegionZipUrlToImgDetailList : BaseSqlMigration() {
    override fun migrate(database: SqlDatabase) {
        // Added as nullable, so rows written before this migration read NULL.
        execSql(
            database,
            "ALTER TABLE `img_detail_list` ADD `regionZipUrl` TEXT "
        )
    }
}
