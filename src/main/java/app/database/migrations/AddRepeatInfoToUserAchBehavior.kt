/*
 * Adds to user_ach_behavior a nullable repeatInfo text column and a NOT NULL repeatCount integer
 * that defaults to 0.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class AddRepeatInfoToUserAchBehavior : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(database, "ALTER TABLE `user_ach_behavior` ADD `repeatInfo` TEXT ")
        execSql(database, "ALTER TABLE `user_ach_behavior` ADD  `repeatCount` INTEGER DEFAULT 0 NOT NULL ")
    }
}
