/*
 * Tracks whether the user is entitled to ad removal by combining a stored preference, the purchase
 * list from PurchaseModule, a server-granted flag and KOL status. initialize queries purchases,
 * rebuilds the stored status from whatever list is held, and reports the result as an event. buy
 * starts the purchase flow with the user id attached and, on success, stores the status and checks
 * purchases again. refreshNoAdVipByCms asks the server for benefits on the IO scope, keeps at most
 * one request in flight through refreshJob, and sets the server flag only when the returned luid
 * matches the current user.
 */
package purchase

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.event.UserInfoClickEvent
import app.event.UserInfoGetEvent
import app.extensions.send
import app.image3.AppScopes
import app.kol.KolUserHelper
import app.log.Log
import app.storage.PrefsStore
import app.storage.boolPref
import app.toast.ColorToast
import app.userid.UserId2
import com.drarania.purchase.PurchaseData
import com.drarania.purchase.PurchaseDispatcher
import com.drarania.purchase.PurchaseError
import com.drarania.purchase.listener.BuyCallback
import com.drarania.purchase.listener.PurchaseDataListener
import com.minovex.bussiness.NetService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import modules.PurchaseModule

class PurchaseHelper {
    /**
     * Set on the first initialize call, so later calls only report completion.
     */
    private var initialized = false
    /**
     * Null until the query listener succeeds; checkRemoveAdPurchase reads it.
     */
    private var purchases: List<PurchaseData>? = null
    /**
     * The server benefit request in flight, or null; the job clears it itself.
     */
    private var refreshJob: Job? = null

    fun initialize(context: Application, complete: ((Boolean) -> Unit)? = null) {
        if (initialized) {
            complete?.invoke(true)
            return
        }
        initialized = true

        queryPurchases()
        // Uses whatever list purchases holds at this point; while it is still null, the stored
        // status is reset to false.
        checkRemoveAdPurchase()
        (UserInfoGetEvent()
                .setContent(if (hasRemoveAd()) "pur_success" else "void")
                .setType("pur_ad_remove")).send()
        complete?.invoke(true)
    }

    fun queryPurchases() {
        PurchaseModule.queryAllPurchases(object : PurchaseDataListener {
            override fun onSuccess(purchaseList: MutableList<PurchaseData>?) {
                purchases = purchaseList
                Log.debug("PurchaseModule", " manager.queryAllPurchases", purchases)
            }

            override fun onFail(error: PurchaseError?) {
            }

        })
    }

    fun buy(activity: Activity, sku: String, buyCallBack: (Boolean) -> Unit) {
        val buyParams = PurchaseDispatcher.BuyParams(activity, sku)
            .setBuyCallback(object : BuyCallback {
                override fun onSuccess(purchaseData: PurchaseData?) {
                    UserInfoClickEvent()
                            .setType("ad_remove")
                            .setContent("pay").send()
                    // Stored before the callback, so hasRemoveAd already reports true inside it.
                    PrefsStore.putBoolean("remove_ad_status", true)
                    buyCallBack(true)
                    queryPurchases()
                    // Rewrites the stored flag from the purchase list held at this moment.
                    checkRemoveAdPurchase()
                }

                override fun onFail(errorCode: PurchaseError?) {
                    buyCallBack(false)
                }
            })

        buyParams.setExtraData(
            Bundle().apply putExtraData@{

                // A missing user id is sent as an empty string.
                putString("luid", UserId2.instance.getUserId() ?: "")

            }
        )
        PurchaseModule.buy(buyParams)
    }


    fun onConsumeSuccess(sku: String) {
        ColorToast.getInstance().show("unsupported consume success")
    }


    fun hasRemoveAd(): Boolean {
        // The checks short-circuit from left to right; if the stored flag is reached and is false,
        // checkRemoveAdPurchase runs and rewrites it before KOL status is asked.
        return sRemoveAdStatusByCms || PrefsStore.getBoolean("remove_ad_status", false) || checkRemoveAdPurchase() || KolUserHelper.getInstance().isKolUser()
    }

    private fun checkRemoveAdPurchase(): Boolean {
        // The stored status is rebuilt from the queried purchases
        PrefsStore.putBoolean("remove_ad_status", false)
        var google = false
        purchases?.let {
            for (purchase in it) {
                // Only this product id grants ad removal; the loop stops at the first match.
                if ("zencolor.android.iap.remove.inter.banner.ads" == purchase.productId) {
                    google = true
                    PrefsStore.putBoolean("remove_ad_status", true)
                    UserInfoClickEvent()
                            .setType("ad_remove")
                            .setContent("google_restore").send()
                    break
                }
            }
        }
        return google
    }

    fun getRemoveAdPrice(): String {
        // Falls back to the fixed string when there is no product data or display price.
        return PurchaseModule.getProductData("zencolor.android.iap.remove.inter.banner.ads")?.displayPrice ?: "$9.99"
    }

    companion object {
        @get:JvmName("instance")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PurchaseHelper()
        }

        fun getInstance(): PurchaseHelper {
            return instance
        }

        /**
         * Set only by autoRefreshNoAdVip after a refresh turns ad removal on.
         */
        private var removeAdCached = false

        fun isRemoveAdCached(): Boolean {
            return removeAdCached
        }

        /**
         * Server-granted entitlement, kept through boolPref under its key and set by
         * refreshNoAdVipByCms.
         */
        var sRemoveAdStatusByCms: Boolean by boolPref("remove_ad_status_by_cms", false)

        var sAutoRefreshNoAdVipByCMS: Boolean by boolPref("sAutoRefreshNoAdVipByCMS", false)
    }



    fun autoRefreshNoAdVip() {
        // Refreshes only while ad removal is off and the auto-refresh flag is set, which
        // refreshNoAdVipByCms does.
        if (!hasRemoveAd() && sAutoRefreshNoAdVipByCMS) {
            refreshNoAdVipByCms {
                if (hasRemoveAd()) {
                    removeAdCached = true
                }
            }
        }
    }

    fun refreshNoAdVipByCms(complete: () -> Unit) {
        val job = refreshJob
        // A request is already running, so complete runs when it finishes instead of a second
        // request starting.
        if (job != null) {
            job.invokeOnCompletion { complete() }
            return
        }

        sAutoRefreshNoAdVipByCMS = true

        refreshJob = AppScopes.ioScope.launch {
            val benefitData = try {
                NetService.service.vipBenefit()?.data?.getBenefitData()
            } catch (e: Throwable) {
                Log.debug("PurchaseHelper", "refreshNoAdVipByCMS error", e)
                null
            }
            // A null result also lands here unless the user id is null too; for example, a failed
            // request with a known user id logs the luid message.
            if (benefitData?.luid != UserId2.instance.getUserId()) {
                Log.info("PurchaseHelper", "refreshNoAdVipByCMS false: luid")
            } else if (benefitData == null || benefitData.benefit?.contains("history_restore") != true) {
                // either benefitData is null or does not have "history_restore".
                Log.info("PurchaseHelper", "refreshNoAdVipByCMS false: benefit")
            } else {
                // Reached only with a matching luid and history_restore present in benefit.
                sRemoveAdStatusByCms = true
                UserInfoClickEvent()
                        .setType("ad_remove")
                        .setContent("cms_restore").send()
            }
            // Cleared before complete, so the callback can start a new refresh.
            refreshJob = null
            complete()
        }
    }
}
