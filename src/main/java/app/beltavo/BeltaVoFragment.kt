package app.beltavo

import ad.ui.InterstitialAd2
import app.database.AppDatabaseHolder
import app.beltavo.GuideDismissListener
import app.log.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import settings.SettingsPrefs
import kotlin.coroutines.CoroutineContext

class BeltaVoFragment {

    // ==================== Coroutines ====================

    private inner class InitSourceCoroutine {

        suspend fun run() {
            // Reads and writes the gallery row on the IO dispatcher; the returned event becomes
            // loadedImageEvent after the switch back.
            loadedImageEvent = withContext(Dispatchers.IO) {
                val dao = AppDatabaseHolder.instance.database.getGalleryDao()
                val event = dao.findById(mImgDetailEntity.id)
                onImageEvent = event
                // A missing first_enter_color flag is stored as false, so the row is always
                // written with a value once opened.
                if (event?.first_enter_color == null && event != null) {
                    event.first_enter_color = false
                }
                if (event != null) {
                    dao.update(event)
                }
                if (event != null) {
                    // showPos is set after dao.update, so it stays on the in-memory event and is
                    // not written to the row here.
                    event.showPos = mImgDetailEntity.showPos
                }
                colorPresenter?.bindImageEvent(event)
                event
            }
            panelRecorder.record(onImageEvent)
            Log.error("imageLoaded-initSource", "hiddenLoading")

            currentAd = InterstitialAd2("inter01", "enter_coloring_page") {
                onStartColoring()
            }
            getRecommendController().setGuideCallback(object : GuideDismissListener {
                override fun onDismiss(hasShowGuide: Boolean) {
                    // The interstitial is offered only when no guide was shown.
                    var ad: InterstitialAd2? = null
                    if (!hasShowGuide) {
                        ad = this@BeltaVoFragment.currentAd
                    }
                    // With no ad, or an ad that is not ready, tags load at once. Otherwise
                    // loadTags runs from onStartColoring.
                    if (ad == null || !ad.showIfReady("enter")) {
                        loadTags(this@BeltaVoFragment.mImgDetailEntity.operation_tag)
                    } else {
                        if (SettingsPrefs.isAutoSwitchColor()) {
                            getHintController()?.cancelPendingHintTimer()
                        }
                        interAdAllowed = true
                    }
                }
            })
        }

        private fun onStartColoring() {
            adReady = true
            showVolumeHintStatic(mImgDetailEntity.operation_tag)
            exitColorPageStatic()
            currentAd?.release()
            // The ad is released and cleared, so a later dismiss finds null and loads tags
            // directly.
            currentAd = null
            loadTags(mImgDetailEntity.operation_tag)
            startTime = System.currentTimeMillis()
        }
    }

    private inner class DelayRunCoroutine(
        private val coroutineContext: CoroutineContext,
        private val delayMillis: Long
    ) {

        suspend fun run() {
            withContext(coroutineContext) {
                // Hides the toolbar after the delay, in the given context.
                delay(delayMillis)
                colorPresenter?.animateToolbar(false)
            }
        }
    }
}
