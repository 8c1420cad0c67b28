// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import java.util.Collections;
import java.util.UUID;

public class AdLoader {
    /** Every request ends without fill; the listener gets the request id the SDK would give. */
    public void loadAd(String placement, AdListener listener, AdRequest request) {
        listener.onError("no fill", Collections.<String, Object>singletonMap("request_id", UUID.randomUUID().toString()));
    }

    public MSPAd getAd(String placement) { return null; }
}
