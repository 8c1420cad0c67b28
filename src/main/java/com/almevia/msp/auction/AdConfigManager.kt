/*
 * Holds per-placement ad configuration and resolves each placement in a fixed order: an externally
 * supplied override first, then the config last synced from the remote server, then a built-in
 * default. initialize must run first. It sets the application context, loads the config saved in a
 * private file, and launches a background fetch. On success, that fetch parses the server's config
 * JSON, writes it back to the file and replaces the cached copy. The same fetch also decides, by
 * random draw against server-supplied rates, whether MES and ad_bid_lost events are logged; until
 * a fetch succeeds, both flags stay false.
 */
package com.almevia.msp.auction

import android.content.Context
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.AdRequest
import com.almevia.msp.util.Logger
import com.almevia.msp.util.UserId
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object AdConfigManager {
    /**
     * Set only by initialize; loading, saving and fetching all read it, so they depend on
     * initialize having run.
     */
    private lateinit var appContext: Context
    private const val configFileName = "msp_ad_config.json"
    /**
     * Volatile because the background fetch writes it while getAdConfig and placementIds read it
     * from other threads; stays null until the local file or a server response parses.
     */
    @Volatile private var cachedAdConfig: AdConfig? = null

    // Retrofit instance
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://config-platform.example/")
            .addConverterFactory(GsonConverterFactory.create()) // Gson converter for parsing JSON
            .build()
    }

    // AdConfigApi instance
    private val api: AdConfigApi by lazy {
        retrofit.create(AdConfigApi::class.java)
    }
    /**
     * Lenient parsing is shared by the local file, the server payload and external overrides.
     */
    private val jsonParser = Json { isLenient = true}

    // external ad config store map
    private val externalAdConfigs: MutableMap<String, Placement> = mutableMapOf()

    // MES log, randomly generate value at startup
    @Volatile private var _shouldLogMESEvent: Boolean = false
    // Bid lost log, randomly generate value at startup
    @Volatile private var _shouldLogAdBidLostEvent: Boolean = false

    /**
     * Returns true with probability equal to the ad_bid_lost rate: a rate of 0.1 logs on roughly
     * one fetch in ten, 0 never logs and 1 always logs, since nextDouble falls in [0, 1).
     */
    private fun calculateShouldLogAdBidLostEvent(eventSamplingRate: EventSamplingRate): Boolean {
        Logger.info("Calculate Should log ad_bid_lost event. eventSamplingRate: $eventSamplingRate")
        val randomDouble = Random.nextDouble()
        return randomDouble < eventSamplingRate.ad_bid_lost
    }

    /**
     * A cached user id found in the whitelist forces logging regardless of the rate; otherwise it
     * uses the same random draw as for bid-lost events.
     */
    private fun calculateShouldLogMESEvent(logConfig: LogConfig): Boolean {
        Logger.info("Calculate Should log MES event. logConfig: $logConfig")
        // 如果userId存在，并且在whitelist中就log
        UserId.getCachedUserId()?.let {
            if (logConfig.msp_id_whitelist.contains(it.toString())) {
                return true
            }
        }

        val logSamplerate = logConfig.log_sample_rate

        // 生成一个随机的double
        val randomDouble = Random.nextDouble()
        return randomDouble < logSamplerate
    }
    /**
     * Fallback used when neither an override nor a cached entry matches: a placement with the
     * given id, 8000, and a single bidder "msp" that reuses the same id.
     */
    private fun defaultAdConfig(placementId: String): Placement {
        return Placement(placementId, 8000, listOf(
            BidderInfo(bidder="msp", placementId=placementId))
        )
    }
    /**
     * Only code 0 counts as success, and each of the three optional sections is then applied on
     * its own, so a null section leaves its previous value untouched. Any exception, including a
     * network failure, is logged and swallowed, leaving the cache and both flags as they were.
     */
    private suspend fun fetchAdConfigFromServer(appId: Int, orgId: Int, prebidApiKey: String) {
        withContext(Dispatchers.IO) {
            try {
                val request = AdConfigRequest(app_id=appId, org_id=orgId, token=prebidApiKey)

                val response = api.fetchAdConfig(request)

                if (response.code == 0) {
                    // Response is successful
                    val adConfigSettings = response.ad_config_settings
                    if (adConfigSettings != null) {
                        updateAdConfig(adConfigSettings)
                    } else {
                        Logger.error("Ad Config settings are null.")
                    }

                    val logConfig = response.log_config
                    if (logConfig != null) {
                        _shouldLogMESEvent = calculateShouldLogMESEvent(logConfig)
                        Logger.info("Should log MES event: ${_shouldLogMESEvent}")
                    }

                    val eventSampingRate = response.event_sampling_rate
                    if (eventSampingRate != null) {
                        _shouldLogAdBidLostEvent = calculateShouldLogAdBidLostEvent(eventSampingRate)
                        Logger.info("Should log ad_bid_lost event: ${_shouldLogAdBidLostEvent}")
                    }

                } else {
                    Logger.error("Failed to fetch ad config: ${response.message}")
                }
            } catch (e: Exception) {
                Logger.error("Exception occurred: ${e.message}")
            }
        }
    }

    /**
     * Returns null on any failure, including a file that does not exist yet, so the caller starts
     * with no cached config.
     */
    private fun loadConfigFromLocalStorage(): AdConfig? {
        return try {
            val jsonString = appContext.openFileInput(configFileName)
                .bufferedReader()
                .use { it.readText() }
            jsonParser.decodeFromString<AdConfig?>(jsonString)

        } catch (e: Exception) {
            null
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier file; exceptions propagate to updateAdConfig, which then
     * skips updating the cache.
     */
    private fun saveConfigToLocalStorage(adConfig: AdConfig) {
        Logger.verbose("Save ad config from server to local file: $adConfig")
        val jsonString = jsonParser.encodeToString(adConfig)
        appContext.openFileOutput(configFileName, Context.MODE_PRIVATE).use { outputStream ->
            outputStream.write(jsonString.toByteArray())
        }
    }

    /**
     * settings.ad_config is itself a JSON string decoded here. Because saving happens before
     * assignment, a failed write leaves the in-memory cache on the previous config.
     */
    private fun updateAdConfig(settings: AdConfigSettings) {
        try {
            Logger.verbose("Ad config returned from remote server: ${settings.ad_config}")
            val adConfig = jsonParser.decodeFromString<AdConfig>(settings.ad_config)
            saveConfigToLocalStorage(adConfig)
            cachedAdConfig = adConfig
        } catch (e: Exception) {
            Logger.error("Failed to parse and update ad config: ${e.message}")
        }
    }

    /**
     * Never returns null: it checks the override map, then the first cached server placement with
     * an exact id match, then defaultAdConfig.
     */
    fun getAdConfig(placementId: String): Placement {
        externalAdConfigs[placementId]?.let {
            Logger.verbose("Ad config returned from external cache: ${it}. MSP server config is ignored")
            // prioritize externally-provided configs
            return it
        }

        Logger.verbose("Ad config returned from server cache")
        val placement = cachedAdConfig?.placements?.find { it.placementId == placementId }
        return placement ?: defaultAdConfig(placementId)
    }

    /**
     * Keeps only ids starting with "android", ignoring case, so "Android_banner" stays and
     * "ios_banner" is dropped; returns an empty list when nothing is cached.
     */
    internal val placementIds: List<String> get() {
        val existing_placementIds = cachedAdConfig?.placements?.map{it.placementId}
        return existing_placementIds?.filter { it.startsWith("android", ignoreCase = true) } ?: emptyList()
    }

    val shouldLogAdBidLostEvent: Boolean get() {
        return _shouldLogAdBidLostEvent
    }

    val shouldLogMESEvent: Boolean get() {
        return _shouldLogMESEvent
    }
    /**
     * The local file is read synchronously so getAdConfig can use the saved config before the
     * remote fetch finishes; the fetch is launched on Main, and withContext moves the network call
     * to IO.
     */
    fun initialize(context: Context, initParams: InitializationParameters) {
        appContext = context.applicationContext
        cachedAdConfig = loadConfigFromLocalStorage()

        Logger.verbose("ad config loaded from local file: $cachedAdConfig")

        CoroutineScope(Dispatchers.Main).launch {
            Logger.info("sync ad config from remote server ...")
            fetchAdConfigFromServer(initParams.appId, initParams.orgId, initParams.prebidAPIKey)
        }
    }

    /**
     * Only a String under "msp_ad_config" is parsed. A later call for the same placement replaces
     * the earlier override, and unparsable JSON is logged while any previous entry is kept.
     */
    fun setExternalAdConfigFromAdRequest(placement: String, adRequest: AdRequest) {
        val externalAdConfigStr = adRequest.customParams["msp_ad_config"] as? String
        externalAdConfigStr?.let {
            try {
                val externalPlacement = jsonParser.decodeFromString<Placement>(it)
                externalAdConfigs[placement] = externalPlacement
                Logger.verbose("Set Ad config from external: $it")
            } catch (e: Exception) {
                Logger.error("Exception occurred when parse external Ad config: ${e.message}")
            }
        }

    }
}
