/*
 * Turns each finished picture into analytics events, gated by how many days have passed since the
 * user first opened the app. sendPicEvent is the only public entry. It reads the finished-picture
 * count plus one on the calling thread. Then, on the IO scope, it advances a per-day counter and
 * passes the count and day to sendColorDayEvents, sendCountEvents and sendGrtEvents in that order.
 * PrefsStore holds the state that must outlast the process: the last day counted, the number of
 * distinct days with a finished picture, the last count checked for checkpoints, and one-time
 * flags.
 */
package app.beltavo

import com.minovex.App
import com.minovex.bussiness.common.timestamp.UserTimestamp
import app.achievement2.AchievementTypes.AchievementBehaviorManager
import app.event.BaseEvent
import app.event.GrtPic100025d
import app.event.GrtPic10010dEvent
import app.event.GrtPic107dEvent
import app.event.GrtPic10D7Event
import app.event.GrtPic10D7OrPd8d14Event
import app.event.GrtPic153dEvent
import app.event.GrtPic15D7Event
import app.event.GrtPic15EveryEvent
import app.event.GrtPic200d12
import app.event.GrtPic20d7
import app.event.GrtPic300d14
import app.event.GrtPic30Day7
import app.event.GrtPic30d5
import app.event.GrtPicCount30d7
import app.event.GrtPic50017dEvent
import app.event.GrtPic507dEvent
import app.event.GrtPic6d3Event
import app.event.GrtPic6d3UsEvent
import app.event.GrtPic70020dEvent
import app.event.GrtPic757dEvent
import app.event.GrtPic80d90Every
import app.event.GrtPicday6d7Us
import app.extensions.send
import app.image3.AppScopes
import app.log.Log
import app.storage.ChannelInfo
import app.storage.PrefsStore
import kotlinx.coroutines.launch
import java.util.Locale

object ColorEventManager {
    private val grtCheckpoints = intArrayOf()
    /**
     * Computed once on first use, so a SIM change later in the same process is not seen. It is
     * true only when the lowercased SIM country is an empty string.
     */
    private val simCountryEmpty: Boolean by lazy {
        ChannelInfo.getSimCountry(App.application).lowercase(Locale.ROOT) == ""
    }
    private fun isSimCountryEmpty(): Boolean = simCountryEmpty

    private fun isPopupShown(key: String): Boolean = PrefsStore.getBoolean(key, false)

    /**
     * Sends one event per checkpoint crossed since the last call, named by the checkpoint number.
     * For example, with 10 stored and picCount 12, checkpoints 11 and 12 would qualify. Storing
     * picCount afterwards keeps a checkpoint from being sent twice.
     */
    private fun sendGrtEvents(picCount: Int) {
        val lastChecked = PrefsStore.getInt("grt_last_checked_count", 0)
        grtCheckpoints.filter { it in (lastChecked + 1)..picCount }.forEach { cp ->
            BaseEvent.Builder("$cp").build().send()
        }
        PrefsStore.putInt("grt_last_checked_count", picCount)
    }

    /**
     * colorDay counts distinct days with a finished picture, while userDayCount counts days since
     * first open. The second event is guarded by a stored flag that is set before sending, so it
     * fires at most once.
     */
    private fun sendColorDayEvents(colorDay: Int, userDayCount: Int, isUsLocal: Boolean) {
        if (userDayCount < 7 && colorDay == 6 && isUsLocal) {
            GrtPicday6d7Us().setCount(colorDay).send()
        }
        if (colorDay == 8 && userDayCount < 14 && !isPopupShown("")) {
            markPopupShown("")
            GrtPic10D7OrPd8d14Event().setCount(colorDay).send()
        }
    }

    /**
     * The blocks are independent, so one count can fire several events. Count 10 on day 5 sends
     * GrtPic10D7Event, then the one-time event if its flag is unset, then GrtPic107dEvent.
     */
    private fun sendCountEvents(count: Int, userDayCount: Int) {
        if (userDayCount < 9) {
            if (count == 15) GrtPic15D7Event().setCount(count).send()
            if (count > 0 && count % 15 == 0) GrtPic15EveryEvent().setCount(count).send()
            when (count) {
                10 -> GrtPic10D7Event().setCount(count).send()
                20 -> GrtPic20d7().setCount(count).send()
                30 -> GrtPicCount30d7().setCount(count).send()
            }
        }
        if (userDayCount < 7) {
            if (userDayCount <= 2 && count == 6) {
                // Both events fire when the SIM country is empty; otherwise only GrtPic6d3Event
                // fires.
                if (isSimCountryEmpty()) GrtPic6d3UsEvent().setCount(count).send()
                GrtPic6d3Event().setCount(count).send()
            }
            if (count == 10 && !isPopupShown("")) {
                markPopupShown("")
                GrtPic10D7OrPd8d14Event().setCount(count).send()
            }
        }
        // Fires on every multiple of 80, such as 80, 160 and 240, while the user is under 90 days.
        if (userDayCount < 90 && count % 80 == 0) {
            GrtPic80d90Every().setCount(count).send()
        }

        // Rows have distinct counts, so at most one milestone event matches per call.
        val grtEvent: BaseEvent? = when {
            count == 15  && userDayCount <= 3  -> GrtPic153dEvent()
            count == 30  && userDayCount <= 5  -> GrtPic30d5()
            count == 50  && userDayCount <= 7  -> GrtPic507dEvent()
            count == 75  && userDayCount <= 7  -> GrtPic757dEvent()
            count == 100 && userDayCount <= 10 -> GrtPic10010dEvent()
            count == 200 && userDayCount <= 12 -> GrtPic200d12()
            count == 300 && userDayCount <= 14 -> GrtPic300d14()
            count == 500 && userDayCount <= 17 -> GrtPic50017dEvent()
            count == 700 && userDayCount <= 20 -> GrtPic70020dEvent()
            count == 1000 && userDayCount <= 25 -> GrtPic100025d()
            else -> null
        }
        grtEvent?.send()

        if (count == 10 && userDayCount <= 7) GrtPic107dEvent().send()
        if (count == 30 && userDayCount <= 7) GrtPic30Day7().send()
    }

    private fun markPopupShown(key: String) {
        PrefsStore.putBoolean(key, true)
    }

    fun sendPicEvent() {
        val ads = AppScopes.ioScope
        // Read on the calling thread before the coroutine starts.
        val picCount = AchievementBehaviorManager.getCount("PIC_FINISHED") + 1
        ads.launch {
            val userDayCount = UserTimestamp.daysSinceFirstOpen
            Log.error("ColorEventManager", "complete_pic", picCount)
            val lastCompletePicDay = PrefsStore.getInt("last_complete_pic_day", -1)
            var colorDay = PrefsStore.getInt("color_pic_day", 0)
            // Advances colorDay only on the first finished picture of a newer day. With 3 stored
            // and userDayCount 5, it increments and stores 5, and a second picture on day 5 skips
            // this block. The -1 default makes the very first picture count.
            if (lastCompletePicDay < userDayCount) {
                colorDay++
                Log.error("ColorEventManager", "color_pic_day", colorDay)
                PrefsStore.putInt("last_complete_pic_day", userDayCount)
                PrefsStore.putInt("color_pic_day", colorDay)
                sendColorDayEvents(colorDay, userDayCount, isSimCountryEmpty())
            }
            sendCountEvents(picCount, userDayCount)
            sendGrtEvents(picCount)
        }
    }
}
