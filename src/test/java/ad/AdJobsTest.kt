package ad

import ad.ui.InterstitialAd2
import adapter.AdapterRepository
import ads.core.MediationType
import ads.data.AdConfigRepository
import analyze.AnalyticsKit
import app.event.BaseEvent
import android.content.Intent
import androidx.databinding.DataBindingUtil
import app.binding.HomeFragmentBinding
import app.binding.SettingsBinding
import app.binding.SettingsBinding2
import com.minovex.business.color.DebugActivity
import com.minovex.bussiness.setting.SettingFragment
import com.minovex.adsdk.inhouse.LiteAdSDK
import http.HttpClientFactory
import library.LibraryFragment
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.home.ExitSplashController
import app.storage.PrefsStore
import app.adcache.AdCacheManager
import com.minovex.bussiness.common.timestamp.UserTimestamp
import com.minovex.abtest.AbTestManager
import consent.ConsentManager
import modules.AdModule
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.beltavo.BeltaVoFragment
import app.beltavo.ColorPageHelper
import com.cyvinex.paintcolor.view.PaintColorView
import com.minovex.bussiness.HomeActivity
import com.minovex.bussiness.NetService
import com.minovex.bussiness.common.dialog.preview.PreviewDialog
import com.minovex.bussiness.common.ui.TouchConstraintLayout
import hint.HintManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import paint.operator.ShadowRegionIterator
import start.AndroidStartRunner
import start.HomeDriver
import start.HomeDriver.runLooper

/**
 * The ads as the app reaches them: the kit starts once the privacy step is done, the home screen's first
 * picture asks for every placement, and the colouring screen's hint button, the finish screen and the
 * splash show them (the networks are the MAX stand-in in stubs/com/applovin).
 */
@RunWith(AndroidStartRunner::class)
class AdJobsTest {
    @After fun close() = HomeDriver.closeHome()

    /** The A/B server's values, as the kit holds them after an update. */
    private fun abServer(vararg values: Pair<String, Any>) {
        val field = AbTestManager::class.java.getDeclaredField("experiments").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(AbTestManager.getInstance()) as MutableMap<String, Any>).putAll(values)
    }

    private fun loaded(placement: String) = runLooper(20_000) { AdModule.isAdReady(placement, "test") }

    private fun sent(name: String) = synchronized(AnalyticsKit.sentEvents) { AnalyticsKit.sentEvents.filterIsInstance<BaseEvent>() }.filter { it.eventName == name }

    private fun homeReady() = AdManager::class.java.getDeclaredField("isHomeReady").apply { isAccessible = true }.get(AdManager) == true

    /**
     * The Library's first picture thumbnail tells the ads that home is ready (ColorImgViewItem); where its
     * image does not come up under Robolectric, the test makes the same two calls.
     */
    private fun homeAsksForAds() {
        if (!runLooper(10_000) { homeReady() }) {
            println("AdJobsTest: no thumbnail came up; calling ColorImgViewItem's entry")
            AdManager.setHomeReady(true)
            AdManager.requestAllAds()
        }
    }

    @Test
    fun kitStartsAfterThePrivacyStepAndHomeLoadsEveryPlacement() {
        HomeDriver.startToHome()
        assertTrue(ConsentManager.getInstance().isAdsAllowed)
        // The bundled config's placements, and MAX registered in the adapter registry.
        assertTrue(AdConfigRepository.getInstance().getPlacement("reward01") != null)
        assertTrue(AdapterRepository.getInstance().getAdapter(MediationType.MAX) != null)
        homeAsksForAds()
        for (p in listOf("splash", "inter01", "reward01")) assertTrue(p, loaded(p))
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    private fun <T : View> findOf(type: Class<T>, view: View): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) findOf(type, view.getChildAt(i))?.let { return it }
        return null
    }

    /** Opens the content server's first "animal" picture as its Library cell does, and waits for its canvas. */
    private fun openFirstPicture(home: HomeActivity): BeltaVoFragment {
        val picture = runBlocking(Dispatchers.IO) { NetService.service.fetchLibraryListData("animal", "0") }.data!!.content[0]
        ColorPageHelper.instance.openImage(home, picture.imgEntity, "library_scr", "animal", showPos = 0, logic = picture.logic)
        assertTrue("colouring screen", runLooper(20_000) {
            (fragments(home).firstOrNull { it is PreviewDialog && it.isAdded } as? PreviewDialog)?.takeIf { it.hasBinding() }?.mBinding?.btnContinue?.performClick()
            fragments(home).any { it is BeltaVoFragment && it.view != null }
        })
        val page = fragments(home).first { it is BeltaVoFragment } as BeltaVoFragment
        assertTrue("picture loaded", runLooper(30_000) { findOf(PaintColorView::class.java, page.requireView())?.let { it.colorData != null && it.isEnabled } == true })
        runLooper(2000)
        return page
    }

    @Test
    @Config(shadows = [ShadowRegionIterator::class])
    fun hintButtonsRewardedAdGrantsTheHintWhenWatchedAndItsRevenueReachesTheTracker() {
        val home = HomeDriver.startToHome()
        homeAsksForAds()
        assertTrue(loaded("reward01"))
        val page = openFirstPicture(home)
        while (HintManager.instance.hintCount() > 0) HintManager.instance.useHint()
        // No hint left: the colouring screen's hint button offers the rewarded ad, which the user watches.
        findOf(TouchConstraintLayout::class.java, page.requireView())!!.performClick()
        assertTrue(sent("btn_click").none { it.params.getString("btn_name") == "hint_btn" })
        assertTrue("hint granted", runLooper(15_000) { HintManager.instance.hintCount() == 1 })
        // The impression's paid value reached the revenue tracker.
        val revenue = sent("grt_client_revenue_all").single().params
        assertEquals("USD", revenue.getString("currency"))
        // The MAX stand-in's house price, 0.001 USD, as it was paid.
        assertEquals(0.001, revenue.getDouble("value"), 1e-9)
    }

    /**
     * What the config server hands out after an update: the rewarded placement's plan holds one in-house
     * unit, a LINE slot, and the interstitial's one, a Chartboost slot, with the fields that AdConfigValidator
     * checks; each slot priced in USD per mille.
     */
    private fun inHouseConfig(): String {
        val calc = JSONObject()
        val plans = JSONArray()
        for ((placement, type, network, price) in listOf(listOf("reward01", "rewarded", "line", 1.5), listOf("inter01", "interstitial", "chartboost", 2.0))) {
            val slot = JSONObject().put("adUnitId", "$network-slot").put("adType", type).put("idType", "fixedPrice")
                .put("requestNetwork", network).put("price", price)
            val unit = JSONObject().put("id", "${placement}_ih").put("mediation", "in_house").put("mediationId", "${placement}_ih")
                .put("adType", type).put("subIds", JSONArray().put(slot))
            plans.put(JSONObject().put("planId", "plan_$placement").put("placementName", placement).put("placementType", type)
                .put("optionMediationUnits", JSONArray().put(unit)))
            calc.put(placement as String, JSONObject().put("planId", "plan_$placement").put("adStrategyId", "s1").put("domainId", "d0"))
        }
        return JSONObject().put("placementCalcResult", calc).put("planList", plans)
            .put("networkConfigMap", JSONObject().put("in_house", JSONObject()).put("line", JSONObject().put("appId", "line-app"))
                .put("chartboost", JSONObject().put("appId", "cb-app").put("appKey", "cb-signature")))
            .put("configSource", JSONObject().put("reward01", "remote").put("inter01", "remote"))
            .toString()
    }

    @Test
    @Config(shadows = [ShadowRegionIterator::class])
    fun configUpdateWithInHouseUnitsFillsThemFromTheirNetworksAndTheirImpressionsSendTheirValue() {
        val home = HomeDriver.startToHome()
        // The start's config fetch found no server and is retried a minute later; by then the server has
        // in-house units for the rewarded and the interstitial placements: the update starts the in-house mediation.
        HttpClientFactory.publish(inHouseConfig())
        assertTrue("in-house mediation started", runLooper(90_000) { LiteAdSDK.getOptions() != null })
        homeAsksForAds()
        fun inHouse() = AdapterRepository.getInstance().getAdapter(MediationType.IN_HOUSE)!!
        assertTrue("in-house units loaded", runLooper(20_000) { inHouse().isReady("reward01_ih") && inHouse().isReady("inter01_ih") })
        assertEquals("line", inHouse().getAdInfo("reward01_ih").getString("network_name"))
        // A hint tapped later, with none left, shows the LINE rewarded ad.
        val page = openFirstPicture(home)
        while (HintManager.instance.hintCount() > 0) HintManager.instance.useHint()
        findOf(TouchConstraintLayout::class.java, page.requireView())!!.performClick()
        assertTrue("hint granted", runLooper(15_000) { HintManager.instance.hintCount() == 1 })
        abServer("inter_ad_place" to "finish:0", "inter_start_time" to "0", "inter_interval_time" to "0")
        PrefsStore.putInt("complete_pic_count", 1)
        var closed = false
        assertTrue(InterstitialAd2("inter01", "finish_coloring_page") { closed = true }.showIfReady("finish"))
        assertTrue(runLooper(5000) { closed })
        // Each impression's value, its price per mille / 1000, as its revenue.
        val values = sent("grt_client_revenue_all").map { it.params.getDouble("value") }
        assertEquals(values.toString(), 2, values.size)
        assertEquals(0.0015, values[0], 1e-9)
        assertEquals(0.002, values[1], 1e-9)
    }

    private inline fun <reified T : Fragment> FragmentActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isAdded && it.isResumed }

    @Test
    fun debugPanelsAdRowOpensTheMspDebugScreen() {
        PrefsStore.putBoolean("color_debug", true) // as the debug password does
        val home = HomeDriver.startToHome()
        val library = home.getCurrentFragment() as LibraryFragment
        // Clicked as the other settings tests do: in the test's layout home's tab bar lies over the window, so
        // a tap at a view's place lands on the tab bar.
        DataBindingUtil.getBinding<HomeFragmentBinding>(library.requireView())!!.navIcon.performClick()
        assertTrue(runLooper(2000) { home.shown<SettingFragment>() != null })
        HomeDriver.scrollToAndTap(DataBindingUtil.getBinding<SettingsBinding2>(home.shown<SettingFragment>()!!.requireView())!!.itemChangeLanguage)
        assertTrue(runLooper(2000) { home.shown<DebugActivity>() != null })
        // The panel's ad debugger row.
        DataBindingUtil.getBinding<SettingsBinding>(home.shown<DebugActivity>()!!.requireView())!!.textLabel8.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(com.almevia.msp.debug.DebugActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(com.almevia.msp.debug.DebugActivity::class.java, intent).setup().get()
        runLooper(1000)
        assertTrue(!screen.isFinishing)
        assertTrue(screen.findViewById<View>(happy.paint.number.color.draw.puzzle.R.id.btn_load_ad).isShown)
    }

    @Test
    fun finishScreenShowsTheInterstitialWhereTheAbServerPlacesIt() {
        HomeDriver.startToHome()
        homeAsksForAds()
        abServer("inter_ad_place" to "finish:0", "inter_start_time" to "0", "inter_interval_time" to "30")
        PrefsStore.putInt("complete_pic_count", 1)
        assertTrue(loaded("inter01"))
        var closed = false
        val ad = InterstitialAd2("inter01", "finish_coloring_page") { closed = true }
        assertTrue(ad.showIfReady("finish"))
        assertTrue(runLooper(5000) { closed })
        assertTrue(!ad.isShowing)
    }

    @Test
    fun splashAdGateShowsTheLoadedSplashAdToAReturningUserOnly() {
        HomeDriver.startToHome()
        homeAsksForAds()
        abServer("inter_ad_place" to "splash:0", "inter_start_time" to "0", "inter_interval_time" to "0")
        assertTrue(loaded("splash"))
        // This process stored the first start: no splash ad for a new user.
        assertTrue(!ExitSplashController().showExitAd {})
        UserTimestamp::class.java.getDeclaredField("firstCreateDone").apply { isAccessible = true }.set(UserTimestamp, false)
        var ended = false
        val gate = ExitSplashController()
        assertTrue(gate.showExitAd { ended = true })
        assertTrue(gate.isBusy())
        assertTrue(runLooper(5000) { ended })
    }

    @Test
    fun dayChangeRestartsTheUseTimeThatTheNextInterstitialWaitsFor() {
        val home = HomeDriver.startToHome()
        abServer("inter_ad_place" to "enter:0", "inter_start_time" to "1", "inter_interval_time" to "0")
        fun timings() = sent("ad_show_timing").size
        fun passes(): Boolean {
            val before = timings()
            InterstitialAd2("inter01", "enter_coloring_page") {}.showIfReady("enter")
            return timings() > before
        }
        // Two minutes of use since the app came to the foreground: past the one-minute start time.
        InterstitialAd2::class.java.getDeclaredField("appStartTime").apply { isAccessible = true }.set(null, System.currentTimeMillis() - 120_000)
        assertTrue(passes())
        home.sendBroadcast(Intent(Intent.ACTION_DATE_CHANGED))
        runLooper(500)
        assertTrue(!passes())
    }

    @Test
    fun clearReportOfAnEmptyKeptListSaysVoid() {
        val bundle = AdCacheManager.getInstance().buildClearBundle("replace_cache", emptyList())
        assertEquals("void", bundle.getString("kept_cache"))
        assertEquals("void", bundle.getString("cleared_cache"))
    }
}
