/*
 * Creates user_ach_behavior, keyed by a text key with a required count, and bonus_list, keyed by a
 * text id with every column required. Both statements use IF NOT EXISTS, so existing tables are
 * kept as they are.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class CreateUserAchBehaviorAndBonusListTables : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `user_ach_behavior` (`key` TEXT NOT NULL, `count` INTEGER NOT NULL, `ids` TEXT, `reachAchInfo` TEXT, PRIMARY KEY(`key`))"
        )
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `bonus_list` (`id` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `source` TEXT NOT NULL, `u_time` INTEGER NOT NULL, `c_time` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
