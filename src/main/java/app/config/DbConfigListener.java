/*
 * Mirrors the ads section of fetched config into two preference stores and the ConfigHolder's db
 * maps. Display ads go to the local store and string map, and latest ads go to the remote store
 * and list map. onSync rebuilds both maps from the stores, decoding each stored value, while
 * applyConfig replaces store and map contents with the new lists. A key written as a latest ad is
 * removed from the display-ad side, so a key present in both lists ends up only on the latest-ad
 * side.
 */
package app.config;

import android.app.Application;
import android.content.Context;

import sdk.SdkContext;
import sdk.SharedPrefsFactory;

import util.GsonHolder;

import usertag.ConfigData;
import usertag.ConfigData.AdsConfig;
import usertag.ConfigData.AdsConfig.DisplayAd;
import usertag.ConfigData.AdsConfig.LatestAd;

import core.AppContextProvider;
import core.ConfigHolder;

import java.util.List;
import java.util.Map;

public class DbConfigListener extends ConfigListenerBase {

    public DbConfigListener(ConfigHolder config) {
        super(config);
    }

    private SharedPrefsFactory.PrefsStore getRemoteStore(Context context) {
        return SharedPrefsFactory.getInstance().getDbRemoteStore(context);
    }

    private SharedPrefsFactory.PrefsStore getLocalStore(Context context) {
        return SharedPrefsFactory.getInstance().getDbLocalStore(context);
    }

    /**
     * Loads each remote-store entry into the list map: the value is turned to text, passed through
     * LatestAd.decode and parsed as a JSON list. This overwrites same-key entries and keeps keys
     * that exist only in memory; a null or empty store changes nothing.
     */
    private void syncRemoteMap(AppContextProvider context) {
        SharedPrefsFactory.PrefsStore store = getRemoteStore(context.getContext());
        Map<String, ?> remoteMap = store.getAll();
        if (remoteMap != null && !remoteMap.isEmpty()) {
            Map<String, List<String>> listMap = getConfig().getDbMaps().getListMap();
            for (Map.Entry<String, ?> entry : remoteMap.entrySet()) {
                List<String> fromJson = GsonHolder.fromJson(LatestAd.decode(String.valueOf(entry.getValue())));
                listMap.put(entry.getKey(), fromJson);
            }
        }
    }

    /**
     * Loads each local-store entry into the string map after passing its text through
     * DisplayAd.decode, overwriting same-key entries and keeping keys that exist only in memory.
     */
    private void syncLocalMap(AppContextProvider context) {
        SharedPrefsFactory.PrefsStore store = getLocalStore(context.getContext());
        Map<String, ?> localMap = store.getAll();
        if (localMap != null && !localMap.isEmpty()) {
            Map<String, String> sMap = getConfig().getDbMaps().getStringMap();
            for (Map.Entry<String, ?> entry : localMap.entrySet()) {
                sMap.put(entry.getKey(), DisplayAd.decode(String.valueOf(entry.getValue())));
            }
        }
    }

    private void applyLatestAds(ConfigData configData) {
        AdsConfig adsConfig = configData.getAdsConfig();
        if (adsConfig == null) {
            return;
        }
        List<LatestAd> latestAdList = adsConfig.getLatestAds();
        if (latestAdList == null || latestAdList.isEmpty()) {
            return;
        }
        Application application = SdkContext.getInstance().getApplication();
        SharedPrefsFactory.PrefsStore remoteStore = getRemoteStore(application);
        Map<String, List<String>> stringMap = getConfig().getDbMaps().getListMap();
        // Store and map are emptied only after a non-empty list was found, so an update without
        // latest ads keeps the previous ones, while a non-empty one drops keys it no longer lists.
        remoteStore.clear();
        stringMap.clear();
        SharedPrefsFactory.PrefsStore latestStore = getLocalStore(application);
        Map<String, String> displayAdMap = getConfig().getDbMaps().getStringMap();
        for (LatestAd latestAd : latestAdList) {
            String adKey = latestAd.getKey();
            stringMap.put(adKey, latestAd.getValues());
            // The store gets getStoredValue while the map gets getValues directly; syncRemoteMap
            // later rebuilds the map from the stored form.
            remoteStore.put(adKey, latestAd.getStoredValue());
            // Removing the key from the local store and string map keeps each key on one side
            // only; because display ads were written just before, this wins over a display ad with
            // the same key.
            latestStore.remove(adKey);
            displayAdMap.remove(adKey);
        }
    }

    private void applyDisplayAds(ConfigData configData) {
        AdsConfig adsConfig = configData.getAdsConfig();
        if (adsConfig == null) {
            return;
        }
        List<DisplayAd> displayAdList = adsConfig.getDisplayAds();
        if (displayAdList == null || displayAdList.isEmpty()) {
            return;
        }
        SharedPrefsFactory.PrefsStore store = getLocalStore(SdkContext.getInstance().getApplication());
        Map<String, String> displayAdMap = getConfig().getDbMaps().getStringMap();
        // As with latest ads, clearing happens only for a non-empty list, so an update with no
        // display ads leaves the old ones in place.
        store.clear();
        displayAdMap.clear();
        for (DisplayAd displayAd : displayAdList) {
            String adKey = displayAd.getKey();
            displayAdMap.put(adKey, displayAd.getValue());
            store.put(adKey, displayAd.getStoredValue());
        }
    }

    @Override
    public void onSync(AppContextProvider configProvider) {
        // The two calls fill different maps, so their order does not change the result.
        syncLocalMap(configProvider);
        syncRemoteMap(configProvider);
    }

    @Override
    public void applyConfig(ConfigData configData) {
        // Display ads must be written first so the latest-ad pass can strip keys shared by both
        // lists from the display side; reversing the calls would leave such keys on both sides.
        applyDisplayAds(configData);
        applyLatestAds(configData);
    }
}
