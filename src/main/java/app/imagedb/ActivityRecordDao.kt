/*
 * Reads, writes and counts activity_record rows with hand-written SQL on the given RoomDatabase,
 * using the Cursor helpers str and longOrNull.
 */
package app.imagedb

import androidx.room.RoomDatabase
import com.minovex.bussiness.active.ActivityRecordData

/** Room DAO of the activity_record table: a user's progress on each activity (status 1 = all done). */
interface ActivityRecordDao {
    fun findActivity(id: String): ActivityRecordData?
    fun saveActivity(record: ActivityRecordData)
    fun countCompletedByIds(ids: List<String>): Int
    fun countCompleted(): Int
}

class ActivityRecordDaoImpl(private val db: RoomDatabase) : ActivityRecordDao {
    override fun findActivity(id: String): ActivityRecordData? =
        db.query("SELECT * FROM activity_record WHERE id = ?", arrayOf(id)).use {
            // id and type are read with !!, so a row with NULL there throws; the other columns may
            // be NULL, and the counts come back narrowed to Int.
            if (!it.moveToFirst()) null else ActivityRecordData(
                it.str("id")!!, it.str("type")!!, it.longOrNull("created_time"), it.longOrNull("last_modified_time"),
                it.longOrNull("paint_duration"), it.longOrNull("paint_color_count")?.toInt(), it.longOrNull("status")?.toInt()
            )
        }

    override fun saveActivity(record: ActivityRecordData) = db.runInTransaction {
        db.compileStatement("INSERT OR REPLACE INTO `activity_record` (`id`,`type`,`created_time`,`last_modified_time`,`paint_duration`,`paint_color_count`,`status`) VALUES (?,?,?,?,?,?,?)").use { st -> with(st) {
            bindString(1, record.id); bindString(2, record.type)
            // The five nullable numbers fill positions 3 to 7 in column order; a null createdTime,
            // for example, becomes bindNull(3).
            listOf(record.createdTime, record.lastModifiedTime, record.paintDuration, record.paintColorCount?.toLong(), record.status?.toLong())
                .forEachIndexed { i, v -> if (v == null) bindNull(i + 3) else bindLong(i + 3, v) }
            executeInsert() }
        }
        Unit
    }

    /**
     * 0 when the cursor has no row.
     */
    override fun countCompleted(): Int = db.query("SELECT COUNT(*) FROM activity_record WHERE status = 1", null)
        .use { if (it.moveToFirst()) it.getInt(0) else 0 }
    override fun countCompletedByIds(ids: List<String>): Int {
        // An empty list returns 0 without running a query.
        if (ids.isEmpty()) return 0
        // One placeholder per id, so three ids give "?,?,?" and bind in list order.
        val marks = ids.joinToString(",") { "?" }
        return db.query("SELECT COUNT(*) FROM activity_record WHERE status = 1 AND id IN ($marks)", ids.toTypedArray())
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }
}
