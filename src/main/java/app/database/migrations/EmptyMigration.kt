/*
 * Its migrate body makes no schema change, so every table and index stays as it was.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 空migration
 */
class EmptyMigration : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        // do nothing
    }
}
