/*
 * Builds AppDatabase's Room open helper by hand. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops, opens and validates the schema, then hands it to the configured SQLite
 * factory. Validation, the invalidation tracker, dropAllTables and clearAllTables all work from
 * TABLES, so TABLES and the migration chain must describe the same final schema. Each DAO is built
 * on first use and kept for the life of this database object.
 */
package com.minovex.bussiness.common.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.imagedb.*

/**
 * The concrete AppDatabase that Room.databaseBuilder looks up by name (what Room's compiler would
 * write). A new file gets the first schema and then every migration step in order, so a fresh
 * database and an upgraded one have the same tables.
 */
class AppDatabase_Impl : AppDatabase() {
    // Set in createOpenHelper; being lateinit, reading it before that call throws.
    private lateinit var config: DatabaseConfiguration

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        this.config = config
        // The same IDENTITY string is passed as both identity hash and legacy hash. RoomOpenHelper
        // records it when creating the file and compares it on open, so a schema change needs a
        // new IDENTITY as well as a new VERSION.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // A fresh file is built the same way an old one is upgraded. The two version-1
                // tables are created first, then every migration from 1 up to VERSION runs, for
                // example 1→2 … 22→23. A gap in that chain makes findMigrationPath return null,
                // and the throw stops a half-built database from being marked as version 23.
                FIRST_SCHEMA.forEach(db::execSQL)
                val steps = config.migrationContainer.findMigrationPath(1, VERSION)
                    ?: throw IllegalStateException("No migration path from 1 to $VERSION")
                steps.forEach { it.migrate(db) }
            }

            // Drops only the tables named in TABLES, so any other table is left in place; IF
            // EXISTS lets this run on a file that lacks some of them.
            override fun dropAllTables(db: SupportSQLiteDatabase) =
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `${it.key}`") }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            // The database is stored and the tracker set up here, before any query or observer
            // uses them.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // Only the exact set of column names is compared: types, nullability and keys are not.
            // For example, an img_event without first_clk_color fails with a message listing both
            // sets. The first table that differs ends the check.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for ((table, columns) in TABLES) {
                    val found = TableInfo.read(db, table).columns.keys
                    if (found != columns) return RoomOpenHelper.ValidationResult(false, "$table: expected $columns, found $found")
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY, IDENTITY)
        // The file name and the helper factory both come from the builder's configuration.
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    // Tracks every table in TABLES, with no shadow tables and no views.
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), *TABLES.keys.toTypedArray())

    // Deletes every row of every table in a single transaction and keeps the schema; it must not
    // be called on the main thread.
    override fun clearAllTables() {
        assertNotMainThread()
        runInTransaction { TABLES.keys.forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") } }
    }

    // Lazy with the default synchronized mode, so each DAO is created once per database, even when
    // first asked for from several threads.
    private val taskDao by lazy { UserAchBehaviorDaoImpl(this) }
    private val rewardDao by lazy { RepublishDaoImpl(this) }
    private val dailyDao by lazy { BonusDaoImpl(this) }
    private val challengeDao by lazy { ActivityRecordDaoImpl(this) }
    private val galleryDao by lazy { ImageEventDao(this) }
    private val shopDao by lazy { TestPicEventDaoImpl(this) }
    private val puzzleDao by lazy { ImageStateDao(this) }
    private val friendDao by lazy { ImgDetailDaoImpl(this) }
    private val achievementDao by lazy { ActivityInfoStoreImpl(this) }

    override fun getTaskDao(): TaskDao = taskDao
    override fun getRewardDao(): RepublishDao = rewardDao
    override fun getDailyDao(): BonusDao = dailyDao
    override fun getChallengeDao(): ActivityRecordDao = challengeDao
    override fun getGalleryDao(): GalleryDao = galleryDao
    override fun getShopDao(): ShopDao = shopDao
    override fun getPuzzleDao(): PuzzleDao = puzzleDao
    override fun getFriendDao(): FriendDao = friendDao
    override fun getAchievementDao(): ActivityInfoStore = achievementDao

    // FIRST_SCHEMA has 2 tables and TABLES has 8, so the migrations must create the other 6. They
    // must also grow img_detail_list from 12 to 30 columns and img_event from 12 to 16.
    companion object {
        /** 1 + the 22 steps AppDatabaseHolder adds. */
        const val VERSION = 23
        /**
         * Must change together with any schema change; see the note on the open helper.
         */
        private const val IDENTITY = "pbnp-schema-23"

        /** The two tables of version 1; the migrations add the rest. */
        val FIRST_SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `img_detail_list` (`id` TEXT NOT NULL, `line_type` TEXT NOT NULL, `size_type` TEXT NOT NULL, " +
                "`color_type` TEXT NOT NULL, `u_time` INTEGER NOT NULL, `c_time` INTEGER NOT NULL, `zipUrl` TEXT NOT NULL, " +
                "`coloredNumbers` TEXT, `progress` REAL NOT NULL, `categories` TEXT, `attachInfo` TEXT, `thumbnail` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `img_event` (`imgId` TEXT NOT NULL, `cost_time` INTEGER, `cost_hint` INTEGER, " +
                "`first_enter_color` INTEGER, `first_enter_complete` INTEGER, `first_enter_preview` INTEGER, `tag` TEXT, " +
                "`first_download` INTEGER, `first_download_video` INTEGER, `first_share` INTEGER, `first_share_video` INTEGER, " +
                "`category` TEXT, PRIMARY KEY(`imgId`))"
        )

        /** Each table of the last version with the columns its DAO reads and writes. */
        val TABLES: Map<String, Set<String>> = mapOf(
            "img_detail_list" to setOf("id", "line_type", "size_type", "color_type", "u_time", "c_time", "zipUrl", "regionZipUrl",
                "coloredNumbers", "progress", "categories", "attachInfo", "thumbnail", "completeNum", "bgMusic", "title",
                "description", "photo_url", "compete_url", "operation_tag", "deleted", "liked", "syncState", "number_file",
                "related_activity_id", "source", "difficulty", "logic", "hidden_line", "animation"),
            "img_event" to setOf("imgId", "cost_time", "cost_hint", "first_clk_color", "first_enter_color", "first_enter_complete",
                "first_enter_preview", "tag", "first_download", "first_download_video", "first_share", "first_share_video",
                "category", "first_pic_start", "first_pic_end", "source_pic_id"),
            "user_ach_behavior" to setOf("key", "count", "ids", "syncState", "u_time", "repeatCount", "repeatInfo", "reachAchInfo"),
            "bonus_list" to setOf("id", "thumbnail", "source", "u_time", "c_time", "syncState"),
            "test_pic_event" to setOf("createTime", "id", "actionType", "status"),
            "activity_info" to setOf("id", "type", "metadata"),
            "activity_record" to setOf("id", "type", "created_time", "last_modified_time", "paint_duration", "paint_color_count", "status"),
            "republish" to setOf("paint_id", "difficulty", "content_tag", "operation_tag", "details")
        )
    }
}
