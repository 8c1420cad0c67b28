/*
 * Reports test-painting actions to a remote endpoint at most once per action and picture id. Each
 * attempt is stored through the shop DAO with status 2 on success or 1 on failure. `sendAction`
 * runs on the global scope's IO dispatcher and serializes the existence check, upload and insert
 * under one mutex. `put2Remote` sends the JSON body and records analytics steps around it.
 * `syncCheckFailedEvent` retries pending rows younger than a day and deletes older ones.
 */
package app.testpic.event

import android.os.Bundle
import app.analytics2.AnalyzeInit
import app.database.AppDatabaseHolder
import app.event.BaseEvent
import app.extensions.send
import app.image3.AppScopes
import com.google.gson.JsonObject
import com.minovex.bussiness.NetService
import com.minovex.bussiness.library.test_paint.TestPicEventEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TestPicEventReporter {

    /**
     * Without this lock, two quick calls for the same id could both find no row and both report.
     */
    private val sendMutex = Mutex()

    /**
     * `cost` is milliseconds elapsed since `startTime` truncated to Int, and 0 when `startTime` is
     * null.
     */
    private fun reportAction(
        id: String?,
        actionType: String?,
        createTime: Long,
        retryEvent: Boolean,
        country: String?,
        step: String?,
        startTime: Long?
    ) {
        val baseEventBuilder = BaseEvent.Builder("pic_core_remote")
        val bundle = Bundle()
        bundle.putString("paint_id", id)
        bundle.putString("actionType", actionType)
        bundle.putString("country", country)
        bundle.putString("step", step)
        bundle.putInt(
            "cost",
            startTime?.let { (System.currentTimeMillis() - it).toInt() } ?: 0
        )
        bundle.putString("timestamp", createTime.toString())
        bundle.putString("retry", if (retryEvent) "true" else "false")
        val event = baseEventBuilder.setParams(bundle).build()
        event.send()
    }

    private suspend fun put2Remote(
        id: String?,
        actionType: String?,
        createTime: Long,
        retryEvent: Boolean
    ): Boolean {

        val country = AnalyzeInit.getCountry2()
        // `startTime` is taken before the body is built, so the cost covers building the body and
        // the network call.
        val startTime = System.currentTimeMillis()

        var jsonObject: JsonObject? = null
        try {
            jsonObject = JsonObject()
            jsonObject.addProperty("paint_id", id)
            jsonObject.addProperty("event_type", actionType)
            // Callers pass `createTime` already divided by 1000, so this timestamp is in seconds.
            jsonObject.addProperty("event_timestamp", createTime)
        } catch (e: Exception) {
            e.printStackTrace()
            reportAction(id, actionType, createTime, retryEvent, country, "error", startTime)
            return false
        }
        try {
            // The start step passes a null `startTime`, so its cost is always 0.
            reportAction(id, actionType, createTime, retryEvent, country, "start", null)
        } catch (e: Exception) {
            e.printStackTrace()
            reportAction(id, actionType, createTime, retryEvent, country, "error", startTime)
            return false
        }
        try {
            // A null `actionType` is sent as an empty string, and success needs both a non-null
            // body and `success()` to be true.
            val body = NetService.service.putTestPaintEvent(jsonObject, country, actionType.orEmpty())
            val result = body != null && body.success()
            reportAction(
                id, actionType, createTime, retryEvent, country,
                if (result) "success" else "error", startTime
            )
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            reportAction(id, actionType, createTime, retryEvent, country, "error", startTime)
            return false
        }
    }

    private fun sendAction(picId: String?, action: String) {
        picId
            ?.let {
                AppScopes.globalScope.launch(Dispatchers.IO) {
                    sendMutex.withLock {
                    val exists = AppDatabaseHolder.instance
                        .database.getShopDao()
                        .findByActionAndId(action, picId) != null
                    if (exists) {
                        // `withLock` is inline and releases the lock in a finally block, so
                        // returning from the launch here still unlocks.
                        return@launch
                    }

                    // The stored row keeps milliseconds, while the remote call gets seconds; 12345
                    // ms is sent as 12.
                    val createTime = System.currentTimeMillis()
                    val result =
                        put2Remote(picId, action, createTime / 1000, false)

                    // status 2: reported, status 1: report failed
                    val entity = TestPicEventEntity(
                        createTime = createTime,
                        id = picId,
                        actionType = action,
                        status = if (result) 2 else 1
                    )
                    // A row is inserted for both outcomes, so the existence check above blocks any
                    // later send for the same action and id.
                    AppDatabaseHolder.instance
                        .database.getShopDao()
                        .insert(entity)
                    }
                }
            }
    }

    /**
     * A null `picId` sends nothing.
     */
    fun reportShow(picId: String?) {
        sendAction(picId, "show")
    }

    /**
     * This runs without `sendMutex`, so it can overlap with a `sendAction` in progress.
     */
    suspend fun syncCheckFailedEvent() {
        val result = AppDatabaseHolder.instance.database.getShopDao().getPendingEvents() ?: return
        val currentTime = System.currentTimeMillis()
        result.forEach { item ->
            // events younger than a day are retried, older ones are dropped
            if (currentTime - item.createTime < 86400L * 1000) {
                // sync
                val actionResult =
                    put2Remote(
                        item.id,
                        item.actionType,
                        item.createTime / 1000,
                        true
                    )
                // On failure the row is left untouched, so later syncs keep retrying it until it
                // is a day old.
                if (actionResult) {
                    item.status = 2
                    AppDatabaseHolder.instance.database.getShopDao().insert(item)
                }
            } else {
                // Expired rows are deleted by their creation time rather than by id.
                AppDatabaseHolder.instance
                    .database.getShopDao()
                    .deleteByCreateTime(item.createTime)
            }
        }
    }
}
