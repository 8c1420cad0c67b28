/*
 * Creates, shows and releases a SplashAd when leaving. isBusy reports whether one is held, and
 * destroy releases it.
 */
package app.home

import ad.ui.SplashAd
import com.minovex.bussiness.common.timestamp.UserTimestamp
import purchase.PurchaseHelper

class ExitSplashController {
    private var exitSplashAd: SplashAd? = null

    /** True while an exit splash ad has been put up by [showExitAd]. */
    fun isBusy(): Boolean = exitSplashAd != null

    fun destroy() {
        exitSplashAd?.release()
    }

    /**
     * Returns false without creating an ad for a first-created user or when ad removal is owned.
     * Otherwise the ad is stored even if showIfReady returns false, so isBusy then reports true.
     * end is passed to the SplashAd as its callback.
     */
    fun showExitAd(end: (() -> Unit)? = null) : Boolean {
        if (UserTimestamp.isFirstCreate()) return false
        if (PurchaseHelper.getInstance().hasRemoveAd()) return false
        exitSplashAd = SplashAd("splash", "exit_splash_page") {
            invokeCallback(end)
        }
        return exitSplashAd?.showIfReady("splash") ?: false
    }

    private fun invokeCallback(function: (() -> Unit)?) {
        function?.invoke()
    }

}
