/*
 * Writes and reads bonus_list rows with hand-written SQL on the given RoomDatabase; read turns a
 * cursor into entities, and the str and longOrNull helpers here are shared with ActivityRecordDao.
 */
package app.imagedb

import android.database.Cursor
import androidx.room.RoomDatabase
import com.minovex.bussiness.achievement.entity.BonusEntity

/** Room DAO of the bonus_list table (the bonus pictures a user has won). */
interface BonusDao {
    fun insert(entity: BonusEntity)
    fun getAll(): List<BonusEntity>
    fun count(): Int
    fun getByIds(ids: List<String>): List<BonusEntity>
    fun upsert(list: List<BonusEntity>)
    fun updateSyncState(ids: List<String>, state: String)
}

class BonusDaoImpl(private val db: RoomDatabase) : BonusDao {
    override fun insert(entity: BonusEntity) = db.runInTransaction {
        // INSERT OR REPLACE lets upsert reuse this for rows that exist.
        db.compileStatement("INSERT OR REPLACE INTO `bonus_list` (`id`,`thumbnail`,`source`,`u_time`,`c_time`,`syncState`) VALUES (?,?,?,?,?,?)").use { st -> with(st) {
            bindString(1, entity.id); bindString(2, entity.thumbnail); bindString(3, entity.source)
            bindLong(4, entity.u_time); bindLong(5, entity.c_time)
            // A null syncState is stored as SQL NULL.
            entity.syncState?.let { bindString(6, it) } ?: bindNull(6)
            executeInsert() }
        }
        Unit
    }

    override fun getAll(): List<BonusEntity> = read("SELECT * FROM bonus_list", emptyArray())

    override fun getByIds(ids: List<String>): List<BonusEntity> =
        read("SELECT * FROM bonus_list WHERE id IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())

    /**
     * Each insert opens its own transaction nested in this outer one, so the list is written in
     * one transaction.
     */
    override fun upsert(list: List<BonusEntity>) = db.runInTransaction { list.forEach { insert(it) } }

    override fun updateSyncState(ids: List<String>, state: String) = db.runInTransaction {
        // state binds at 1 and the ids from 2 on: ids [a, b] fill "?,?" at positions 2 and 3.
        db.compileStatement("UPDATE bonus_list SET syncState = ? WHERE id IN (${ids.joinToString(",") { "?" }})").use { st ->
            st.bindString(1, state); ids.forEachIndexed { i, id -> st.bindString(i + 2, id) }; st.executeUpdateDelete() }
        Unit
    }

    private fun read(sql: String, args: Array<String>): List<BonusEntity> = db.query(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) c else null }.map {
            // id, thumbnail and source are read with !!; syncState may be null and is passed
            // third, not in column order.
            BonusEntity(it.str("id")!!, it.str("thumbnail")!!, it.str("syncState"), it.str("source")!!,
                it.getLong(it.getColumnIndexOrThrow("u_time")), it.getLong(it.getColumnIndexOrThrow("c_time")))
        }.toList()
    }

    override fun count(): Int = db.query("SELECT COUNT(*) FROM bonus_list", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }
}

/**
 * Null for SQL NULL; getColumnIndexOrThrow throws when the column is absent.
 */
internal fun Cursor.str(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

/**
 * Same as str but reads the column as a Long.
 */
internal fun Cursor.longOrNull(column: String): Long? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
