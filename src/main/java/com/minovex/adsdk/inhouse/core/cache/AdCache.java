package com.minovex.adsdk.inhouse.core.cache;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

import java.util.concurrent.ConcurrentHashMap;

import placement.AdUnitStore;

/** The loaded unit held for each placement: the highest-priced one that loaded. */
public class AdCache {
    private static final AdCache instance = new AdCache();
    private final ConcurrentHashMap<String, AdUnit> units = new ConcurrentHashMap<>();

    public static AdCache getInstance() { return instance; }

    public AdUnit getCachedUnit(String placementId) {
        return placementId == null ? null : units.get(placementId);
    }

    /** Drops the placement's unit once it is shown. */
    public AdUnit remove(String placementId) {
        return placementId == null ? null : units.remove(placementId);
    }

    /** Keeps the loaded unit unless the cache holds a higher-priced one; returns the held unit. */
    public synchronized AdUnit updateCache(String placementId, AdUnit loaded, AdUnitStore store) {
        if (placementId == null || loaded == null) return getCachedUnit(placementId);
        AdUnit held = units.get(placementId);
        if (held == null || loaded.getPrice() >= held.getPrice()) {
            units.put(placementId, loaded);
            return loaded;
        }
        return held;
    }

}
