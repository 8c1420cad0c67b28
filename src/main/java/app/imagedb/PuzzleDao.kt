package app.imagedb

import com.minovex.bussiness.color.entity.ImgStateEntity

/** Read-only Room DAO of the pictures' states in img_detail_list; ImageStateDao holds its queries. */
interface PuzzleDao {
    suspend fun countById(id: String): Int
    suspend fun existsById(id: String): Boolean
    fun findStartedIds(ids: List<String>): List<String>
    fun findStatesByIds(ids: Array<String>): List<ImgStateEntity>
    fun findCompletedStates(ids: List<String>): List<ImgStateEntity>
    fun getStateById(id: String): ImgStateEntity?

    object ImageStateDefaults {
        @JvmStatic
        suspend fun existsById(dao: PuzzleDao, id: String): Boolean = dao.countById(id) > 0
    }
}
