/*
 * Robolectric tests for PurchaseModule that cover connecting billing, querying owned purchases,
 * looking up product data and buying. One test runs with no store installed, and the other with a
 * store that the test installs through PurchaseManager.setStore. Before each test, resetModule
 * clears the module's private static initialized flag by reflection so that init runs again. After
 * each test, tearDown removes the store. The query helper returns owned product ids as text, the
 * buy helper records the outcome in calls, and the assertions compare calls against the expected
 * order of callbacks.
 */
package modules

import android.app.Activity
import android.app.Application
import com.drarania.purchase.ProductData
import com.drarania.purchase.PurchaseData
import com.drarania.purchase.PurchaseDispatcher
import com.drarania.purchase.PurchaseError
import com.drarania.purchase.PurchaseInitParameter
import com.drarania.purchase.PurchaseManager
import com.drarania.purchase.listener.BuyCallback
import com.drarania.purchase.listener.ConnectedCallback
import com.drarania.purchase.listener.PurchaseDataListener
import config.ModuleCallback
import config.ModuleConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseModuleTest {
    /**
     * This single product id configures the module, and the test store also reports it as owned
     * and bought.
     */
    private val removeAds = "zencolor.android.iap.remove.inter.banner.ads"
    private val calls = mutableListOf<String>()

    /**
     * Setting the store back to null stops a store installed by one test from carrying into the
     * next.
     */
    @After
    fun tearDown() = PurchaseManager.setStore(null)

    /** ModuleManagerTest may have started the module in this sandbox already: each test starts it anew. */
    @org.junit.Before
    fun resetModule() = PurchaseModule::class.java.getDeclaredField("initialized").run { isAccessible = true; setBoolean(null, false) }

    /**
     * got stays "" if no callback runs before the return, and an empty success list also gives "".
     * One owned product gives just its id, and several are joined with ", ".
     */
    private fun query(): String {
        var got = ""
        PurchaseModule.queryAllPurchases(object : PurchaseDataListener {
            override fun onSuccess(purchaseList: MutableList<PurchaseData>) { got = purchaseList.joinToString { it.productId } }
            // A failure yields the literal "fail", which no product id in these tests matches.
            override fun onFail(error: PurchaseError) { got = "fail" }
        })
        return got
    }

    /**
     * The activity is passed in because BuyParams takes one. The result is recorded as "bought
     * <id>" or "buy failed <code>".
     */
    private fun buy(activity: Activity) {
        PurchaseModule.buy(PurchaseDispatcher.BuyParams(activity, removeAds).setBuyCallback(object : BuyCallback {
            override fun onSuccess(purchaseData: PurchaseData) { calls += "bought ${purchaseData.productId}" }
            override fun onFail(error: PurchaseError) { calls += "buy failed ${error.code}" }
        }))
    }

    @Test
    fun billingStartedByTheModuleAnswersUnpaid() {
        // No store is installed here, so the module runs against whatever PurchaseManager has with
        // a null store.
        val app = RuntimeEnvironment.getApplication()
        PurchaseModule.init(ModuleConfig.Builder(app).setProducts(null, listOf(removeAds), null).setCallback(object : ModuleCallback {
            override fun onPurchaseInitSuccess() { calls += "connected" }
            override fun onPurchaseRestored(purchaseData: PurchaseData) { calls += "restored" }
        }).build())
        // With no store, no purchase is owned and the product has no data.
        assertEquals("", query())
        assertNull(PurchaseModule.getProductData(removeAds))
        buy(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Connection is reported, restore is never called, and the purchase fails with
        // ITEM_UNAVAILABLE.
        assertEquals(listOf("connected", "buy failed ${PurchaseError.ITEM_UNAVAILABLE}"), calls)
    }

    @Test
    fun paidOnlyWhenTheStoreHoldsThePurchase() {
        // A store that the test sets up: it sells and has sold the remove-ads product.
        PurchaseManager.setStore(object : PurchaseManager.Store {
            // The store reports removeAds as already owned under order-1 and answers a new buy
            // with order-2.
            override fun owned() = mutableListOf(PurchaseData(removeAds, "order-1"))
            override fun buy(productId: String) = PurchaseData(productId, "order-2")
            override fun product(productId: String) = ProductData(productId, "$1.99")
        })
        // This test starts billing through initPurchase with a PurchaseInitParameter instead of
        // through ModuleConfig.
        PurchaseModule.initPurchase(PurchaseInitParameter.Builder(RuntimeEnvironment.getApplication())
            .setPurchaseRestoredListener { calls += "restored ${it.productId}" }
            .setConnectedCallback(object : ConnectedCallback {
                override fun onSuccess() { calls += "connected" }
                override fun onFail(error: PurchaseError) { calls += "failed" }
            }).build())
        assertEquals(removeAds, query())
        // The price comes straight from the test store's product answer.
        assertEquals("$1.99", PurchaseModule.getProductData(removeAds).displayPrice)
        buy(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The owned purchase must reach the restored listener before the connected callback, and
        // the buy must succeed afterwards.
        assertEquals(listOf("restored $removeAds", "connected", "bought $removeAds"), calls)
    }
}
