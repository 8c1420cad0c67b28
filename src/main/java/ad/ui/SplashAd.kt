/*
 * An interstitial that reports its shows as "splash" and shares InterstitialAd2's static timing
 * state.
 */
package ad.ui

class SplashAd(placementID: String?, adFrom: String?, onADClose: (() -> Unit)?
) : InterstitialAd2(placementID, adFrom, onADClose){
    override fun reportShow() {
        reportEvent("splash")
    }
}
