/*
 * Provides a debug screen where a tester picks an ad network, format, creative type, layout,
 * high-engagement option and placement id, then loads a test ad. The option lists come from a view
 * model backed by a hard-coded data source. Each AdDebugInfo state refills the lists, copies the
 * selected values into fields and shows or hides the dependent lists. The load button reads those
 * fields: interstitials go through AdLoader with a listener that takes the loaded ad from AdLoader
 * and shows it, while native requests are handed to AdActivity as intent extras. The last shown ad
 * is kept so the destroy button can release it.
 */
package com.almevia.msp.debug

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.almevia.msp.MSPManager
import happy.paint.number.color.draw.puzzle.R
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdLoader
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.InterstitialAd
import com.almevia.msp.api.MSPAd
import com.almevia.msp.debug.datasource.AdDebugHardCodedDataSource
import com.almevia.msp.debug.repository.AdDebugDataRepository
import com.almevia.msp.debug.state.AdDebugInfoUiState
import com.almevia.msp.debug.ui.TitledListView
import com.almevia.msp.debug.viewmodel.AdDebugViewModel
import com.almevia.msp.debug.viewmodel.AdDebugViewModelFactory
import com.almevia.msp.util.Logger
import kotlin.time.TimeSource
import kotlinx.coroutines.launch

class DebugActivity: AppCompatActivity() {

    private lateinit var tvPlacementId: TextView
    private lateinit var titledAdNetworkListView: TitledListView
    private lateinit var titledAdFormatListView: TitledListView
    private lateinit var titledAdCreativeTypeListView: TitledListView
    private lateinit var titledAdLayoutListView: TitledListView
    private lateinit var titledAdHighEngagementListView: TitledListView
    private lateinit var loadButton: View
    private lateinit var destroyButton: View

    /**
     * Recomputed on every AdDebugInfo state; together with isInterstitial it decides whether the
     * creative type, layout and high-engagement lists are visible.
     */
    private var isNova = false
    private var isInterstitial = false
    /**
     * Set only on the interstitial path, in onAdLoaded, and cleared by the destroy button.
     */
    private var ad: MSPAd? = null

    /**
     * These defaults last only until the first AdDebugInfo state, which replaces each one with the
     * value of its list's selected item.
     */
    private var network: String = "Nova"
    private var format: String = "Interstitial"
    private var creativeType: String = "Video"
    private var layout: String = "Vertical"
    private var highEngagement: String = "no"
    /**
     * Stays empty until an entry is picked from the placement popup, and loadAd stops with a hint
     * while it is empty.
     */
    private var placementId: String = ""

    private val repository: AdDebugDataRepository = AdDebugDataRepository(AdDebugHardCodedDataSource())

    private val viewModelFactory: AdDebugViewModelFactory by lazy {
        AdDebugViewModelFactory(repository)
    }

    /**
     * The factory is used only when no AdDebugViewModel exists yet for this activity, so after a
     * configuration change the existing instance and its state are reused.
     */
    internal val viewModel by viewModels<AdDebugViewModel> {
        viewModelFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debugger)
        tvPlacementId = findViewById(R.id.tv_placement_id)
        titledAdNetworkListView = findViewById(R.id.ad_network)
        titledAdFormatListView = findViewById(R.id.ad_format)
        titledAdCreativeTypeListView = findViewById(R.id.ad_creative_type)
        titledAdLayoutListView = findViewById(R.id.ad_layout)
        titledAdHighEngagementListView = findViewById(R.id.ad_high_engagement)

        loadButton = findViewById(R.id.btn_load_ad)
        loadButton.setOnClickListener {
            loadAd()
        }

        destroyButton = findViewById(R.id.btn_destroy)
        // Nulling after destroy makes a second tap a no-op and drops the reference to the released
        // ad.
        destroyButton.setOnClickListener {
            ad?.destroy()
            ad = null
        }
        // The fetch is requested before collection starts; states are handled only while the
        // activity is at least started.
        viewModel.fetchResources()
        observeUiState()
    }

    override fun onResume() {
        super.onResume()
        // The fixed ppid is re-applied on every resume, including the return from AdActivity or
        // from a shown interstitial.
        MSPManager.setPpid("123456789")
        Logger.info("User login. ppid: 123456789")
    }

    /**
     * Builds a modal popup anchored to the given view. Tapping row i stores itemList[i] as
     * placementId, shows it in the text view and dismisses the popup; for example, with items [a,
     * b], tapping the second row sets placementId to "b".
     */
    private fun getListPopupMenu(anchorView: View, itemList: List<String>): ListPopupWindow {
        val listPopupMenu = ListPopupWindow(
            applicationContext,
            null,
            androidx.appcompat.R.attr.listPopupWindowStyle
        )
        listPopupMenu.setAdapter(
            ArrayAdapter<String>(
                applicationContext,
                R.layout.debugger_popup_item,
                itemList
            )
        )
        listPopupMenu.anchorView = anchorView
        listPopupMenu.isModal = true
        listPopupMenu.setOnItemClickListener { adapterView, view, i, l ->
            placementId = itemList[i]
            tvPlacementId.text = placementId
            listPopupMenu.dismiss()
        }
        return listPopupMenu
    }

    internal fun handleAdDebugInfo(state: AdDebugInfoUiState.AdDebugInfo) {
        titledAdNetworkListView.setList(state.networks)
        titledAdFormatListView.setList(state.formats)
        titledAdCreativeTypeListView.setList(state.creativeTypes)
        titledAdLayoutListView.setList(state.layouts)
        titledAdHighEngagementListView.setList(state.highEngagements)
        // A new popup and click listener are created for each state, so the popup always offers
        // the latest placement ids.
        val listPopupMenu = getListPopupMenu(tvPlacementId, state.placementIds)
        tvPlacementId.setOnClickListener {
            listPopupMenu.show()
        }
        // These flags compare each item's display text with the literals, while the fields below
        // take each item's value.
        isNova = state.networks.any { it.selected && TextUtils.equals(it.text, "Nova") }
        isInterstitial = state.formats.any { it.selected && TextUtils.equals(it.text, "Interstitial") }
        // first throws if a list has no selected item, so every list in the state must mark at
        // least one entry as selected.
        network = state.networks.first { it.selected }.value
        format = state.formats.first { it.selected }.value
        creativeType = state.creativeTypes.first { it.selected }.value
        layout = state.layouts.first { it.selected }.value
        highEngagement = state.highEngagements.first { it.selected }.value
        // Example: with network Nova and format Native, the creative type list is visible but the
        // layout and high-engagement lists are gone; with a network other than Nova, all three are
        // gone.
        titledAdCreativeTypeListView.visibility = visibleOrGone(isNova)
        titledAdLayoutListView.visibility = visibleOrGone(isNova && isInterstitial)
        titledAdHighEngagementListView.visibility = visibleOrGone(isNova && isInterstitial)
    }

    private fun loadAd() {
        Logger.info("begin loadAd: placementId = $placementId, network = $network, format = $format, creativeType = $creativeType, layout = $layout, highEngagement = $highEngagement")
        if (placementId.isEmpty()) {
            Snackbar.make(
                findViewById(android.R.id.content),
                resources.getText(R.string.debugger_lack_of_placement_hint),
                Snackbar.LENGTH_LONG
            ).show()
            return
        }
        // A format that matches neither converted value falls through, and nothing is loaded.
        when (format) {
            convertToValue("Interstitial") -> {
                loadInterstitialAd()
            }
            convertToValue("Native") -> {
                loadNativeAd()
            }
        }
    }

    private fun loadInterstitialAd() {
        val listener = object : AdListenerAdapter() {
            // The load callback carries no ad object; the ad is fetched by placement id from a new
            // AdLoader. If the result is null, nothing is shown and the previous ad field is left
            // unchanged.
            override fun onAdLoaded(placementId: String, loadInfo: Map<String, Any>) {
                Logger.info("Ad load event received. placementId:  $placementId. Fetching ads from cache... loadInfo: $loadInfo")

                val msp = AdLoader()
                val ad = msp.getAd(placementId)
                if (ad == null) {
                    Logger.info("Got null ad from cache. placementId: $placementId")
                    return
                } else {
                    Logger.info("Got ad from cache. placementId: $placementId. adInfo: ${ad.adInfo}")
                }

                Logger.info("Interstitial Ad loaded.")
                // The ad is stored before the type check, so even a non-interstitial ad can still
                // be released by the destroy button.
                this@DebugActivity.ad = ad
                if (ad is InterstitialAd) {
                    ad.setOnAdFeedbackListener {
                        Toast.makeText(this@DebugActivity, "Thanks for your feedback", Toast.LENGTH_SHORT).show()
                    }
                    ad.show(this@DebugActivity)
                    //In the following example, we notify SDK that the ad has lost the auction with a bid of 0.01
                    MSPManager.notifyLoss("testWiningBid", 0.01F, (loadInfo["request_id"] ?: "") as String, ad)
                } else {
                    Logger.info("Wrong ad format: ad is not an interstitial ad")
                }
            }
        }
        // Builds an interstitial request for the chosen placement. Its custom params carry a user
        // id and a JSON ad config string, and its test params are derived from the current
        // network, creative type, layout and high-engagement selections.
        val adRequest = AdRequest.Builder(AdFormat.INTERSTITIAL)
            .setContext(applicationContext)
            .setPlacement(placementId)
            .setCustomParams(
                mapOf(
                    "user_id" to "177905312",
                    "msp_ad_config" to "{\n" +
                            "  \"placement_id\": \"demo-android-interstitial\",\n" +
                            "  \"auction_timeout\": 8000,\n" +
                            "  \"bidders\": [\n" +
                            "    {\n" +
                            "      \"name\": \"msp\",\n" +
                            "      \"bidder_placement_id\": \"demo-android-interstitial\"\n" +
                            "    }\n" +
                            "  ]\n" +
                            "}"
                )
            )
            .setTestParams(getTestParams(network, creativeType, layout, highEngagement))
            .build()
        Logger.info("AdLoader.loadAd() start.")
        Toast.makeText(this, resources.getText(R.string.ad_loading_text), Toast.LENGTH_SHORT).show()

        // Times only how long the loadAd call takes to return, not how long it takes until
        // onAdLoaded arrives.
        val beginTime = TimeSource.Monotonic.markNow()
        //Load the ad
        AdLoader().loadAd(placementId, listener, adRequest)
        val endTime = beginTime.elapsedNow()
        Logger.info("AdLoader.loadAd() end. DURATION: ${endTime.inWholeMilliseconds} ms")
    }

    private fun loadNativeAd() {
        // Native ads are not loaded here; all six selections go to AdActivity as extras under
        // fixed keys.
        val intent = Intent(this, AdActivity::class.java)
        intent.putExtra("key_network", network)
        intent.putExtra("key_format", format)
        intent.putExtra("key_creative_type", creativeType)
        intent.putExtra("key_layout", layout)
        intent.putExtra("key_high_engagement", highEngagement)
        intent.putExtra("key_placement_id", placementId)
        startActivity(intent)
    }

    /**
     * The outer launch only starts the inner launchWhenStarted block, which suspends collection
     * while the activity is below STARTED. The Loading state is ignored, and on Error the lists
     * keep their previous content.
     */
    private fun observeUiState() = lifecycleScope.launch {
        lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect { uiState ->
                when (uiState) {
                    is AdDebugInfoUiState.AdDebugInfo -> {
                        handleAdDebugInfo(uiState)
                    }
                    is AdDebugInfoUiState.Error -> {
                        Logger.info("an error occurred when collect uiState. errorCode = ${uiState.code}, errorMsg = ${uiState.msg}")
                    }
                    AdDebugInfoUiState.Loading -> {
                    }
                }
            }
        }
    }
}
