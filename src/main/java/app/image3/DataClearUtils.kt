/*
 * Frees disk space held by coloring work files in a background coroutine, at most once per seven
 * days of use unless debug is set. clearData checks a day stamp in PrefsStore and then runs two
 * passes on the IO dispatcher. The first pass removes root entries that match no started ID. The
 * second trims the folders of started pictures once there are many of them. The second pass
 * reports began, succeeded or failed through AutoCleanAct, with free storage in megabytes.
 */
package app.image3

import android.content.Context
import app.beltavo.ColorFlowFiles
import app.beltavo.ColorSourceLoadHelper
import app.database.AppDatabaseHolder
import app.event.AutoCleanAct
import app.extensions.send
import app.lifecycle.RootApplication
import app.log.Log
import app.model.ClearDataEvent
import app.storage.FileUtils
import app.storage.MemoryInfo
import app.storage.PrefsStore
import com.minovex.bussiness.common.timestamp.UserTimestamp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * 清理本地不再需要的涂色图片文件
 */
object DataClearUtils {
    /**
     * The stored day is written only after both passes return, and -1 means no clear has been
     * recorded. Example: dayIndex 10 with cleanIndex 3 gives 10-3=7, so it runs; cleanIndex 4
     * gives 6, so it skips.
     */
    fun clearData(context: Context, debug: Boolean) {
        GlobalScope.launch {
            //七天以上进行图片清除
            val dayIndex: Int = UserTimestamp.getDaysSinceFirstOpen()
            val cleanIndex = PrefsStore.getInt("last_clear_day_key", -1)
            if (cleanIndex == -1 || dayIndex - cleanIndex >= 7 || debug) {
                clearUnStartInfo()
                clearUnUseInfo(context,debug)
                PrefsStore.putInt("last_clear_day_key", dayIndex)
            }
        }
    }

    // 删除根目录下不在已开始列表中、也不是保留目录的文件
    private suspend fun clearUnStartInfo(): Unit = withContext(Dispatchers.IO) {
        // Root entries are matched by their file name against these IDs. An exception while
        // listing or deleting is swallowed and ends the rest of this pass.
        val startedIds =   AppDatabaseHolder.instance.database.getFriendDao().getStartedIds()
        ColorFlowFiles.getRootDir().takeIf { it.isDirectory }?.also { rootDir->
            try {
                rootDir.listFiles { dir, name ->
                     !startedIds.contains(name)
                        && name!="video" && name !="music" && name != "skin"
                        && name!="topic" && name != "color_temp"
                }?.forEach {
                    Log.error("DATA_CLEAR", it.name)
                    FileUtils.deleteFile(it)
                }
            }catch (_:Exception){

            }
        }
    }

    private suspend fun clearUnUseInfo(context: Context,debug: Boolean): Unit = withContext(Dispatchers.IO) {
        // Only started pictures that still have local files count toward the threshold and can be
        // trimmed.
        val imgEntities = AppDatabaseHolder.instance.database.getFriendDao().getStarted()
            .filter { ColorSourceLoadHelper.hasLocalFiles(it.id) }
        Log.error("DATA_CLEAR", "total size -->" + imgEntities.size)
        //达到280个时只保留最后200个图文件夹
        if (imgEntities.size < if (debug)5 else 280) {
            return@withContext
        }
        var cleanFileCount = 0
        var cleanPaintCount = 0
        try {
            AutoCleanAct().setActName("began")
                .setAvailableStorage("${MemoryInfo.getAvailableStorage(context) / 1024 / 1024f}M")
                .setCleanFileCount(-1).setCleanPaintCount(-1).send()
            for (i in imgEntities.indices) {
                // Entries are processed from index 0 up to size-201 (size-3 in debug), which keeps
                // the last 200 (or 2) in the DAO's order. Example: 300 entries process indices
                // 0..99 and keep 100..299.
                if (i > imgEntities.size - (if (debug)2 else 200) - 1) break
                val imgDetailEntity = imgEntities[i]
                // This count includes entries whose folder turns out not to exist.
                cleanPaintCount++
                val dir = ColorFlowFiles.getColorDirCreated(imgDetailEntity.id);
                if (!(dir.exists() && dir.isDirectory)) {
                    continue
                }
                // A finished picture (progress at least 100 and a non-empty compete_url) loses its
                // whole folder. An unfinished one keeps its folder and any file whose name
                // contains "thumb".
                val isFinished = imgDetailEntity.progress >= 100f && !imgDetailEntity.compete_url.isNullOrEmpty()
                val files:Array<out File>? = if (isFinished) {
                    dir.listFiles()
                } else dir.listFiles { _, name ->
                    !name.contains("thumb")
                }
                files?.forEach { pic ->
                    cleanFileCount++
                    Log.error("DATA_CLEAR", pic.name)
                    FileUtils.deleteFile(pic)
                }
                if (isFinished) FileUtils.deleteFile(dir)
            }
            if (RootApplication.foreground != null) {
                EventBus.getDefault().post(ClearDataEvent())
            }
            AutoCleanAct().setActName("succeeded")
                .setAvailableStorage("${MemoryInfo.getAvailableStorage(context) / 1024 / 1024f}M")
                .setCleanFileCount(cleanFileCount).setCleanPaintCount(cleanPaintCount).send()
        } catch (e: Exception) {
            AutoCleanAct().setActName("failed")
                .setAvailableStorage("${MemoryInfo.getAvailableStorage(context) / 1024 / 1024f}M")
                .setCleanFileCount(cleanFileCount).setCleanPaintCount(cleanPaintCount).send()
        }
    }

}
