package adlistener;

import ads.core.AdType;

/** A load request to a mediation adapter: the unit to load, the mediation session and the ad type. */
public class AdRequest2 extends AdLoadListener2 {
    private final String placementId;
    private final String mediationSessionId;
    private final AdType adType;

    public AdRequest2(String placementId, String mediationSessionId, AdType adType) {
        this.placementId = placementId;
        this.mediationSessionId = mediationSessionId;
        this.adType = adType;
    }

    public String getPlacement() { return placementId; }

    public String getMediationSessionId() { return mediationSessionId; }

    public AdType getAdType() { return adType; }

    public java.util.Map<String, Object> getParams() { return extras; }
}
