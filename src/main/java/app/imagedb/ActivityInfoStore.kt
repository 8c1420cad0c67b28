/*
 * Writes and reads activity_info rows with hand-written SQL on the given RoomDatabase.
 */
package app.imagedb

import androidx.room.RoomDatabase
import com.minovex.bussiness.active.ActivityInfoData

/** Room DAO of the activity_info table: the activities' content, kept as JSON in metadata. */
interface ActivityInfoStore {
    fun save(info: ActivityInfoData)
    fun getById(id: String): ActivityInfoData?
}

class ActivityInfoStoreImpl(private val db: RoomDatabase) : ActivityInfoStore {
    override fun save(info: ActivityInfoData) = db.runInTransaction {
        // INSERT OR REPLACE makes saving an existing id overwrite its row instead of failing.
        db.compileStatement("INSERT OR REPLACE INTO `activity_info` (`id`,`type`,`metadata`) VALUES (?,?,?)").use { st -> with(st) {
            bindString(1, info.id); bindString(2, info.type)
            // A null metadata is stored as SQL NULL.
            info.metadata?.let { bindString(3, it) } ?: bindNull(3)
            executeInsert() }
        }
        // Gives the transaction block the Unit result that save returns.
        Unit
    }

    /**
     * Null when no row has the id; only the first match is read.
     */
    override fun getById(id: String): ActivityInfoData? =
        db.query("SELECT * FROM activity_info WHERE id = ?", arrayOf(id)).use { c ->
            if (!c.moveToFirst()) null
            else ActivityInfoData(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("type")),
                c.getString(c.getColumnIndexOrThrow("metadata")))
        }
}
