/*
 * Keeps one process-wide cache of per-mediation ad states, keyed by mediationId, and turns it into
 * JSON arrays and Bundles for reporting. Entries are created or changed by requestEntry when a
 * request starts, updateEntry on a fill, markNoFill, resetEntry and clearEntry, and refreshState,
 * which re-reads readiness from the platform adapter. When a fill replaces an entry that was
 * already FILLED or SHIELD, a copy of the old entry goes into clearBuffer until buildClearBundle
 * takes it out to report as cleared. handleRefresh and refreshAndCollect refresh every ad of a
 * placement, then read its entries back through entriesJson.
 */
package app.adcache;

import adapter.AdapterRepository;

import android.os.Bundle;
import android.text.TextUtils;

import ads.data.AdConfigRepository;
import ads.data.AdInfo;
import ads.data.PlacementConfig;

import ads.util.IdListFormatter;

import com.minovex.adsdk.common.CosmosAdapter;
import com.minovex.adsdk.core.config.remote.AdConfigLoader;

import adlistener.AdLoadListener2;
import ads.core.AdType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告缓存管理器
 *
 */
public class AdCacheManager {

    /**
     * Readiness of one cached ad; FILLED and SHIELD are the only states that count as holding an
     * ad (see CacheEntry.isFilled).
     */
    public enum CacheState {
        INITIATING(-1),
        NO_FILLED(0),
        REQUESTING(1),
        FILLED(2),
        SHIELD(3);
        private final int code;

        CacheState(int code) {
            this.code = code;
        }

        /**
         * Text written to "not_ready_reason" by toJson: FILLED yields "void", and NO_FILLED takes
         * the default "no_fill".
         */
        public String label() {
            switch (this) {
                case REQUESTING:
                    return "requesting";
                case FILLED:
                    return "void";
                case SHIELD:
                    return "shield";
                case INITIATING:
                    return "initiating";
                default:
                    return "no_fill";
            }
        }
    }

    /**
     * Live entries keyed by mediationId; every change goes through compute or computeIfPresent, so
     * each key's read-and-replace is atomic.
     */
    private final Map<String, AdCacheManager.CacheEntry> adRepository = new ConcurrentHashMap<>();
    /**
     * Copies of entries that were FILLED or SHIELD when updateEntry replaced them, keyed by
     * mediationId; removeCleared takes each one out once.
     */
    private final Map<String, AdCacheManager.CacheEntry> clearBuffer = new ConcurrentHashMap<>();
    /**
     * Written by handleRefresh (placementId to symbol) and read by getAdRequestId.
     */
    private final Map<String, String> symbolToAdRequestId = new HashMap<>();
    // 已发起过请求的 mediationId，用于区分 INITIATING 与 NO_FILLED
    private final Set<String> requestingSet = ConcurrentHashMap.newKeySet();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AdCacheManager instance;

    private AdCacheManager() {
    }

    /**
     * Creates the singleton lazily; the second null check inside the lock stops two threads that
     * both passed the first check from creating two instances.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes each ad's platform name, network, ad unit and value. Any exception ends the loop and
     * returns the objects built so far, and a null list gives an empty array.
     */
    private JSONArray buildValueArray(List<AdInfo> ads) {
        JSONArray array = new JSONArray();
        try {
            Iterator<AdInfo> iterator = ads.iterator();

            while (iterator.hasNext()) {
                AdInfo ad = iterator.next();
                JSONObject o = new JSONObject();
                o.put("mediation", ad.getPlatform().name);
                o.put("network", ad.getNetwork());
                o.put("ad_unit_id", ad.getAdUnitId());
                o.put("ad_value", ad.getAdValue());
                array.put(o);
            }
        } catch (Throwable ignore) {
        }

        return array;
    }

    /**
     * Same shape as buildValueArray, but each object carries the one shared duration as a string
     * instead of the value; two ads with 5000 give two objects with "duration":"5000". A null list
     * gives an empty array through the caught exception.
     */
    private JSONArray buildDurationArray(List<AdInfo> ads, long duration) {
        JSONArray array = new JSONArray();
        try {
            Iterator<AdInfo> iterator = ads.iterator();

            while (iterator.hasNext()) {
                AdInfo ad = iterator.next();
                JSONObject o = new JSONObject();
                o.put("mediation", ad.getPlatform().name);
                o.put("network", ad.getNetwork());
                o.put("ad_unit_id", ad.getAdUnitId());
                o.put("duration", String.valueOf(duration));
                array.put(o);
            }
        } catch (Throwable ignore) {
        }

        return array;
    }

    /**
     * Removes the replaced entry buffered for mediationId and reports it, so the array holds zero
     * or one object, and a second call for the same id returns an empty array.
     */
    private JSONArray removeCleared(String mediationId) {
        JSONArray array = new JSONArray();
        try {
            AdCacheManager.CacheEntry entry = clearBuffer.remove(mediationId);
            if (entry != null) {
                JSONObject o = new JSONObject();
                o.put("mediation", entry.mediation);
                o.put("network", entry.network);
                o.put("ad_unit_id", entry.adUnitId);
                o.put("ad_value", entry.adValue);
                array.put(o);
            }
        } catch (Throwable ignore) {
        }

        return array;
    }

    /**
     * Object shape used by getAdsJson; the id-like fields pass through IdListFormatter, while
     * mediationId, mediation, adValue, fill time and wfHitIndex are written raw.
     */
    private static JSONObject toAdValueJson(AdCacheManager.CacheEntry entry) throws JSONException {
        JSONObject cached = new JSONObject();
        cached.put("originalPlanId", IdListFormatter.format(entry.originalPlanId));
        cached.put("mediationId", entry.mediationId);
        cached.put("mediation", entry.mediation);
        cached.put("adValue", entry.adValue);
        cached.put("network", IdListFormatter.format(entry.network));
        cached.put("adUnitId", IdListFormatter.format(entry.adUnitId));
        cached.put("adFillTimestamp", entry.fillTimestamp);
        cached.put("wfHitIndex", entry.wfHitIndex);
        return cached;
    }

    /**
     * Takes ids from placement.getAds() only; callers pass this set to entriesJson as the ids
     * whose entries are always listed.
     */
    private Set<String> collectIds(PlacementConfig placement) {
        Set<String> ids = new HashSet<>();

        if (placement == null || placement.getAds() == null)
            return ids;

        for (AdInfo unit : placement.getAds()) {
            ids.add(unit.getMediationId());
        }

        return ids;
    }

    /**
     * Derives the state from the platform adapter and writes it into the entry for the ad's
     * mediationId; an ad with no mediationId or no registered adapter is left alone.
     */
    private void refreshState(AdInfo adInfo, String strategyId) {
        if (adInfo == null || adInfo.getMediationId() == null) {
            return;
        }
        CosmosAdapter adItem = AdapterRepository.getInstance().getAdapter(adInfo.getPlatform());
        if (adItem == null) {
            return;
        }
        // Being ready wins: SHIELD only when strategyId is "shield", so a null strategy always
        // gives FILLED. Otherwise a loadable ad is REQUESTING, and an id never passed to
        // requestEntry is INITIATING while one that was is NO_FILLED.
        CacheState state = adItem.isReady(adInfo.getMediationId()) ?
                ("shield".equals(strategyId) ? CacheState.SHIELD : CacheState.FILLED) :
                (adItem.canLoadAd(adInfo.getMediationId()) ? CacheState.REQUESTING : (!requestingSet.contains(adInfo.getMediationId()) ? CacheState.INITIATING : CacheState.NO_FILLED));
        adRepository.compute(adInfo.getMediationId(), (k, e) -> {
            // A new entry gets the ad's value only when it holds an ad, otherwise 0, and "void" as
            // its request id.
            if (e == null) {
                final boolean hasAd = state == CacheState.FILLED || state == CacheState.SHIELD;
                return CacheEntry.fromAdInfo(adInfo,
                        hasAd ? adInfo.getAdValue() : 0D,
                        "void",
                        state);
            }
            // On an existing entry, REQUESTING and INITIATING change only the state and keep
            // value, network and ad unit; NO_FILLED clears them through resetEntry.
            AdCacheManager.CacheEntry.setState(e, state);
            if (state == CacheState.FILLED ||  state == CacheState.SHIELD) {
                AdCacheManager.CacheEntry.setAdValue(e, adInfo.getAdValue());
                AdCacheManager.CacheEntry.setNetwork(e, adInfo.getNetwork());
                AdCacheManager.CacheEntry.setAdUnitId(e, adInfo.getAdUnitId());
            }else if (state == CacheState.NO_FILLED){
                AdCacheManager.CacheEntry.resetEntry(e);
            }
            return e;
        });
    }

    /**
     * Marks the id as requested, then replaces its entry with a REQUESTING entry valued 0 and
     * built from the listener's extras. A current entry that is FILLED or SHIELD is kept, so a new
     * request does not drop a ready ad.
     */
    public void requestEntry(AdInfo adInfo, AdLoadListener2 listener) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getMediationId())) return;
        requestingSet.add(adInfo.getMediationId());
        adRepository.compute(adInfo.getMediationId(), (k, e) -> {
            if (e != null && e.isFilled()) return e;
            return CacheEntry.fromAdWithTrack(adInfo,
                    AdLoadListener2.orEmpty(listener),
                    0D,
                    CacheState.REQUESTING);
        });
    }

    /**
     * Records a fill: the entry is always replaced by a FILLED one carrying ecpm. See
     * createFromBundle for how the old entry is buffered and which fields come from extra.
     */
    public void updateEntry(AdInfo adInfo, AdLoadListener2 listener, double ecpm, Bundle extra) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.getMediationId())) return;
        adRepository.compute(adInfo.getMediationId(), (k, e) -> createFromBundle(adInfo, listener, ecpm, extra, k, e));
    }

    /**
     * Returns a present entry to NO_FILLED with value 0 and "void" network and ad unit; an absent
     * id gets no entry.
     */
    public void resetEntry(String mediationId) {
        if (TextUtils.isEmpty(mediationId)) return;
        adRepository.computeIfPresent(mediationId, (k, e) -> {
            AdCacheManager.CacheEntry.resetEntry(e);
            return e;
        });
    }

    /**
     * Unlike resetEntry, this changes only state and value and leaves network and adUnitId as they
     * were.
     */
    public void markNoFill(String mediationId) {
        if (TextUtils.isEmpty(mediationId)) return;
        adRepository.computeIfPresent(mediationId, (k, e) -> {
            AdCacheManager.CacheEntry.setState(e, AdCacheManager.CacheState.NO_FILLED);
            AdCacheManager.CacheEntry.setAdValue(e, 0D);
            return e;
        });
    }

    /**
     * Same effect as resetEntry.
     */
    public void clearEntry(String mediationId) {
        if (TextUtils.isEmpty(mediationId)) return;
        adRepository.computeIfPresent(mediationId, (k, e) -> {
            AdCacheManager.CacheEntry.resetEntry(e);
            return e;
        });
    }

    /**
     * Lists the placement's entries as toJson objects, in the map's iteration order rather than
     * the placement's ad order. The excluded id is always dropped, and with null ids every entry
     * of the placement appears.
     */
    public JSONArray entriesJson(String placementId, Set<String> ids, String excludedMediationId) {
        JSONArray array = new JSONArray();
        if (TextUtils.isEmpty(placementId)) {
            return array;
        }
        try {
            // A JSONException stops the loop and returns the objects already added.
            for (CacheEntry e : adRepository.values()) {
                if (placementId.equals(e.placementId)) {
                    if (e.mediationId.equals(excludedMediationId)) {
                        continue;
                    }
                    // Entries outside ids appear only while REQUESTING, FILLED or SHIELD; with ids
                    // {A}, entries A NO_FILLED, B FILLED and C NO_FILLED give A and B.
                    if (ids != null && !ids.contains(e.mediationId)) {
                        if (e.state == CacheState.REQUESTING ||
                                e.state == CacheState.FILLED ||
                                e.state == CacheState.SHIELD) {
                        } else {
                            continue;
                        }
                    }
                    array.put(toJson(e));
                }
            }
        } catch (JSONException ignore) {
        }
        return array;
    }

    /**
     * Groups filled entries by their placement's ad type into "reward", "interstitial" and
     * "banner". CONFIG_TYPE_BANNER yields only "banner", rewarded or interstitial yields both
     * full-screen keys, CONFIG_TYPE_ALL yields all three, and any other type yields an empty
     * object.
     */
    public JSONObject getAdsJson(AdConfigLoader.ConfigType type) {
        JSONObject result = new JSONObject();
        try {
            boolean includeFullScreen = type == AdConfigLoader.ConfigType.CONFIG_TYPE_ALL ||
                    type == AdConfigLoader.ConfigType.CONFIG_TYPE_REWARDED ||
                    type == AdConfigLoader.ConfigType.CONFIG_TYPE_INTERSTITIAL;
            boolean includeBanner = type == AdConfigLoader.ConfigType.CONFIG_TYPE_ALL ||
                    type == AdConfigLoader.ConfigType.CONFIG_TYPE_BANNER;
            JSONArray reward = new JSONArray();
            JSONArray interstitial = new JSONArray();
            JSONArray banner = new JSONArray();
            for (AdCacheManager.CacheEntry entry : adRepository.values()) {
                if (!entry.isFilled()) continue;
                PlacementConfig placement = AdConfigRepository.getInstance().getPlacement(entry.placementId);
                // Entries whose placement is not found in the config repository are skipped.
                if (placement == null) continue;
                AdType at = placement.getAdType();
                if (AdType.REWARDED.equals(at) && includeFullScreen) {
                    reward.put(toAdValueJson(entry));
                } else if (AdType.INTERSTITIAL.equals(at) && includeFullScreen) {
                    interstitial.put(toAdValueJson(entry));
                } else if (AdType.BANNER.equals(at) && includeBanner) {
                    banner.put(toAdValueJson(entry));
                }
            }
            // The keys are put after the loop, so an exception inside the loop returns an object
            // with none of them.
            if (includeFullScreen) {
                result.put("reward", reward);
                result.put("interstitial", interstitial);
            }
            if (includeBanner) {
                result.put("banner", banner);
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    /**
     * Bundle for a clear caused by expiry; a null or empty list is written as "void".
     */
    public Bundle buildExpireBundle(String clearTiming, List<AdInfo> kept, List<AdInfo> cleared, long expireDuration) {
        Bundle b = new Bundle();
        b.putString("clear_timing", clearTiming);

        if (kept != null && !kept.isEmpty()) {
            b.putString("kept_cache", buildValueArray(kept).toString());
        } else {
            b.putString("kept_cache", "void");
        }

        if (cleared != null && !cleared.isEmpty()) {
            b.putString("cleared_cache", buildValueArray(cleared).toString());
        } else {
            b.putString("cleared_cache", "void");
        }

        // A null cleared list gives an empty array through the exception caught in
        // buildDurationArray, so it also ends as "void", as does a zero or negative duration.
        JSONArray durations = buildDurationArray(cleared, expireDuration);
        if (expireDuration > 0L && durations.length() != 0) {
            b.putString("expire_duration", durations.toString());
        } else {
            b.putString("expire_duration", "void");
        }

        return b;
    }

    /**
     * The first kept ad's mediationId selects the buffered entry to report as cleared; with no kept
     * ad none is.
     */
    public Bundle buildClearBundle(String clearTiming, List<AdInfo> kept) {
        Bundle b = new Bundle();
        b.putString("clear_timing", clearTiming);
        if (kept != null && !kept.isEmpty()) {
            b.putString("kept_cache", buildValueArray(kept).toString());
        } else {
            b.putString("kept_cache", "void");
        }
        // removeCleared takes the buffered entry out, so building this bundle twice reports it
        // only once.
        JSONArray cleared = kept != null && !kept.isEmpty() ? removeCleared(kept.get(0).getMediationId()) : null;
        if (cleared != null && cleared.length() != 0) {
            b.putString("cleared_cache", cleared.toString());
        } else {
            b.putString("cleared_cache", "void");
        }
        // This bundle never carries an expire duration.
        b.putString("expire_duration", "void");
        return b;
    }

    /**
     * Refreshes every ad in getAllAds with the given strategy, so a ready ad becomes SHIELD when
     * the strategy is "shield". It then lists the placement's entries with the getAds ids as the
     * always-listed set and nothing excluded.
     */
    public JSONArray refreshAndCollect(PlacementConfig placement, String strategyId) {
        if (placement == null || placement.getAllAds() == null) return new JSONArray();
        Set<String> ids = collectIds(placement);
        for (AdInfo u : placement.getAllAds()) refreshState(u, strategyId);
        return entriesJson(placement.getPlacementId(), ids, null);
    }

    /**
     * Ready ads become FILLED here, never SHIELD, because refreshState gets a null strategy; the
     * given mediationId is left out of the result.
     */
    public JSONArray handleRefresh(PlacementConfig placement, String mediationId, String symbol) {
        if (placement == null) return new JSONArray();
        // 维护 placement -> requestId 的最新映射
        if (placement.getPlacementId() != null) symbolToAdRequestId.put(placement.getPlacementId(), symbol);
        // Resetting first keeps the id's old value, network and ad unit from surviving a refresh
        // that leaves it REQUESTING or INITIATING, since refreshState changes only the state in
        // those cases.
        if (!TextUtils.isEmpty(mediationId)) resetEntry(mediationId);
        Set<String> ids = collectIds(placement);
        if (placement.getAllAds() != null) for (AdInfo u : placement.getAllAds()) refreshState(u, null);
        return entriesJson(placement.getPlacementId(), ids, mediationId);
    }

    /**
     * An unknown placementId gives a null placement, and so an empty array.
     */
    public JSONArray handleRefreshById(String placementId, String mediationId, String symbol) {
        PlacementConfig p = AdConfigRepository.getInstance().getPlacement(placementId);
        return handleRefresh(p, mediationId, symbol);
    }

    /**
     * Latest symbol stored by handleRefresh for the placement, or null if none was stored.
     */
    public String getAdRequestId(String placementId) {
        return symbolToAdRequestId.get(placementId);
    }

    /**
     * Builds the FILLED replacement inside updateEntry's compute. If the previous entry e was
     * FILLED or SHIELD, a copy goes into clearBuffer under k and overwrites any earlier copy, so
     * only the last replaced fill per id waits for buildClearBundle.
     */
    private CacheEntry createFromBundle(AdInfo adInfo, AdLoadListener2 listener, double ecpm, Bundle extra, String k,
            CacheEntry e) {
        CacheState s = CacheState.FILLED;
        CacheEntry created = CacheEntry.fromAdWithTrack(adInfo, listener, ecpm, s);
        if (e != null && (e.state == s || e.state == CacheState.SHIELD)) {
            clearBuffer.put(k, e.copy());
        }
        long now = System.currentTimeMillis();
        created.fillTimestamp = now;
        // A missing extra or missing key falls back to wf_hit_index 1 and to "void" for each
        // original_* id.
        created.wfHitIndex = extra != null ? extra.getInt("wf_hit_index", 1) : 1;
        created.originalPlanId = extra != null ? extra.getString("original_plan_id", "void") : "void";
        created.originalStrategyId = extra != null ? extra.getString("original_strategy_id", "void") : "void";
        created.originalDomainId = extra != null ? extra.getString("original_domain_id", "void") : "void";
        created.originalPlanGroupId = extra != null ? extra.getString("original_plan_group_id", "void") : "void";
        created.originalPlanGroupConditionId = extra != null
                ? extra.getString("original_plan_group_condition_id", "void")
                : "void";
        return created;
    }

    /**
     * Row format of entriesJson: is_fill is true only for FILLED and SHIELD, and not_ready_reason
     * is the state's label.
     */
    private static JSONObject toJson(CacheEntry e) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("strategy_id", e.strategyId);
        o.put("domain_id", e.domainId);
        o.put("plan_id", e.planId);
        o.put("mediation_id", e.mediationId);
        o.put("mediation", e.mediation);
        o.put("segment", e.segment);
        o.put("is_fill", e.isFilled());
        o.put("price", e.adValue);
        o.put("ad_request_id", e.adRequestId);
        o.put("not_ready_reason", e.state.label());
        o.put("plan_group_id", IdListFormatter.format(e.planGroupId));
        o.put("plan_group_condition_id", IdListFormatter.format(e.planGroupConditionId));
        o.put("network", e.network);
        o.put("ad_unit_id", e.adUnitId);
        return o;
    }

    /**
     * Mutable record of one ad's cache state. The static helpers below let the manager change
     * state, value, network and ad unit, and an unfilled entry holds "void" for network and ad
     * unit.
     */
    public static class CacheEntry {
        public String strategyId;
        public String domainId;
        public String planId;
        public String mediationId;
        public String mediation;
        public String segment;
        public CacheState state;
        public String network;
        public String adUnitId;
        public String adRequestId;
        public double adValue;
        public String placementId;
        public String planGroupId;
        public String planGroupConditionId;
        /**
         * Only createFromBundle sets this to the fill time; the other builders leave 0.
         */
        public long fillTimestamp = 0L;
        /**
         * Stays 1 unless createFromBundle reads wf_hit_index from its extra.
         */
        public int wfHitIndex = 1;
        /**
         * The original* fields stay null until createFromBundle sets them, and it sets "void" for
         * any value not supplied.
         */
        public String originalPlanId;
        public String originalStrategyId;
        public String originalDomainId;
        public String originalPlanGroupId;
        public String originalPlanGroupConditionId;

        private CacheEntry() {
        }

        /**
         * Builds an entry from the AdInfo's own ids, as refreshState does for an id with no entry;
         * network and ad unit are copied only for FILLED or SHIELD.
         */
        public static CacheEntry fromAdInfo(AdInfo info, double ecpm, String requestId, CacheState state) {
            CacheEntry e = new CacheEntry();
            e.mediationId = info.getMediationId();
            e.strategyId = info.getStrategyId();
            e.planId = info.getPlanId();
            e.domainId = info.getDomainId();
            e.mediation = info.getPlatform().name;
            e.mediationId = info.getMediationId();
            e.segment = String.valueOf(info.getSegment());
            if (state == CacheState.FILLED || state == CacheState.SHIELD) {
                e.network = info.getNetwork();
                e.adUnitId = info.getAdUnitId();
            } else {
                e.network = "void";
                e.adUnitId = "void";
            }
            e.placementId = info.getPlacementId();
            e.adRequestId = requestId;
            e.adValue = ecpm;
            e.planGroupId = info.getPlanGroupId();
            e.planGroupConditionId = info.getPlanGroupConditionId();
            setState(e, state);
            return e;
        }

        /**
         * Builds an entry whose strategy, plan, domain and plan-group ids come from the listener's
         * extras rather than the AdInfo, and whose request id is the listener's; orEmpty replaces
         * a null listener.
         */
        public static CacheEntry fromAdWithTrack(AdInfo info, AdLoadListener2 track, double ecpm,
                                                 AdCacheManager.CacheState s) {
            AdCacheManager.CacheEntry e = new AdCacheManager.CacheEntry();
            AdLoadListener2 t = AdLoadListener2.orEmpty(track);
            e.mediationId = info.getMediationId();
            e.strategyId = IdListFormatter.format(t.getExtra("strategy_id"));
            e.planId = IdListFormatter.format(t.getExtra("plan_id"));
            e.domainId = IdListFormatter.format(t.getExtra("domain_id"));
            e.planGroupId = IdListFormatter.format(t.getExtra("plan_group_id"));
            e.planGroupConditionId = IdListFormatter.format(t.getExtra("plan_group_condition_id"));
            e.mediation = info.getPlatform().name;
            e.mediationId = info.getMediationId();
            e.segment = String.valueOf(info.getSegment());
            if (s == AdCacheManager.CacheState.FILLED || s == AdCacheManager.CacheState.SHIELD) {
                e.network = info.getNetwork();
                e.adUnitId = info.getAdUnitId();
            } else {
                e.network = "void";
                e.adUnitId = "void";
            }
            e.placementId = info.getPlacementId();
            e.adRequestId = t.getAdRequestId();
            e.adValue = ecpm;
            setState(e, s);
            return e;
        }

        static void setAdValue(AdCacheManager.CacheEntry e, double v) {
            e.applyAdValue(v);
        }

        static void setNetwork(AdCacheManager.CacheEntry e, String network) {
            e.applyNetwork(network);
        }

        static void setAdUnitId(AdCacheManager.CacheEntry e, String adUnitId) {
            e.applyAdUnitId(adUnitId);
        }

        static void resetEntry(AdCacheManager.CacheEntry e) {
            e.resetFields();
        }

        static void setState(AdCacheManager.CacheEntry e, AdCacheManager.CacheState s) {
            e.applyState(s);
        }

        /**
         * The single test for "holds an ad", used by requestEntry, getAdsJson and toJson.
         */
        public boolean isFilled() {
            return state == CacheState.FILLED || state == CacheState.SHIELD;
        }

        /**
         * Returns the entry to the unfilled shape (NO_FILLED, value 0, "void" network and ad unit)
         * and keeps every other field.
         */
        private void resetFields() {
            this.state = CacheState.NO_FILLED;
            this.adValue = 0D;
            this.network = "void";
            this.adUnitId = "void";
        }

        private void applyState(CacheState s) {
            this.state = s;
        }

        private void applyAdValue(double v) {
            this.adValue = v;
        }

        private void applyNetwork(String network) {
            this.network = network;
        }

        private void applyAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * Field-by-field copy used to buffer a replaced entry, so later changes to the live entry
         * do not alter the buffered one.
         */
        public AdCacheManager.CacheEntry copy() {
            AdCacheManager.CacheEntry c = new AdCacheManager.CacheEntry();
            c.mediationId = this.mediationId;
            c.strategyId = this.strategyId;
            c.domainId = this.domainId;
            c.planId = this.planId;
            c.mediation = this.mediation;
            c.segment = this.segment;
            c.mediationId = this.mediationId;
            c.network = this.network;
            c.adUnitId = this.adUnitId;
            c.adRequestId = this.adRequestId;
            c.placementId = this.placementId;
            c.planGroupId = this.planGroupId;
            c.planGroupConditionId = this.planGroupConditionId;
            c.fillTimestamp = this.fillTimestamp;
            c.wfHitIndex = this.wfHitIndex;
            c.originalPlanId = this.originalPlanId;
            c.originalStrategyId = this.originalStrategyId;
            c.originalDomainId = this.originalDomainId;
            c.originalPlanGroupId = this.originalPlanGroupId;
            c.originalPlanGroupConditionId = this.originalPlanGroupConditionId;
            c.applyAdValue(this.adValue);
            c.applyState(this.state);
            return c;
        }
    }
}
