// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

import java.util.Collections;
import java.util.UUID;

public class AdLoader {
    /** Every request ends without fill; the listener gets the request id the SDK would give. */
    public void loadAd(String placement, AdListener listener, AdRequest request) {
        listener.onError("no fill", Collections.singletonMap("request_id", UUID.randomUUID().toString()));
    }

    public MSPAd getAd(String placement) { return null; }
}
