/*
 * Analyze takes a map of af data, caches it in KvStore and applies it once per run: it saves the
 * campaign, derives a user campaign group tag from it, and stores all entries as JSON in mAfData.
 * init restores the saved campaign and any debug overrides, then launches two reports, one with
 * the given map and one without a map that falls back to the cached copy. mIgnoreAfCallback lets
 * only the first report that reaches the synchronized check apply its data. setDebugAfData clears
 * that flag so new debug data can apply again. buildCountryTagMap is a separate path that turns
 * the device country into three group tags through CountryGroups.
 */
package analyze

import android.annotation.SuppressLint
import android.content.Context
import app.util.json.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedHashMap
import java.util.Locale
import modules.AbTestModule
import modules.UserTagModule
import logging.Logger2
import storage.kv.KvStore
import timing.ClockOffset
import app.image3.AppScopes

object Analyze {

    private const val TAG = "Common_Analyze"

    /**
     * Saved under "pre_appsflyer_campaign"; init restores it and updateLocalCampaign overwrites
     * it.
     */
    private var mCampaign: String? = null
    // 用户广告投放组
    private var mUserCampaignGroup: String? = null
    // 国家分组
    private var mCountryGroup: String? = null
    private var mCountryGroupV2: String? = null
    /**
     * Written on the IO dispatcher inside a report coroutine and read from other threads; it holds
     * JSON shaped like {"allData":{...}}.
     */
    @Volatile
    private var mAfData: String? = null

    /**
     * 是否忽视AF回调,true则忽视，
     * 用于标记AF回调已经成功，并更新过，或者当前正在用本地缓存值更新
     * 防止多次更新
     */
    private var mIgnoreAfCallback = false

    // 缓存的af数据，
    private var mAfMap: Map<String, String>? = null

    //调试的数据
    private var mDebugAfData: Map<String, String>? = null

    private var debug: Boolean = false
    /**
     * Milliseconds a report waits between its two flag checks; 0 means no wait.
     */
    private var mDebugAfDelay: Long = 0

    /**
     * Restores the saved debug JSON and delay only while debug is set.
     */
    private fun loadDebugAfData() {
        if (@Suppress("KotlinConstantConditions") debug) {
            parseDebugAfData(
                KvStore.getStringOrDefault(
                    "debug_af_data",
                    ""
                )
            )
            mDebugAfDelay = KvStore.getLong("debug_af_delay", 0L)
        }
    }

    /**
     * 更新campaign，mUserCampaignGroup
     * @param map af的campaign值
     */
    private fun updateLocalCampaign(map: Map<String, String>?) {
        // A null map leaves the campaign as it is; a map without a "campaign" key saves and sets
        // null.
        map ?: return
        val campaign = map["campaign"]
        Logger2.debug(TAG, "update local campaign: $campaign")
        KvStore.putString("pre_appsflyer_campaign", campaign)
        mCampaign = campaign
    }

    /**
     * 解析af的keys/value
     * @param debugAFDataContent 调试用的数据
     */
    private fun parseDebugAfData(debugAFDataContent: String?) {
        // Null or empty input keeps the previous mDebugAfData, and so does a parse failure,
        // because the exception is swallowed.
        if (debugAFDataContent.isNullOrEmpty()) {
            return
        }
        try {
            mDebugAfData = GsonUtils.fromJsonTypeToken(
                debugAFDataContent,
                object : TypeToken<Map<String, String>>() {}
            )
        } catch (_: Throwable) {}
    }

    /**
     * 上报
     * @param map af上报的数据
     * @param from 调试日志来源
     */
    private fun reportAfData(
        map: Map<String, String>? = null,
        from: String
    ) {
        // Exceptions thrown in the launched coroutine are printed here instead of going to the
        // scope's default handling.
        val afHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }
        AppScopes.globalScope.launch(context = afHandler) {
            Logger2.debug(TAG, "init af info from: $from")

            // The cache is written before any flag check, so even a report that is later ignored
            // still updates what map-less reports read.
            if (map?.isNotEmpty() == true) {
                withContext(Dispatchers.IO) {
                    Logger2.debug(TAG, "update local af data: " + map.toString())
                    KvStore.putString("map_cache_key", Gson().toJson(map))
                }
            }
            if (@Suppress("KotlinConstantConditions") mIgnoreAfCallback) {
                Logger2.debug(TAG, "mIgnoreAfCallback 1")
                return@launch
            }
            if (mDebugAfDelay > 0) {
                delay(mDebugAfDelay)
            }
            // Checked again after the delay, because another report may have applied while this
            // one waited.
            if (@Suppress("KotlinConstantConditions") mIgnoreAfCallback) {
                Logger2.debug(TAG, "mIgnoreAfCallback 2")
                return@launch
            }
            var finalMap = map
            // 如果本地有缓存的值，就用本地值
            if (finalMap == null) {
                // A missing key or unparsable JSON gives null here, which ends the report at the
                // empty check below.
                finalMap = withContext(Dispatchers.IO) {
                    val objStr = KvStore.getString("map_cache_key") ?: return@withContext null
                    if (debug) Logger2.debug(TAG, "use locale cache af_data: ", objStr)
                    runCatching {
                        GsonUtils.fromJsonTypeToken(
                            objStr,
                            object : TypeToken<Map<String, String>>() {}
                        )
                    }.getOrNull()
                }
            }
            // Null and empty maps end here without setting the flag, so a later report can still
            // apply.
            if (finalMap?.isNotEmpty() != true) {
                Logger2.debug(TAG, "break: af_data is empty")
                return@launch
            }
            // Checked and set together before the remaining work, so only one report applies its
            // data even when another passed the checks above and then suspended on the cache read.
            val applies = synchronized(this@Analyze) {
                if (mIgnoreAfCallback) false else { mIgnoreAfCallback = true; true }
            }
            if (!applies) {
                Logger2.debug(TAG, "mIgnoreAfCallback 3")
                return@launch
            }
            mAfMap = finalMap
            Logger2.debug(TAG, "set af data to abtest、tag from: $from")
            updateLocalCampaign(finalMap)
            // Called with no argument, so it uses the mCampaign value that updateLocalCampaign has
            // just set.
            setUserCampaignGroup()
            val afMap: MutableMap<String, Any?> = LinkedHashMap()
            val allData: MutableMap<String, String?> = LinkedHashMap()
            // Entries with a null key or value are skipped. For example, {"campaign":"a_tagB_1"}
            // gives mAfData = {"allData":{"campaign":"a_tagB_1"}}.
            for (entry in finalMap.entries) {
                if (entry.value == null || entry.key == null) {
                    continue
                }
                allData[entry.key] = entry.value
            }
            afMap["allData"] = allData
            withContext(Dispatchers.IO) {
                Logger2.debug(TAG, "fetch af_data")
                mAfData = GsonUtils.toJson(afMap)
                Logger2.debug(TAG, "fetch af_data end data: $mAfData")
            }
            // Runs once for each applied report, after mAfData is set.
            ClockOffset.sync()
        }
    }

    /**
     * 解析campaign中的分组，设置为用户标签
     */
    @SuppressLint("CheckResult")
    private fun setUserCampaignGroup(campaign: String? = null) {
        try {
            // An empty argument falls back to the stored campaign; a blank result returns with
            // nothing changed.
            val effective =
                if (campaign.isNullOrEmpty()) mCampaign else campaign
            if (effective == null || effective.trim().isEmpty()) {
                return
            }
            // Only the second piece is used, even when "_tag" occurs more than once. For example,
            // "spring_tagB2_v1" splits into ["spring", "B2_v1"], which gives group "B2". A
            // campaign without "_tag" keeps the previous group.
            val splits = effective.split("_tag")
            if (splits.size >= 2) {
                val group = splits[1].split("_")[0]
                Logger2.debug(TAG, "set user_campaign_group: $group")
                mUserCampaignGroup = group

                UserTagModule.setTag("user_campaign_group", group)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * KvStore.init must run before the other calls here and before setDebugAfData, since they all
     * read or write KvStore.
     */
    fun init(isDebug: Boolean, context: Context, map: Map<String, String>?) {
        KvStore.init(context)
        mCampaign = KvStore.getString("pre_appsflyer_campaign")
        loadDebugAfData()
        val execDebugMap: Map<String, String>
        // In debug mode, entries from the debug data replace entries of the same key from the
        // given map.
        if (isDebug) {
            Logger2.info(TAG, "force set af data")
            val debugMap = LinkedHashMap<String, String>()
            debugMap.putAll(map ?: LinkedHashMap())
            if (mDebugAfData != null) {
                debugMap.putAll(mDebugAfData!!)
            }
            execDebugMap = debugMap
        } else {
            execDebugMap = map ?: LinkedHashMap()
        }
        if (isDebug) {
            Logger2.debug(TAG, "af remote success really data: ", map)
            Logger2.debug(TAG, "af remote success debug data: ", execDebugMap)
        }
        // Both reports run asynchronously. This one uses the given map, or the merged map in debug
        // mode. The next one has no map and relies on the cache.
        reportAfData(execDebugMap as MutableMap<String, String>, "AF callback")
        Logger2.debug(TAG, "init analyze sdk")
        reportAfData(from = "initAnalyze")
    }

    fun buildCountryTagMap(context: Context): Map<String, String> {
        val tagMap: MutableMap<String, String> = LinkedHashMap()
        Logger2.debug(TAG, "init tag sdk")
        val country = AbTestModule.getCountry3(context)
        // Uppercased with Locale.ROOT, because every lookup is an exact, case-sensitive match
        // against the table codes. For example, "br" becomes "BR", which gives "arab_sa", "brazil"
        // and "arab_sa".
        val countryInt = country.uppercase(Locale.ROOT)
        val countryGroup = CountryGroups.getCountryGroup(countryInt)
        val countryGroupV2 = CountryGroups.getCountryGroupV2(countryInt)
        val analyticsGroup = CountryGroups.getAnalyticsCountryGroup(countryInt)
        // Keeps the groups as a side effect; the returned map is left for the caller to use.
        mCountryGroup = countryGroup
        mCountryGroupV2 = countryGroupV2
        Logger2.info(
            "intTag", "country: $countryInt  countryGroup: $countryGroup countryGroupV2: $countryGroupV2  analyticsCountryGroup: $analyticsGroup"
        )
        tagMap["user_country_group"] = countryGroup
        tagMap["user_country_group_v2"] = countryGroupV2
        tagMap["analytics_user_country_group"] = analyticsGroup
        return tagMap
    }

    fun setDebugAfData(afData: String?, delay: Long) {
        // The delay changes in memory on every call but is saved only when the debug data differs
        // from the stored value.
        mDebugAfDelay = delay
        if (KvStore.getStringOrDefault("debug_af_data", "") != afData) {
            parseDebugAfData(afData)
            KvStore.putLong("debug_af_delay", delay)
            KvStore.putString("debug_af_data", afData)
            // This re-applies only if a report had already applied. If afData was empty,
            // parseDebugAfData keeps the old debug map, and a null map makes the report fall back
            // to the cache.
            if (mIgnoreAfCallback) {
                mIgnoreAfCallback = false
                reportAfData(mDebugAfData, "setDebugCampaign")
            }
        }
    }
}
