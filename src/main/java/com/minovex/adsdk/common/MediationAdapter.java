/*
 * Extends Adapter with protected state shared by subclasses: a HashSet of placement ids, which
 * drops duplicates, four string-keyed HashMaps, and a private AdapterInfo map.
 */
package com.minovex.adsdk.common;

import adlistener.AdapterInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class MediationAdapter extends Adapter {
    protected final Set<String> loadedPlacements = new HashSet<>();
    protected final Map<String, Object> mediationParams = new HashMap<>();
    protected final Map<String, Object> requestParams = new HashMap<>();
    protected final Map<String, Object> trackingData = new HashMap<>();
    protected final Map<String, String> stringParams = new HashMap<>();

    /**
     * LinkedHashMap keeps insertion order, so iteration follows the order in which entries were
     * added.
     */
    private final LinkedHashMap<String, AdapterInfo> adapters = new LinkedHashMap<>();
}
