package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One schema step; MigrationHelper gives it its start and end versions.
 */
abstract class BaseSqlMigration {
    abstract fun migrate(database: SupportSQLiteDatabase)

    protected fun execSql(database: SupportSQLiteDatabase, sql: String) = database.execSQL(sql)
}
