/*
 * Sets up the mediation SDK and holds its shared state. init reads org, app and ppid from the
 * InitializationParameters and asks the adapter provider, which must be set beforehand, for one
 * adapter per AdNetwork. It starts each adapter and reports to the caller once every created
 * adapter has called back, or at once if there are none. A background coroutine then sends an
 * SDK-init event with timings through the MES tracker. As a process lifecycle observer it sends
 * foreground, background and first-launch signals, and it caches ad requests by id so a bid loss
 * can be reported without an ad instance.
 */
package com.almevia.msp

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.data.MesUserSignalEvent
import com.almevia.mes.android.data.UserSignalType
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.adapter.AdapterInitListener
import com.almevia.msp.adapter.AdapterInitStatus
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.MSPAd
import com.almevia.msp.api.MSPInitListener
import com.almevia.msp.api.MSPInitStatus
import com.almevia.msp.auction.AdConfigManager
import com.almevia.msp.auction.BidderProvider
import com.almevia.msp.debug.DebugActivity
import com.almevia.msp.util.AdIdRepo
import com.almevia.msp.util.Logger
import com.almevia.msp.util.MESAdRequest
import com.almevia.msp.util.MesTrackerExt
import com.almevia.msp.util.UserId
import com.almevia.msp.util.getAppSignal
import com.almevia.msp.util.getDeviceSignal
import com.almevia.msp.util.getMesTracker
import com.almevia.msp.util.getSDKSignal
import com.almevia.msp.util.isAppFirstLaunch
import com.almevia.msp.util.toMESAdRequest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MSPManager: DefaultLifecycleObserver {
    /**
     * Only init sets this, so onStart, onStop and setPpid read it directly; they run only after
     * init has registered the observer or stored initParams.
     */
    private lateinit var appContext: Context
    /**
     * Returns null before init instead of throwing, for callers that may run early.
     */
    internal val context: Context? get() = if (::appContext.isInitialized) appContext else null

    /**
     * org, app and ppid stay empty until init fills them; org and app come from the ids' toString.
     */
    private var org: String = ""
    private var app: String = ""
    private var ppid: String = ""
    private var initParams: InitializationParameters? = null
    private var adapterMetadataMap: Map<AdNetwork, AdNetworkAdapter.Metadata>? = null
    private var adNetworkAdapterProvider: AdNetworkAdapterProvider? = null
    private var bidderProvider: BidderProvider? = null
    private var bidLoaderProvider: BidLoaderProvider? = null
    private var mesTracker: MesTracker? = null

    /**
     * Covers only the synchronous part of init, from the caller's start timestamp until init
     * returns; adapter callbacks that arrive later are not included.
     */
    private var initLatencyMs: Long = 0

    const val version: String = "3.4.1"

    /**
     * Holds the ppid from init or setPpid; getMesMspUserId falls back to the cached UserId when
     * this is empty.
     */
    private var mesMspUserId: String = ""

    /**
     * Ad requests cached by request id, used to report a bid loss when no ad instance exists.
     */
    private val adRequestMap = ConcurrentHashMap<String, MESAdRequest>()

    fun init(initParams: InitializationParameters, sdkInitListener: MSPInitListener, context: Context,
             initStartTimeMs: Long) {
        // Keeps the application context rather than the caller's, which may be an Activity,
        // because this singleton lives as long as the process.
        this.appContext = context.applicationContext
        this.initParams = initParams
        org = initParams.orgId.toString()
        app = initParams.appId.toString()
        (initParams.parameters.get("ppid") as? String)?.let {
            ppid = it
        } ?: run { ppid = "" }

        mesTracker = getMesTracker(initParams.mesHostUrl);
        mesMspUserId = (initParams.parameters.get("ppid") as? String) ?: ""

        val metadataMap = mutableMapOf<AdNetwork, AdNetworkAdapter.Metadata>()
        val adapters = mutableListOf<AdNetworkAdapter>()
        // The adapter provider must be set before init. Without one, no adapter is created,
        // and init completes with no adapters.
        AdNetwork.entries.forEach { network ->
            val adapter = adNetworkAdapterProvider?.getAdNetworkAdapter(network)
            // An adapter is kept even when getMetadata returns null, so the metadata map can have
            // fewer entries than there are adapters.
            adapter?.also { adapter ->
                Logger.info("${network}: adapter instance created successfully")
                adapter.getMetadata()?.also { metadataMap.put(network, it) }
            } ?: Logger.info("${network}: adapter not found")
            adapter?.also { adapters.add(it) }
        }

        adapterMetadataMap = metadataMap

        // Both maps are keyed by network; a duration is stored only for a network whose start time
        // was recorded.
        val adaptersInitCompleteTimeMs = mutableMapOf<AdNetwork, Long>()
        val adaptersInitStartTimeMs = mutableMapOf<AdNetwork, Long>()
        val adapterInitListeners = object : AdapterInitListener {
            // Keyed by network, so a repeated report from one network overwrites its entry and is
            // not counted twice. FAILURE counts the same as SUCCESS: with three adapters where two
            // succeed and one fails, the third callback makes the size 3, which equals
            // adapters.size, and completion runs.
            val results = mutableMapOf<AdNetwork, AdapterInitStatus>()
            override fun onComplete(adNetwork: AdNetwork, adapterInitStatus: AdapterInitStatus, message: String) {
                when(adapterInitStatus) {
                    AdapterInitStatus.SUCCESS -> Logger.info("adapter $adNetwork is initialized: ${adapterInitStatus.message}")
                    AdapterInitStatus.FAILURE -> Logger.info("adapter $adNetwork failed to init: $message")
                }
                results.put(adNetwork, adapterInitStatus)
                adaptersInitStartTimeMs[adNetwork]?.let {
                    adaptersInitCompleteTimeMs[adNetwork] = System.currentTimeMillis() - it
                    Logger.info("Initializing adapter ${adNetwork.name} complete. duration:${adaptersInitCompleteTimeMs[adNetwork]} ms")
                }
                if (results.size == adapters.size) {
                    handleAllAdaptersComplete(
                        sdkInitListener, initStartTimeMs, adaptersInitCompleteTimeMs, context, UserId.getCachedUserId(), ppid)
                }
            }
        }
        adapters.forEach {
            // initialize all the adapters
            Logger.info("Initializing adapter start: ${it::class.simpleName}")
            // The start time is recorded before initialize so that an adapter calling onComplete
            // synchronously inside initialize still gets a duration.
            adaptersInitStartTimeMs[it.getAdNetwork()] = System.currentTimeMillis();
            it.initialize(initParams, adapterInitListeners, context)
        }

        AdConfigManager.initialize(context, initParams)
        UserId.initialize(context)
        fetchMSPIdIfNecessary(initParams, context)
        // If the process is already started, the lifecycle calls onStart on this observer right
        // away during registration.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        initLatencyMs = System.currentTimeMillis() - initStartTimeMs
        Logger.info("MSP init latency: $initLatencyMs ms")
        // With no adapters no callback will ever arrive, so completion is triggered here instead.
        if (adapters.isEmpty()) {
            handleAllAdaptersComplete(
                sdkInitListener, initStartTimeMs, adaptersInitCompleteTimeMs, context, UserId.getCachedUserId(), ppid)
        }
    }

    /**
     * Null ids or requests are ignored; a second save under the same id replaces the first.
     */
    fun saveAdRequest(requestId: String?, adRequest: AdRequest?) {
        if (requestId != null && adRequest != null) {
            adRequestMap[requestId] = adRequest.toMESAdRequest()
        }
    }

    /**
     * With an ad instance the ad reports the loss itself. Otherwise the loss is sent only if a
     * request was cached under this id and a tracker exists. In every case the cached entry is
     * removed afterwards, so a request id can be reported from the cache at most once.
     */
    fun notifyLoss(winnerBidder: String, winnerPrice: Float, requestId: String, ad: MSPAd?) {
        if (ad != null) {
            // ad instance exists, just need the winning bid info
            ad.sendBidLossEvent(winnerBidder, winnerPrice, requestId)
        }
        else {
            // no ad instance, so report the loss with the cached AdRequest
            adRequestMap[requestId]?.also {
                mesTracker?.also { tracker ->
                    with(MesTrackerExt) { tracker.trackAdBidLost(
                        it, null, null,
                        winnerBidder, winnerPrice, requestId) }
                }
            }
        }
        adRequestMap.remove(requestId)
    }

    private fun handleAllAdaptersComplete(
        listener: MSPInitListener,
        initStartTsMs: Long, completeTimeMs: Map<AdNetwork, Long>, context: Context,
        mspId: String?, ppid: String
    ) {
        // The caller always gets SUCCESS, even if every adapter failed, and it is told before the
        // timing event is sent.
        listener.onComplete(MSPInitStatus.SUCCESS, MSPInitStatus.SUCCESS.message)
        val totalInitDuration = System.currentTimeMillis() - initStartTsMs
        Logger.info("Initializing MSP complete. duration:${totalInitDuration} ms")
        // Converts the per-network durations to Int milliseconds keyed by network name, the form
        // trackSdkInit takes.
        val durationByNetwork = completeTimeMs.map{it.key.name to it.value.toInt()}.toMap()
        // A new scope is created for each call and is never cancelled. The advertising id lookup
        // and the signal gathering run on Dispatchers.Default, off the caller's thread.
        CoroutineScope(Dispatchers.Default).launch {
            val advertisingId = AdIdRepo.get(context)
            mesTracker?.also {
                with(MesTrackerExt) { it.trackSdkInit(
                    org = org,
                    app = app,
                    latency = initLatencyMs.toInt(),
                    totalCompleteTime = totalInitDuration.toInt(),
                    completeTimeByAdNetwork = durationByNetwork,
                    mspId = mspId.orEmpty(),
                    context = context,
                    adId = advertisingId,
                    ppid = ppid,
                    sdkSignal = getSDKSignal(context),
                    deviceSignal = getDeviceSignal(context),
                    appSignal = getAppSignal()
                ) }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger.info("app moved to foreground")
         // Both signals are sent from one coroutine, so the attribution signal on first launch
         // always follows the foreground signal.
         CoroutineScope(Dispatchers.Default).launch {
             mesTracker?.trackUserSignal(MesUserSignalEvent(
                 UserSignalType.USER_SIGNAL_TYPE_INTO_FOREGROUND,
                 getSDKSignal(appContext),
                 getDeviceSignal(appContext),
                 getAppSignal()
             ))

             if (isAppFirstLaunch(appContext)) {
                 Logger.info("app is launched the first time after install")
                 mesTracker?.trackUserSignal(MesUserSignalEvent(
                     UserSignalType.USER_SIGNAL_TYPE_INTO_ATTRIBUTION,
                     getSDKSignal(appContext),
                     getDeviceSignal(appContext),
                     getAppSignal()
                 ))
             }
         }
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.info("app moved to background")

        // Sends one background signal for each process stop, on its own coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            mesTracker?.trackUserSignal(
                MesUserSignalEvent(
                    UserSignalType.USER_SIGNAL_TYPE_INTO_BACKGROUND,
                    getSDKSignal(appContext),
                    getDeviceSignal(appContext),
                    getAppSignal()
                )
            )
        }
    }

    /**
     * Must be called before init: adapters are created only during init, so a provider set later
     * does not affect them.
     */
    fun setAdNetworkAdapterProvider(adNetworkAdapterProvider: AdNetworkAdapterProvider?) {
        this.adNetworkAdapterProvider = adNetworkAdapterProvider
    }

    fun getAdNetworkAdapterProvider(): AdNetworkAdapterProvider? {
        return adNetworkAdapterProvider
    }

    fun setBidderProvider(bidderProvider: BidderProvider?) {
        this.bidderProvider = bidderProvider
    }

    fun getBidderProvider(): BidderProvider? {
        return bidderProvider
    }

    fun setBidLoaderProvider(bidLoaderProvider: BidLoaderProvider?) {
        this.bidLoaderProvider = bidLoaderProvider
    }

    fun getBidLoaderProvider(): BidLoaderProvider? {
        return bidLoaderProvider
    }

    fun showMediationDebugger(context: Context) {
        context.startActivity(Intent(context, DebugActivity::class.java))
    }

    /**
     * Null before init; after init it holds only adapters that returned metadata.
     */
    fun getAdapterMetadataMap(): Map<AdNetwork, AdNetworkAdapter.Metadata>? {
        return adapterMetadataMap
    }

    fun getOrg(): String {
        return org
    }

    fun getApp(): String {
        return app
    }

    fun getMesTracker(): MesTracker? {
        return mesTracker
    }

    fun getPpid(): String {
        return ppid
    }

    /**
     * ppid and the MSP user id are updated together. The MSP id fetch is repeated only after init
     * has stored initParams, and init resets ppid from its parameters, so a value set before init
     * is replaced.
     */
    fun setPpid(ppid: String) {
        this.ppid = ppid;
        mesMspUserId = ppid;
        initParams?.also { fetchMSPIdIfNecessary(it, appContext) }
    }

    fun getMesMspUserId(): String {
        // TextUtils.isEmpty is true for null or "", so an empty ppid falls back to the cached user
        // id.
        if (TextUtils.isEmpty(mesMspUserId)) {
            return UserId.getCachedUserId()
        }
        return mesMspUserId
    }
}
