package ads.data;

import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.Plan;

import ads.core.AdType;
import ads.core.MediationType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A placement as the chosen plan configures it: its units (AdInfo, in plan order) and the strategy ids. */
public class PlacementConfig {
    private AdConfigResult.StrategyResult strategy;
    private List<AdInfo> ads;
    private Map<MediationType, MediationGroup> mediationGroups;

    public PlacementConfig(AdConfigResult.StrategyResult strategy, List<AdInfo> ads) {
        update(strategy, ads);
    }

    public void update(AdConfigResult.StrategyResult strategy, List<AdInfo> ads) {
        this.strategy = strategy;
        this.ads = new ArrayList<>(ads);
        notifyChanged();
    }

    /** Regroups the units by mediation after the list changed. */
    public void notifyChanged() {
        Map<MediationType, MediationGroup> groups = new LinkedHashMap<>();
        for (AdInfo ad : ads) {
            MediationGroup g = groups.get(ad.getMediationType());
            if (g == null) groups.put(ad.getMediationType(), new MediationGroup(ad.getMediationType(), getId(), new ArrayList<>(List.of(ad))));
            else g.getItems().add(ad);
        }
        mediationGroups = groups;
    }

    private Plan plan() { return strategy.getPlan(); }

    public String getId() { return plan().getPlacementName(); }
    public String getPlacementId() { return getId(); }
    public AdType getAdType() { return AdType.fromName(plan().getPlacementType()); }
    public AdType getPlacementType() { return getAdType(); }
    public List<AdInfo> getAds() { return ads; }
    public List<AdInfo> getAllAds() { return new ArrayList<>(ads); }
    public List<AdInfo> getAdInfoList() { return ads; }
    /** The plan's sampling choice ("sampleChoose"), 0 when it sets none. */
    public int getSampleChoose() { return plan().toJSON() == null ? 0 : plan().toJSON().optInt("sampleChoose"); }
    public Map<MediationType, MediationGroup> getMediationGroups() { return mediationGroups; }
    public String getStrategyId() { return strategy.getStrategyId(); }
    public String getDomainId() { return strategy.getDomainId(); }
    public String getPlanId() { return strategy.getPlanId(); }
    public String getPlanGroupId() { return strategy.getPlanGroupId(); }
    public String getPlanGroupConditionId() { return strategy.getPlanGroupConditionId(); }
    /** Events of the placement are sent unless its plan says "report": false. */
    public boolean isReportEnabled() { return plan().toJSON() == null || plan().toJSON().optBoolean("report", true); }
    /** Banner refresh interval of the plan in seconds ("refreshSeconds", 30 when not given). */
    public int getDefaultRefreshInterval() { return plan().toJSON() == null ? 30 : plan().toJSON().optInt("refreshSeconds", 30); }
    /** The plan's refresh interval for one network ("networkRefreshSeconds"), 0 when not given. */
    public int getRefreshInterval(String network) {
        org.json.JSONObject map = plan().toJSON() == null ? null : plan().toJSON().optJSONObject("networkRefreshSeconds");
        return map == null ? 0 : map.optInt(network);
    }
}
