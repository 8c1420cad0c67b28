/*
 * Singleton that ties ad display events and app lifecycle to config refreshes and display limits.
 * onAdShown and releaseAd pass rewarded, interstitial and banner units to AdPresenter. onAdShown
 * also refreshes that type's config when AdControlManager's request-limit check returns true.
 * registerListeners hooks foreground and background transitions and, while the media source is
 * empty, AB user tag changes. Each refresh path ends in requestConfig, which calls
 * AdMixer.updateAdConfig and is skipped when AppEnvironmentInfo.isRestricted() is true.
 */
package ad.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.minovex.adsdk.common.AdSdkCommon;
import com.minovex.adsdk.core.config.remote.AdControlManager;
import com.minovex.adsdk.core.config.remote.AdConfigLoader.ConfigType;

import ads.data.AdConfigRepository;
import ads.data.AdInfo;
import ads.mixer.AdMixer;

import ads.env.AppEnvironmentInfo;
import ads.env.MediaSourceProvider;
import app.lifecycle.AppLifecycleMonitor;

import app.adcache.AdPresenter;

import ads.core.AdType;
import storage.ConsentPrefs;

public class AdSessionManager {
    /**
     * Set on the first registerListeners call; later calls return at once.
     */
    private volatile boolean registered = false;

    private static class Holder {
        private static final AdSessionManager instance = new AdSessionManager();
    }

    public static AdSessionManager getInstance() {
        return Holder.instance;
    }

    /**
     * Ad types other than REWARDED, INTERSTITIAL and BANNER, and unknown ids, give null, so
     * onAdShown and releaseAd do nothing for them.
     */
    private AdInfo findReadyAd(String adUnitId) {
        AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(adUnitId);
        if (adInfo != null) {
            AdType type = adInfo.getAdType();
            if (type == AdType.REWARDED || type == AdType.INTERSTITIAL ||
                    type == AdType.BANNER) {
                return adInfo;
            }
        }
        return null;
    }

    private void onAbUserTagChanged(AbUserTagData tagData) {
        syncMediaSource(tagData.getMediaSource());
    }

    public void onAdShown(String adUnitId, Bundle bundle) {
        if (!AppEnvironmentInfo.isRestricted()) {
            AdInfo adInfo = findReadyAd(adUnitId);
            if (adInfo != null) {
                AdPresenter.getInstance().onAdShown(adInfo, bundle);
                AdType type = adInfo.getAdType();
                if (AdControlManager.getInstance().checkRequestLimit(type.getValue())) {
                    // Only the config type derived from the ad type is refreshed, with reason
                    // REMOTE_CONTROL.
                    refreshConfig(ConfigType.fromAdType(type));
                }
            }
        }
    }

    public void registerListeners() {
        if (registered) {
            return;
        }
        registered = true;

        AdSdkCommon.getInstance().addLifecycleListener(new AppLifecycleMonitor.ForegroundListener() {
            // Starts at registration time, so a foreground event before any background event
            // measures time since registration.
            long backgroundedAt = System.currentTimeMillis();

            @Override
            public void onBackToForeground() {
                super.onBackToForeground();
                // The time spent in the background, in milliseconds, is passed to
                // AdControlManager; a true result triggers a refresh of all config types.
                if (AdControlManager.getInstance()
                        .checkBackgroundTimeout(System.currentTimeMillis() - backgroundedAt)) {
                    AdSessionManager.getInstance().refreshConfig(ConfigType.CONFIG_TYPE_ALL);
                }
            }

            @Override
            public void onBackground() {
                super.onBackground();
                backgroundedAt = System.currentTimeMillis();
            }
        });
        // While the media source is still unknown, listen for AbCenter user tag changes;
        // a changed media source triggers a one-time config refresh
        if (TextUtils.isEmpty(MediaSourceProvider.getMediaSource())) {
            AbUserTagManager.get().observeAbUserTagChange(this::onAbUserTagChanged);
        }
    }

    /**
     * Returns true for an empty id, an unknown unit or any type other than rewarded and
     * interstitial; only those two types go through checkShowLimit.
     */
    public boolean isAdEnabled(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return true;
        }
        AdInfo adInfo = AdConfigRepository.getInstance().getMediationUnit(adUnitId);
        if (adInfo == null) {
            return true;
        }
        AdType type = adInfo.getAdType();
        if (type == AdType.REWARDED || type == AdType.INTERSTITIAL) {
            return AdControlManager.getInstance().checkShowLimit(type.getValue());
        }
        return true;
    }

    /**
     * Refreshes at most once, tracked by the persisted "cosmos_media_source_updated" flag.
     * Example: the current source is empty, "x" arrives, so a full refresh runs and the flag is
     * set; later changes are ignored, and an equal or empty source never triggers it.
     */
    void syncMediaSource(String newSource) {
        final ConsentPrefs consentPrefs =
                ConsentPrefs.getInstance(AdSdkCommon.getInstance().getContext());
        final boolean updated = consentPrefs.getBoolean("cosmos_media_source_updated", false);
        if (!updated && !TextUtils.isEmpty(newSource) && !newSource.equals(MediaSourceProvider.getMediaSource())) {
            AdSessionManager.getInstance().requestConfig(ConfigType.CONFIG_TYPE_ALL, FetchReason.LOCAL_CONTROL);
            consentPrefs.putBoolean("cosmos_media_source_updated", true);
        }
    }

    public void refreshConfig(ConfigType configType) {
        if (AppEnvironmentInfo.isRestricted()) {
            return;
        }
        requestConfig(configType, FetchReason.REMOTE_CONTROL);
    }

    public void requestConfig(ConfigType configType, FetchReason reason) {
        if (AppEnvironmentInfo.isRestricted()) {
            return;
        }
        AdMixer.getInstance().updateAdConfig(configType, reason);
    }

    public void releaseAd(String adUnitId) {
        if (!AppEnvironmentInfo.isRestricted()) {
            AdInfo adInfo = findReadyAd(adUnitId);
            if (adInfo != null) {
                AdPresenter.getInstance().release(adInfo);
            }
        }
    }

    private AdSessionManager() {

    }
}
