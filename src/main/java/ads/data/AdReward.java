package ads.data;

import com.minovex.adsdk.core.config.model.AttachNetwork;

/** A network attached to a mediation unit for pre-bidding: which network and its ad unit id. */
public class AdReward {
    private final String network;
    private final String appId;
    private final String id;

    public AdReward(String network, String appId, String id) {
        this.network = network;
        this.appId = appId;
        this.id = id;
    }

    public static AdReward from(AttachNetwork item) {
        return new AdReward(item.getNetworkName(), item.getAppId(), item.getAdUnitId());
    }

    public String getNetwork() { return network; }

    public String getAppId() { return appId; }

    public String getId() { return id; }
}
