package app.imagedb

import app.database.AppDatabaseHolder
import appcontext.AppContextHolder
import com.minovex.bussiness.common.db.ImageEventEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The gallery count that home reports at start (AnalyzeInit's "gallery_pic_num"): one per picture with events. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class GalleryCountTest {
    @Test
    fun countsEachPictureOnceWhateverItsEvents() = runBlocking(Dispatchers.IO) {
        val dao = AppDatabaseHolder.instance.database.getGalleryDao()
        assertEquals(0, dao.getCount())
        dao.insert(ImageEventEntity("a", first_enter_color = true))
        dao.insert(ImageEventEntity("b"))
        // A second write for "a" replaces its row rather than adding one.
        dao.insert(ImageEventEntity("a", first_share = true))
        assertEquals(2, dao.getCount())
    }
}
