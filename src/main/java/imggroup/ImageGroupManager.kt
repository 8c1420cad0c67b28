package imggroup

import app.abtest.ABTestManager2
import app.kol.KolUserHelper
import app.net.CommonHeaderInterceptor

/** The picture group that the library's requests are sent with. */
object ImageGroupManager {
    /**
     * The group has been read again (an image-group update): the request headers take the current
     * values, the KOL level and plan first, as the category request picks them.
     */
    fun markUpdated() {
        val kol = KolUserHelper.getInstance()
        CommonHeaderInterceptor.setImageGroups(
            kol.getDefaultLevel() ?: ABTestManager2.getImageGroupNum() ?: "",
            kol.getPicPlan() ?: ABTestManager2.getImageGroupForLib() ?: ""
        )
    }
}
