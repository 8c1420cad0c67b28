/*
 * Creates test_pic_event with createTime as its primary key, so two events with the same
 * createTime, say 1000, cannot both be stored, and the second insert conflicts.
 */
package app.database.migrations

import androidx.sqlite.db.SupportSQLiteDatabase

class CreateTestPicEventTable : BaseSqlMigration() {
    override fun migrate(database: SupportSQLiteDatabase) {
        execSql(
            database,
            "CREATE TABLE IF NOT EXISTS `test_pic_event` (" +
                    "`createTime` INTEGER NOT NULL, " +
                    "`id` TEXT NOT NULL, " +
                    "`actionType` TEXT NOT NULL, " +
                    "`status` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`createTime`))"
        )
    }
}
