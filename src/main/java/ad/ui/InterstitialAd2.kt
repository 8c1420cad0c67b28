/*
 * Decides whether an interstitial may show by layering ABTestManager2 config over the AdPlacement
 * base. shouldShow runs its gates in order: the ad-removal purchase, an ad already on screen, the
 * per-source enable day, a first-day picture-count gate, the cooldown since the last close and the
 * minimum use time. Only then does it report and call tryShow. Timing state lives in the companion
 * object, so every instance, SplashAd included, shares one showing flag, one last-close time and
 * one use-time clock. The day-keyed configs are parsed once into SparseIntArray caches, which the
 * config getters clear before re-reading.
 */
package ad.ui

import app.abtest.ABTestManager2
import ad.AdGrtAnalyzer
import aderror.AdError2
import android.text.TextUtils
import android.util.SparseIntArray
import app.beltavo.BeltaVoMediator
import app.log.Log
import app.util2.lazyValue
import com.minovex.bussiness.common.timestamp.UserTimestamp
import purchase.PurchaseHelper

open class InterstitialAd2 constructor(placementID: String?, adFrom: String?, private val onADClose: (() -> Unit)?) :
    AdPlacement(placementID, adFrom) {

    val isShowing: Boolean
        get() = interstitialShowing


    override fun onAdClosed(platform: String?) {
        super.onAdClosed(platform)
        // Closing starts the cooldown window that isInIntervalCooldown measures.
        lastShowTime = System.currentTimeMillis()
        interstitialShowing = false
        onADClose?.invoke()
    }


    override fun onAdShown(platform: String?) {
        super.onAdShown(platform)
        interstitialShowing = true
    }

    override fun onAdFailed(platform: String?, adError: AdError2?) {
        super.onAdFailed(platform, adError)
        interstitialShowing = false
    }

    open fun reportShow() {
        reportEvent("interstitial")
    }

    fun showIfReady(source: String): Boolean {
        if (shouldShow(source)) {
            AdGrtAnalyzer.onInterShown()
            // This runs only after shouldShow passed, and shouldShow has already called reportShow
            // and tryShow(true).
            super.show()
            return true
        }
        return false
    }

    fun showAndFinish(source: String){
        // Skips every shouldShow gate, including the purchase and already-showing checks.
        AdGrtAnalyzer.onInterShown()
        super.show()
    }


    fun shouldShow(source: String): Boolean {
        if (PurchaseHelper.getInstance().hasRemoveAd()) {
            return false
        }
        if (interstitialShowing){
            return  false
        }

        if (!isPlaceEnabled(source)){
            return  false
        }

        if(UserTimestamp.getDaysSinceFirstOpen() == 0){
            val pictureCount = BeltaVoMediator.getCompleteCount()
            val start_pic = ABTestManager2.getInt("inter_start_pic")

            // On the first day with start_pic 3, two completed pictures block any source. Exactly
            // three block only finish and playpage, and four pass.
            if(pictureCount <= start_pic){
                if(source == "finish" || source == "playpage" || pictureCount != start_pic){
                    return  false
                }
            }
        }
        if (isInIntervalCooldown()) {
            return false
        }
        if (!isUseTimeEnough()) {
            return false
        }
        // The event is reported before tryShow, whatever tryShow returns.
        reportShow()
        if (tryShow(true)) {
            return true
        }
        return false
    }

    private val intervalsMap: Lazy<SparseIntArray> = lazyValue {
        SparseIntArray()
    }
    private val startTimesMap: Lazy<SparseIntArray> = lazyValue {
        SparseIntArray()
    }

    private val startTimes: SparseIntArray
        get() = startTimesMap.value
    private val startTimeConfig: String
        get() {
            // Clearing the cache here forces the next getStartTimeMinutes call to parse again.
            startTimes.clear()
            return ABTestManager2.getStringOrEmpty("inter_start_time")
        }

    private fun getStartTimeMinutes(value: String?): Int {



        try {
            if (startTimes.size() == 0) {
                if (value == null || value.isEmpty()) {
                    return 0
                }
                // The format is comma-separated day:minutes pairs keyed by days since first open,
                // e.g. "0:2,3:5"; a bare "30" becomes "0:30".
                var ts: List<String> = value.split(",")
                if (value.contains(":").not()) {
                    // A value without a day prefix applies from day 0
                    ts = ("0:" + value).split(",")
                }
                if (ts.isEmpty()) {
                    return getIntervalSeconds(startTimeConfig)
                }
                // Pairs go into a local map first, so a toInt failure leaves startTimes empty and
                // the next call parses again. In that case the catch returns 0.
                val startTimeMap = SparseIntArray()
                for (timeConfig in ts) {
                    if (timeConfig.isNotEmpty()) {
                        val kv = timeConfig.split(":")
                        if (kv.size > 1) {
                            val day = kv[0].trim().toInt()
                            val startTime = kv[1].trim().toInt()
                            startTimeMap.put(day, startTime)
                        }
                    }
                }
                val keys: MutableList<Int> = mutableListOf()
                for (i in 0 until startTimeMap.size()) {
                    keys.add(startTimeMap.keyAt(i))
                }
                keys.sort()
                keys.forEach { startTimes.put(it, startTimeMap[it]) }
            }

            if (startTimes.size() != 0) {
                val day = UserTimestamp.getDaysSinceFirstOpen()
                // Scanning keys from the highest down returns the value for the largest day not
                // above today. With "0:2,3:5", day 1 gives 2 minutes and day 4 gives 5; a day
                // below every key gives 0.
                for (i in (startTimes.size() - 1) downTo 0) {
                    val key = startTimes.keyAt(i)
                    if (day >= key) {
                        return startTimes[key]
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    private fun isInIntervalCooldown(): Boolean {
        val now = System.currentTimeMillis()
        // intervalTime is in seconds. While lastShowTime is still 0, no cooldown applies.
        return now - lastShowTime < intervalTime * 1000
    }

    private fun isUseTimeEnough(): Boolean {
        val startTime = getStartTimeMinutes(ABTestManager2.getString("inter_start_time"))
        // Adds the current session time to earlier sessions, in milliseconds. This relies on
        // resetTimers or restartTimer having set appStartTime.
        val useTime = System.currentTimeMillis() - appStartTime + accumulatedUseTime
        Log.info("[adui] ", "app use time: $useTime  intervalTime: $startTime min")

        return useTime >= startTime * 60 * 1000
    }


    private val intervalTime: Int
        get() {
            return try {
                // On a parse failure this falls back to intervalConfig, whose getter clears any
                // entries stored before the failure and reads the same key through
                // getStringOrEmpty.
                getIntervalSeconds(ABTestManager2.getString("inter_interval_time"))
            } catch (e: Throwable) {
                getIntervalSeconds(intervalConfig)
            }
        }

    private fun isPlaceEnabled(source: String): Boolean {
        // The config is semicolon-separated place:day items. The first item whose text contains
        // source and has a colon decides; "home:0;finish:2" with source finish on day 1 gives
        // false. Containment is a substring match. A null config or no match disables the place,
        // while a parse error enables it.
        val str = ABTestManager2.getString("inter_ad_place") ?: return false
        return try{
            val array: List<String> = str.split(";")
            val day = UserTimestamp.getDaysSinceFirstOpen()
            for (item in array) {
                if (TextUtils.isEmpty(item)) continue
                if (item.contains(source)) {
                    val kv: List<String> = item.split(":")
                    if (kv.size > 1) {
                        val config = kv[1]
                        val openDay = config.toInt()
                        if (day >= openDay) {
                            return true
                        } else {
                            return false
                        }
                    }
                }
            }
            return false
        }catch (e: Exception){
            e.printStackTrace()
            true
        }
    }

    private fun getIntervalSeconds(value: String?): Int {


        // Unlike getStartTimeMinutes, entries go straight into the cache and parse errors
        // propagate to intervalTime.
        if (intervals.size() == 0) {
            if (value == null || value.isEmpty()) {
                return 0
            }
            var ts: List<String> =
                value.split(",")
            if (value.contains(":").not()) {
                // A value without a day prefix applies from day 0
                ts = (("0:$value")).split(",")
            }
            if (ts.isEmpty()) {
                return getIntervalSeconds(intervalConfig)
            }

            for (timeConfig in ts) {
                if (timeConfig.isNotEmpty()) {
                    val kv: List<String> =
                        timeConfig.split(":")
                    if (kv.size > 1) {
                        val day = kv[0].trim().toInt()
                        val interval = kv[1].trim().toInt()
                        intervals.put(day, interval)
                    }
                }
            }
        }

        // If no entry parsed, or today is before every key, there is no interval.
        if (intervals.size() == 0) return 0
        val day = UserTimestamp.getDaysSinceFirstOpen()
        for (i in (intervals.size() - 1) downTo 0) {
            val key = intervals.keyAt(i)
            if (day >= key) {
                return intervals[key]
            }
        }
        return 0
    }


    private val intervals: SparseIntArray
        get() {
            return intervalsMap.value
        }

    private val intervalConfig: String
        get() {
            intervals.clear()
            return ABTestManager2.getStringOrEmpty("inter_interval_time")
        }


    companion object {
        /**
         * These are shared by all instances: lastShowTime is set on close, and interstitialShowing
         * follows the shown, closed and failed callbacks.
         */
        private var lastShowTime: Long = 0
        private var appStartTime: Long = 0
        private var interstitialShowing: Boolean = false
        private var accumulatedUseTime: Long = 0

        fun isInterstitialShowing(): Boolean {
            return interstitialShowing
        }

        fun accumulateUseTime() {
            // This does not move appStartTime, so restartTimer must run before the next
            // accumulateUseTime or the same span is counted twice.
            accumulatedUseTime = accumulatedUseTime + (System.currentTimeMillis() - appStartTime)
        }

        fun resetTimers() {
            accumulatedUseTime = 0
            appStartTime = System.currentTimeMillis()
        }

        fun restartTimer() {
            appStartTime = System.currentTimeMillis()
        }

    }
}
