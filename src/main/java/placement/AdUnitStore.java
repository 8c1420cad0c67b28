/*
 * Holds one placement's ad type, ordinary and bidding units, per-type timeouts and network configs
 * exactly as passed to the constructor. getAdUnit searches the ordinary units before the bidding
 * units, so an id present in both resolves to the ordinary one, and a null unit list is simply
 * skipped. Null timeout or network maps are replaced by empty maps, so their lookups give the
 * default timeout or null rather than throwing.
 */
package placement;

import com.minovex.adsdk.inhouse.core.config.model.AdPlacementAdUnit;
import com.minovex.adsdk.inhouse.core.config.model.AdUnit;
import com.minovex.adsdk.inhouse.core.config.model.NetworkConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One placement's config in the in-house mediation: its units, timeouts and network accounts. */
public class AdUnitStore {
    private final String adType;
    private final List<AdUnit> units;
    private final List<AdUnit> biddingUnits;
    private final Map<String, Integer> timeouts;
    private final Map<String, NetworkConfig> networkConfigs;
    private final AdPlacementAdUnit placementAdUnit;

    public AdUnitStore(String adType, List<AdUnit> units, List<AdUnit> biddingUnits, Map<String, Integer> timeouts,
                       Map<String, NetworkConfig> networkConfigs, AdPlacementAdUnit placementAdUnit) {
        this.adType = adType;
        this.units = units;
        this.biddingUnits = biddingUnits;
        this.timeouts = timeouts == null ? new HashMap<>() : timeouts;
        this.networkConfigs = networkConfigs == null ? new HashMap<>() : networkConfigs;
        this.placementAdUnit = placementAdUnit;
    }

    public String getAdType() { return adType; }
    public String getPlacementAdType() { return adType; }
    public List<AdUnit> getBiddingUnits() { return biddingUnits; }
    public AdPlacementAdUnit getPlacementAdUnit() { return placementAdUnit; }
    public NetworkConfig getNetworkConfig(String networkName) { return networkConfigs.get(networkName); }

    public AdUnit getAdUnit(String id) {
        // A raw array of the two lists in search order, since Java cannot create a List<AdUnit>[]
        // directly.
        for (List<AdUnit> list : new List[]{units, biddingUnits}) {
            if (list == null) continue;
            for (AdUnit u : list) {
                // The first match wins; when no list holds the id the loop ends and null is
                // returned.
                if (u.getId().equals(id)) return u;
            }
        }
        return null;
    }

    public AdUnit getUnitById(String id) { return getAdUnit(id); }

    /** Load timeout of an ad type in ms; 10 s where the config names none. */
    public int getTimeout(String adType) {
        Integer t = timeouts.get(adType);
        return t == null ? 10_000 : t;
    }

    /**
     * The bid timeout is the load timeout widened to long, with the same 10 s default.
     */
    public long getBidTimeout(String adType) { return getTimeout(adType); }
}
