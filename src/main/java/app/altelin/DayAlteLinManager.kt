/*
 * Decides, once a picture is finished, whether to offer a multi-picture share dialog, and with
 * which key and pictures. checkFinishAction runs the database checks on the IO dispatcher. The
 * "all new pictures finished" check runs first, and only when the finished id is among the stored
 * new ids. If that check does not apply, it falls back to "4 or 8 finished today".
 * showFinishOrNext then shows the dialog or goes straight to the next step. newPicIds is read from
 * IO threads and written by updateNewPicIds, so every access locks on the list itself.
 */
package app.altelin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.beltavo.ColorFlowFiles
import app.database.AppDatabaseHolder
import app.gallery.ImageUrlHelper
import app.lifecycle.RootApplication
import com.minovex.App
import com.minovex.bussiness.color.entity.ImgDetailEntity
import com.minovex.bussiness.library.entity.ImgEntityList
import gallery.GalleryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

object DayAlteLinManager {

    /**
     * Ids of pictures tagged "is_new". updateNewPicIds replaces the whole list.
     */
    private val newPicIds = mutableListOf<String>()

    private fun buildTodayFinish() : Pair<Boolean, List<GalleryEntity>?>{
        // Start and end of today, in epoch seconds
        val time = Calendar.getInstance()
        time.set(Calendar.HOUR_OF_DAY, 0)
        time.set(Calendar.MINUTE, 0)
        time.set(Calendar.SECOND, 0)
        val start = time.timeInMillis / 1000L
        // Hour 24 rolls the calendar over to next midnight, so start to end covers today.
        // MILLISECOND is never reset; the division by 1000 drops it.
        time.set(Calendar.HOUR_OF_DAY, 24)
        val end = time.timeInMillis / 1000L
        val pics = AppDatabaseHolder.instance.database.getFriendDao().getCompletedBetween(start, end)
        // A null result counts as 0. That fails the check, yet an empty list is still returned.
        val count = pics?.size ?: 0
        // Only offered when exactly 4 or 8 pictures were finished today
        val should = count == 4 || count == 8
        return Pair(should, toPicActions(pics))
    }

    private fun buildNewFinish() : Pair<Boolean, List<GalleryEntity>?>{
        // This reads a snapshot of the shared list.
        val ids = synchronized(newPicIds) { newPicIds.toList() }
        if(ids.isNotEmpty()){
            val pics = AppDatabaseHolder.instance.database.getFriendDao().getCompletedByIds(ids)
            // Offered only when as many completed rows come back as there are new ids. For
            // example, 2 of 3 gives (false, null).
            if(pics.size == ids.size){
                return Pair(true, toPicActions(pics))
            }
        }
        return Pair(false, null)
    }

    private fun toPicActions(picList: List<ImgDetailEntity>?) : List<GalleryEntity>{
        val actions = arrayListOf<GalleryEntity>()
        picList?.forEach {
            val gallery = GalleryEntity(imgEntity = it)
            val cache = ColorFlowFiles.getThumbCacheFile(it.id)
            // The local thumbnail cache file is preferred; otherwise a column-sized URL is built
            // from compete_url, with "" when it is null.
            gallery.showThumb = if (cache.exists()) cache.absolutePath else
                ImageUrlHelper.urlForSize(it.compete_url ?: "",
                    ImageUrlHelper.calcColumnSize(App.utils.appContext))
            actions.add(gallery)
        }
        return actions
    }

    /**
     * The callback gets (null, null) when neither check passes. onFinishActionShown is still
     * called on every run.
     */
    fun checkFinishAction(activity: FragmentActivity, id: String, complete: (String?, List<GalleryEntity>?) -> Unit){
        activity.lifecycleScope.launch {
            val actionAndList = withContext(Dispatchers.IO) {
                if(synchronized(newPicIds) { newPicIds.contains(id) }){
                    val pair = buildNewFinish()
                    if(pair.first){
                        // The labelled return leaves only the withContext block, which skips the
                        // today-count check.
                        return@withContext Pair("finish_action_today_new", pair.second)
                    }
                }
                val pair = buildTodayFinish()
                if(pair.first){
                    Pair("finish_action_today_count", pair.second)
                } else {
                    null
                }
            }
            RootApplication.onFinishActionShown()
            complete(actionAndList?.first, actionAndList?.second)
        }
    }

    /**
     * Shows recently completed pictures under the "new" key without running either check.
     */
    fun debugOpen(activity: FragmentActivity){
        RootApplication.onFinishActionShown()
        activity.lifecycleScope.launch{
            val list = withContext(Dispatchers.IO) {
                toPicActions(AppDatabaseHolder.instance.database.getFriendDao().getRecentCompleted())
            }
            val dialog =
                ShareMultiPicDialog(activity, Pair("finish_action_today_new", list))
            dialog.showDialog()
        }
    }

    fun showFinishOrNext(activity: FragmentActivity, finishActionPair: Pair<String, List<GalleryEntity>?>?, nextAction: () -> Unit){
        // A null pair, a null list or an empty list all run nextAction right away.
        if(finishActionPair?.second?.isNotEmpty() == true){
            val dialog =
                ShareMultiPicDialog(activity, finishActionPair)
            dialog.setOnDismiss {
                nextAction.invoke()
            }
            dialog.showDialog()
        }else{
            nextAction.invoke()
        }
    }

    /**
     * The list is cleared first, so a null or empty list turns off the "new" path. Entries are
     * kept only when their tag_list holds "is_new" and their id is non-null.
     */
    fun updateNewPicIds(picList: List<ImgEntityList>?) {
        synchronized(newPicIds) {
            newPicIds.clear()
            picList?.forEach {
                if (it.logic.tag_list?.contains("is_new") == true) {
                    it.imgEntity?.id?.let { id ->
                        newPicIds.add(id)
                    }
                }
            }
        }
    }

}
