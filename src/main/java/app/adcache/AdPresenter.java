/*
 * Records ad shows in a local store and builds the "latestEvents" JSON from it for config
 * requests, through one shared instance. init must run first, because before it every method does
 * nothing or returns empty JSON. Shows are inserted per ad type, release marks the latest event of
 * that type, and getLatestEvents groups the stored records by type.
 */
package app.adcache;

import android.os.Bundle;

import com.minovex.adsdk.common.AdSdkCommon;
import com.minovex.adsdk.core.config.remote.AdConfigLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import ads.data.AdInfo;
import ads.util.BackgroundExecutor;
import app.store.LatestEventDao;

/** Keeps the shows of the last hours (LatestEventDao) that the config request reports as "latestEvents". */
public class AdPresenter {
    private static final AdPresenter INSTANCE = new AdPresenter();
    private LatestEventDao dao;
    private String appId;

    public static AdPresenter getInstance() { return INSTANCE; }

    public void setAppId(String appId) { this.appId = appId; }

    public synchronized void init() {
        // Repeated calls do nothing, and the lock keeps two threads from creating two stores.
        if (dao != null) return;
        dao = new LatestEventDao(AdSdkCommon.getInstance().getContext());
        // Expired rows are deleted on the kit's background thread, so init itself does not wait
        // for the database.
        BackgroundExecutor.execute(dao::deleteExpired);
    }

    public void onAdShown(AdInfo adInfo, Bundle bundle) {
        if (dao == null) return;
        AdShowRecord record = AdShowRecord.fromAd(adInfo, bundle, AdShowRecord.ShowStatus.SHOWN);
        // Stored under the ad type's value with its show id and "false" as the last value; release
        // later marks the same type as clicked.
        dao.insertEvent(adInfo.getAdType().getValue(), record.toJson().toString(), record.getAdShowId(), "false");
    }

    /** The shown ad was clicked before it was released: its latest event is marked clicked. */
    public void release(AdInfo adInfo) {
        // Marks by ad type, not by show id.
        if (dao != null) dao.markClicked(adInfo.getAdType().getValue());
    }

    public JSONObject getLatestEvents(AdConfigLoader.ConfigType configType) {
        JSONObject json = new JSONObject();
        if (dao == null) return json;
        String type = configType.getValue();
        // "all" queries banner, interstitial and reward together; any other value queries only
        // that type.
        Map<String, List<AdShowRecord>> latest = "all".equals(type) ? dao.queryLatest("banner", "interstitial", "reward")
                : dao.queryLatest(type);
        try {
            for (Map.Entry<String, List<AdShowRecord>> e : latest.entrySet()) {
                JSONArray arr = new JSONArray();
                for (AdShowRecord r : e.getValue()) arr.put(r.toJson());
                json.put(e.getKey(), arr);
            }
            // appId sits in the same object as the type arrays, under the key "appId".
            if (appId != null) json.put("appId", appId);
        } catch (Exception ignored) {
        }
        // An error while building the JSON is swallowed, so a partly filled object can be
        // returned.
        return json;
    }
}
