/*
 * Builds the Room AppDatabase on first use and keeps it behind one process-wide holder. The holder
 * itself is created lazily under a lock. Its database property defers the Room build until first
 * read, so obtaining the holder opens nothing. Every migration passes through one shared
 * MigrationHelper before Room registers it.
 */
package app.database

import androidx.room.Room
import appcontext.AppContextHolder
import app.database.migrations.AddCompeteUrlToImgDetailList
import app.database.migrations.AddCompleteNumToImgDetailList
import app.database.migrations.AddDifficultyAndSourcePicId
import app.database.migrations.AddFirstClkColorToImgEvent
import app.database.migrations.AddFirstPicStartAndEndToImgEvent
import app.database.migrations.AddHiddenLineAnimationAndIndexes
import app.database.migrations.AddLikedToImgDetailList
import app.database.migrations.AddLogicAndCreateRepublishTable
import app.database.migrations.AddOperationTagToImgDetailList
import app.database.migrations.AddRegionZipUrlToImgDetailList
import app.database.migrations.AddRepeatInfoToUserAchBehavior
import app.database.migrations.AddSourceToImgDetailList
import app.database.migrations.AddSyncStateAndDeletedColumns
import app.database.migrations.AddTitleDescriptionAndPhotoUrl
import app.database.migrations.CreateActivityTablesAndAddRelatedActivityId
import app.database.migrations.CreateAlbumAchInfoTable
import app.database.migrations.CreateStorySceneInfoTable
import app.database.migrations.CreateTestPicEventTable
import app.database.migrations.CreateUserAchBehaviorAndBonusListTables
import app.database.migrations.DropAlbumAchInfoTable
import app.database.migrations.DropStorySceneInfoAndAddBgMusic
import app.database.migrations.EmptyMigration
import app.database.migrations.MigrationHelper
import com.minovex.bussiness.common.db.AppDatabase

/**
 * 数据库懒加载单例
 */
class AppDatabaseHolder private constructor() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads build the database only
     * once.
     */
    private val databaseLazy = lazy { buildDatabase() }

    /**
     * The first read triggers buildDatabase; later reads return the same AppDatabase.
     */
    val database: AppDatabase by databaseLazy

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppDatabaseHolder() }

        /**
         * Without this JVM name the property getter would be getInstance() and clash with the
         * function below; Java callers see it as instanceValue().
         */
        @get:JvmName("instanceValue")
        val instance: AppDatabaseHolder by instanceLazy

        fun getInstance(): AppDatabaseHolder = instance

        /**
         * Called only from the holder's databaseLazy, so it runs at most once per holder, and
         * there is only one holder.
         */
        private fun buildDatabase(): AppDatabase {
            // One helper, created with 1, wraps every migration below in the listed order. Append
            // new migrations at the end and keep the existing order, since the shared helper
            // receives them one after another.
            val migrationHelper = MigrationHelper(1)
            // Room opens the file named "pbnp.db"; a different name would open a separate database
            // file.
            return Room.databaseBuilder(
                AppContextHolder.instance,
                AppDatabase::class.java,
                "pbnp.db"
            )
                .addMigrations(migrationHelper.wrap(EmptyMigration()))
                .addMigrations(migrationHelper.wrap(CreateUserAchBehaviorAndBonusListTables()))
                .addMigrations(migrationHelper.wrap(CreateAlbumAchInfoTable()))
                .addMigrations(migrationHelper.wrap(CreateStorySceneInfoTable()))
                .addMigrations(migrationHelper.wrap(AddCompleteNumToImgDetailList()))
                .addMigrations(migrationHelper.wrap(AddFirstPicStartAndEndToImgEvent()))
                .addMigrations(migrationHelper.wrap(DropStorySceneInfoAndAddBgMusic()))
                .addMigrations(migrationHelper.wrap(AddTitleDescriptionAndPhotoUrl()))
                .addMigrations(migrationHelper.wrap(DropAlbumAchInfoTable()))
                .addMigrations(migrationHelper.wrap(AddCompeteUrlToImgDetailList()))
                .addMigrations(migrationHelper.wrap(AddRepeatInfoToUserAchBehavior()))
                .addMigrations(migrationHelper.wrap(AddFirstClkColorToImgEvent()))
                .addMigrations(migrationHelper.wrap(AddOperationTagToImgDetailList()))
                .addMigrations(migrationHelper.wrap(AddSyncStateAndDeletedColumns()))
                .addMigrations(migrationHelper.wrap(AddRegionZipUrlToImgDetailList()))
                .addMigrations(migrationHelper.wrap(AddLikedToImgDetailList()))
                .addMigrations(migrationHelper.wrap(CreateTestPicEventTable()))
                .addMigrations(migrationHelper.wrap(CreateActivityTablesAndAddRelatedActivityId()))
                .addMigrations(migrationHelper.wrap(AddSourceToImgDetailList()))
                .addMigrations(migrationHelper.wrap(AddDifficultyAndSourcePicId()))
                .addMigrations(migrationHelper.wrap(AddLogicAndCreateRepublishTable()))
                .addMigrations(migrationHelper.wrap(AddHiddenLineAnimationAndIndexes()))
                .build()
        }

    }

}
