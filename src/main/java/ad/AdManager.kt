/*
 * Starts one round of ad loading, but only after onInitSuccess has been called and the home screen
 * is marked ready, and only if the user has not bought ad removal. onInitSuccess and setHomeReady
 * record the two readiness flags. requestAllAds then checks all four conditions before calling
 * launch. launch requests the splash ad at once and posts the interstitial, rewarded and banner
 * loads to the main thread with growing delays.
 */
package ad

import android.media.MediaCodecList
import android.os.Handler
import android.os.Looper
import app.broadcast.ScreenStateReceiverManager
import app.log.Log
import com.minovex.base.baseutils.MemoryUtil
import com.minovex.bussiness.HomeActivity
import launch.ConsentChecker
import purchase.PurchaseHelper
import ad.ui.AdPlacement

object AdManager {

    private var isInitialized = false
    private var isHomeReady = false
    private var isAllRequested = false
    private val mainHandler = Handler(Looper.getMainLooper())

    val isConsentGranted:Boolean get() = ConsentChecker.isGranted

    fun prepareAdEnvironment() {
        Log.debug("AdManager","[ad] asyncPrepareAdEnvironment.....")
        try{
            MediaCodecList.getCodecCount()   
            Log.debug("AdManager","[ad] asyncPrepareAdEnvironment OK!")  
        }catch (e:Exception){ 
            Log.debug("AdManager","[ad] asyncPrepareAdEnvironment Error: $e")
        }
    }

    /**
     * Home readiness is only ever set to true here, so if isReady returns false, an earlier
     * setHomeReady value stays in place.
     */
    fun onInitSuccess(){
        isInitialized = true
        Log.error("AdManager","init success")
        if(HomeActivity.isReady()){
            isHomeReady=true
        }
        requestAllAds()
    }


    fun requestAllAds(){
        if(!PurchaseHelper.getInstance().hasRemoveAd() && !isAllRequested && isHomeReady && isInitialized){
            Log.error("AdManager","requestAllAd")
            // Set before launch, so a repeated call cannot start a second load round; nothing in
            // this object resets it.
            isAllRequested=true
            launch()
        }
    }

    /**
     * Does not start loading by itself, so a caller that sets true after init has succeeded must
     * then call requestAllAds.
     */
    fun setHomeReady(homeReady: Boolean) {
        isHomeReady = homeReady
    }

    private fun launch() {
        Log.error("AdManager","forceLoad")
        AdPlacement.loadAd("splash")

        // The delays are 2 s for the interstitial, 5 s for the rewarded ad and 8 s for the banner,
        // all counted from the splash request.
        mainHandler.postDelayed({
            loadInterstitial()
        },2000L)

        mainHandler.postDelayed({
            loadRewarded()
        },5000L)

        mainHandler.postDelayed({
            loadBanner()
        },8000L)

        preloadAds()
    }

    private fun preloadAds() {
        ScreenStateReceiverManager.INSTANCE.scheduleRegister()
    }

    private fun loadBanner() {
        if(MemoryUtil.isLowEndDevice)return
        Log.error("AdManager","loadBanner")
        AdPlacement.loadAd("banner01")
    }

    private fun loadRewarded() {
        AdPlacement.loadAd("reward01")
    }

    private fun loadInterstitial() {
        AdPlacement.loadAd("inter01")
    }
}
