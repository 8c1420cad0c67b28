package adlistener;

import aderror.AdError2;

/**
 * Listener of one placement. The kit calls the short-named events (onLoaded, onImpression,
 * onClose, onReward, onError, onStart); each passes on to the app-side hook of the same event,
 * which placements override.
 */
public abstract class AdListener2 {
    /** First completed load of a round. */
    public void onStart(String platform) {}

    public void onLoaded(String platform) { onAdLoaded(platform); }

    public void onImpression(String platform) { onAdShown(platform); }

    public void onClose(String platform) { onAdClosed(platform); }

    public void onReward(String platform) { onRewarded(platform); }

    public void onError(String platform, AdError2 error) { onAdFailed(platform, error); }

    public void onAdLoaded(String platform) {}

    public void onAdShown(String platform) { onAdDisplayed(platform); }

    public void onAdDisplayed(String platform) {}

    public void onAdClosed(String platform) {}

    public void onAdClicked(String platform) {}

    public void onRewarded(String platform) { onRewardedVideoCompleted(platform); }

    public void onRewardedVideoCompleted(String platform) {}

    public void onAdFailed(String platform, AdError2 error) { onAdLoadFailed(platform, error); }

    public void onAdLoadFailed(String platform, AdError2 error) {}
}
