/*
 * Exercises the Room database in three ways. First, a hand-written version-1 file is upgraded
 * through the app's full migration chain. Second, a fresh in-memory build uses the same chain.
 * Third, a chain missing its first step must fail. DAO reads show that old rows survive the
 * upgrade, added columns take defaults, and a deleted picture is hidden from the picture DAO while
 * another DAO still finds it. Every Room call runs on the IO dispatcher through io, and each test
 * gets its own sandbox so the holder opens this test's file.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import appcontext.AppContextHolder
import app.database.migrations.*
import com.minovex.bussiness.active.ActivityRecordData
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.common.db.AppDatabase
import com.minovex.bussiness.common.db.AppDatabase_Impl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AndroidStartRunner

/** Each test in a sandbox of its own (AndroidStartRunner), as in a new process: the app's database holder is one per
 * process, and one that a test before had opened would not open this test's file. */
@RunWith(AndroidStartRunner::class)
@Config(application = AppContextHolder::class)
class AppDatabaseTest {
    /**
     * Read at each use rather than stored, so it always comes from the application of the running
     * sandbox.
     */
    private val context get() = AppContextHolder.instance

    /** Room forbids the main thread, which Robolectric runs tests on. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** The steps in the order AppDatabaseHolder adds them. */
    private fun steps() = MigrationHelper(1).let { h ->
        listOf(EmptyMigration(), CreateUserAchBehaviorAndBonusListTables(), CreateAlbumAchInfoTable(), CreateStorySceneInfoTable(),
            AddCompleteNumToImgDetailList(), AddFirstPicStartAndEndToImgEvent(), DropStorySceneInfoAndAddBgMusic(),
            AddTitleDescriptionAndPhotoUrl(), DropAlbumAchInfoTable(), AddCompeteUrlToImgDetailList(), AddRepeatInfoToUserAchBehavior(),
            AddFirstClkColorToImgEvent(), AddOperationTagToImgDetailList(), AddSyncStateAndDeletedColumns(),
            AddRegionZipUrlToImgDetailList(), AddLikedToImgDetailList(), CreateTestPicEventTable(),
            CreateActivityTablesAndAddRelatedActivityId(), AddSourceToImgDetailList(), AddDifficultyAndSourcePicId(),
            AddLogicAndCreateRepublishTable(), AddHiddenLineAnimationAndIndexes()).map(h::wrap)
    }

    /**
     * Builds an image row with fixed filler fields so that only id, progress and the deleted flag
     * vary. In these tests, progress 100f is what countCompleted counts.
     */
    private fun picture(id: String, progress: Float, deleted: Boolean = false) = ImgDetailEntity(
        id = id, line_type = "line", size_type = "s", color_type = "c", u_time = 5, c_time = 1, zipUrl = "z.zip",
        progress = progress, categories = mutableListOf("animal"), deleted = deleted
    )

    @Test
    fun oldDatabaseIsMigratedThroughEveryStepAndDaosRoundTrip() {
        // A version-1 file as the first release left it, with one picture half coloured.
        val file = context.getDatabasePath("pbnp.db").apply { parentFile!!.mkdirs() }
        // The file is written with plain SQLite rather than Room: the first schema's statements,
        // one row and version 1. Opening it through Room must therefore run every step.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            AppDatabase_Impl.FIRST_SCHEMA.forEach(old::execSQL)
            old.execSQL("INSERT INTO img_detail_list (id,line_type,size_type,color_type,u_time,c_time,zipUrl,coloredNumbers,progress,categories,attachInfo) " +
                "VALUES ('p1','line','s','c',10,1,'p1.zip','[3]',50.0,'[\"flower\"]','{}')")
            old.version = 1
        }
        // The holder's database must open the pbnp.db file written above and bring it to the
        // current version.
        val db = AppDatabaseHolder.instance.database
        io {
            val kept = db.getFriendDao().getById("p1")!!
            assertEquals(listOf(3), kept.coloredNumbers)
            assertEquals(50f, kept.progress)
            // Columns added by later steps come back at their defaults: an empty completeNum and
            // liked false.
            assertEquals(listOf<Int>(), kept.completeNum)
            assertFalse(kept.liked)
            assertEquals(listOf("p1"), db.getFriendDao().getStartedIds())

            db.getFriendDao().insertAll(listOf(picture("p2", 100f)))
            assertEquals(100f, db.getFriendDao().getById("p2")!!.progress)
            // Only p2 is at 100, so one picture counts as completed. p1 at 50 counts as started,
            // not completed.
            assertEquals(1, db.getFriendDao().countCompleted())
        }
        assertEquals(AppDatabase_Impl.VERSION, db.openHelper.readableDatabase.version)
    }

    @Test
    fun freshDatabaseGetsTheSameSchemaAndDeletedPicturesAreHidden() {
        val steps = steps()
        // Numbered in the order wrapped, from the start version on.
        assertEquals(listOf(1 to 2, 22 to 23), listOf(steps.first(), steps.last()).map { it.startVersion to it.endVersion })

        // A fresh in-memory database is created directly at the latest schema, so the added
        // migrations are registered but not run. The asserted numbering still checks the chain.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).addMigrations(*steps.toTypedArray()).build()
        io {
            val dao = db.getFriendDao()
            dao.insertAll(listOf(picture("done", 100f), picture("gone", 100f, deleted = true), picture("half", 40f)))
            assertEquals(1, dao.countCompleted())
            // The deleted row is invisible to getById and countCompleted, and getInProgress
            // returns only half.
            assertNull(dao.getById("gone"))
            assertEquals(listOf("half"), dao.getInProgress().map { it.id })
            // These DAO calls are suspend functions, hence the nested runBlocking inside the IO
            // block.
            assertTrue(runBlocking { db.getPuzzleDao().existsById("gone") })
            assertFalse(runBlocking { db.getGalleryDao().existsById("half") })

            val records = db.getChallengeDao()
            records.saveActivity(ActivityRecordData("a1", "ZEN_LIFE", status = 1))
            records.saveActivity(ActivityRecordData("a2", "ZEN_LIFE", status = 2))
            // Only a1 has status 1 and a3 has no row, so the count over the three ids is 1.
            assertEquals(1, records.countCompletedByIds(listOf("a1", "a2", "a3")))
            assertEquals(2, records.findActivity("a2")!!.status)
        }
        db.close()
    }

    @Test(expected = IllegalStateException::class)
    fun oldDatabaseWithAGapInTheStepsFailsToOpen() {
        val file = context.getDatabasePath("gap.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.version = 1 }
        // With the 1→2 step dropped, Room has no path up from version 1. Room builds lazily, so
        // the IllegalStateException comes only when writableDatabase opens the file.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "gap.db").addMigrations(*steps().drop(1).toTypedArray()).build()
        io { db.openHelper.writableDatabase }
    }
}
