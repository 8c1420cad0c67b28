/*
 * Opens the local push database push.db with Room and builds its schema by hand. PushDatabase
 * holds one process-wide instance that init creates and getInstance returns, null until init runs.
 * PushDatabase_Impl supplies the DAO, the table creation, a column check on open and table
 * clearing.
 */
package com.minovex.push.local.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.notify.store.PushDao
import app.notify.store.PushDaoImpl
import appcontext.AppContextHolder

/** The local push store (push.db): the scheduled pushes and what each shows. */
abstract class PushDatabase : RoomDatabase() {
    abstract fun pushDao(): PushDao

    companion object {
        /**
         * Volatile, so getInstance on any thread sees the instance built under init's lock.
         */
        @Volatile
        private var instance: PushDatabase? = null

        @JvmStatic
        fun getInstance(): PushDatabase? = instance

        @JvmStatic
        @Synchronized
        fun init() {
            if (instance == null) {
                // Uses the application context, so the database outlives any activity; Room opens
                // the file on first use, not here.
                instance = Room.databaseBuilder(AppContextHolder.instance, PushDatabase::class.java, "push.db").build()
            }
        }
    }
}

/** The concrete PushDatabase that Room looks up by name (what Room's compiler would write). */
class PushDatabase_Impl : PushDatabase() {
    private val dao by lazy { PushDaoImpl(this) }

    override fun pushDao(): PushDao = dao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Schema version 1; the hash strings below are the identity Room records in the file and
        // checks on each open.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, " +
                    "`pushTime` INTEGER NOT NULL, `randomDelayInterval` INTEGER NOT NULL, `eventId` TEXT, `repeatCount` INTEGER NOT NULL, " +
                    "`repeatTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `contents` TEXT, `extension` TEXT, `disturbType` INTEGER NOT NULL)")
                // Built from CONTENT_COLUMNS: names in INT_COLUMNS become INTEGER NOT NULL and the
                // rest nullable TEXT, e.g. `title` TEXT, `vibration` INTEGER NOT NULL, then
                // PRIMARY KEY(`contentId`).
                db.execSQL("CREATE TABLE IF NOT EXISTS `push_content` (" + CONTENT_COLUMNS.joinToString(", ") {
                    "`$it` " + if (it in INT_COLUMNS) "INTEGER NOT NULL" else "TEXT"
                } + ", PRIMARY KEY(`contentId`))")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `push`")
                db.execSQL("DROP TABLE IF EXISTS `push_content`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            // Room's own setup on open: keeps the database and starts change tracking for both
            // tables.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Compares only push_content's column names with CONTENT_COLUMNS, not their types nor
            // the push table; a mismatch fails the open with this message.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val found = TableInfo.read(db, "push_content").columns.keys
                return RoomOpenHelper.ValidationResult(found == CONTENT_COLUMNS.toSet(), "push_content: found $found")
            }
        }, "push-schema-1", "push-schema-1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), "push", "push_content")

    /**
     * Deletes every row of both tables in one transaction and keeps the tables; throws on the main
     * thread.
     */
    override fun clearAllTables() {
        assertNotMainThread()
        runInTransaction { listOf("push", "push_content").forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } }
    }

    private companion object {
        val CONTENT_COLUMNS = listOf("contentId", "title", "content", "largeIconRes", "largeIconResName", "largeIconFilePath",
            "contentImageRes", "contentImageResName", "contentImageFilePath", "sound", "vibration", "bgColor", "btnBgColor",
            "btnContent", "bgImageRes", "bgImageResName", "bgImageFilePath", "largeTitle", "largeContent", "leftBtnText",
            "rightBtnText", "styleTemplate", "smallContentColor", "largeTitleColor", "largeContentColor", "largeBtnTextColor")
        /**
         * The five columns stored as integers; every other name in CONTENT_COLUMNS is text.
         */
        val INT_COLUMNS = setOf("largeIconRes", "contentImageRes", "vibration", "bgImageRes", "styleTemplate")
    }
}
