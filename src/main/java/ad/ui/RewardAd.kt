/*
 * A reward ad placement that remembers whether a reward callback fired during a display and
 * reports it once when the ad closes.
 */
package ad.ui

import app.event.AdIsFillEvent
import app.extensions.send

class RewardAd constructor(
    placementID: String?,
    adFrom: String?,
    private val onAdReward: ((rewarded: Boolean) -> Unit),
    private val onADLoaded: (() -> Unit)
) : AdPlacement(placementID, adFrom) {
    private var rewarded = false

    override fun onAdClosed(platform: String?) {
        super.onAdClosed(platform)
        onAdReward.invoke(rewarded)
        // The flag is reset after reporting, so a later display starts unrewarded.
        rewarded = false
    }

    override fun onLoaded(platform: String?) {
        super.onLoaded(platform)
        onADLoaded.invoke()
    }

    override fun onRewarded(platform: String?) {
        super.onRewarded(platform)
        rewarded = true
    }

    fun reportShow() {
        super.reportEvent("reward")
    }

    fun reportRewardEvent() {
        // Sends a fill event tagged as a reward placement, carrying the request, placement and
        // source IDs.
        AdIsFillEvent()
            .setAdShowId(requestId)
            .setPlacement(placementId)
            .setPlacementType("reward")
            .setPosition(sourceId)
            .send()
    }
}
