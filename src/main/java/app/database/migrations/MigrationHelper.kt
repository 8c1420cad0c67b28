package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Numbers the steps in the order they are wrapped: the first goes from startVersion to
 * startVersion + 1, each next one from where the last ended.
 */
class MigrationHelper(startVersion: Int) {
    private var version = startVersion

    fun wrap(step: BaseSqlMigration): Migration = object : Migration(version, ++version) {
        override fun migrate(db: SupportSQLiteDatabase) = step.migrate(db)
    }
}
