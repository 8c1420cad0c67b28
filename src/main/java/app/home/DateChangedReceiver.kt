/*
 * Reacts to the system date-change broadcast by running the daily resets in a fixed order:
 * UserTimestamp days, InterstitialAd2 timers, ColorCoreAnalyzer daily counts, DateChangeManager
 * listeners, AchManager daily state and PicComCountHelper's today count.
 */
package app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import ad.ui.InterstitialAd2
import app.achievement2.AchManager
import app.beltavo.ColorCoreAnalyzer
import app.beltavo.PicComCountHelper
import app.log.Log
import com.minovex.bussiness.common.timestamp.UserTimestamp

class DateChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.error("TimerBroadCast", intent?.action.toString())
        // Any other action is only logged and otherwise ignored.
        when (intent?.action) {
            Intent.ACTION_DATE_CHANGED -> {
                UserTimestamp.refreshAndReportDays()
                InterstitialAd2.resetTimers()
                ColorCoreAnalyzer.resetDailyCounts()
                DateChangeManager.notifyListeners()
                AchManager.resetDaily()
                PicComCountHelper.resetTodayCount()
            }
        }
    }

}
