package result;

import com.minovex.adsdk.inhouse.core.config.model.AdUnit;

/** What a placement's load delivered: the unit to show, with its request. */
public class AdLoadResult {
    private String requestId;
    private String position;
    private AdUnit adUnit;
    private String creativeId;

    public void init(String requestId, String position, AdUnit adUnit) {
        this.requestId = requestId;
        this.position = position;
        this.adUnit = adUnit;
    }

    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
    public AdUnit getAdUnit() { return adUnit; }
}
