package app.imagedb

import com.minovex.bussiness.common.db.ImageEventEntity

/** Room DAO of the img_event table (one row per picture); ImageEventDao holds its queries. */
interface GalleryDao {
    suspend fun countById(id: String): Int
    suspend fun existsById(id: String): Boolean
    fun getCount(): Int
    fun getById(id: String): ImageEventEntity?
    fun insert(entity: ImageEventEntity)
    fun update(entity: ImageEventEntity)

    object ImageEventDefaults {
        @JvmStatic
        suspend fun existsById(dao: GalleryDao, id: String): Boolean = dao.countById(id) > 0
    }
}
