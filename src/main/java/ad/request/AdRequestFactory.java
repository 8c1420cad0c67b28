/*
 * Builds AdMob ad requests that all carry the request agent and network extras bundle read from
 * the injected config. An ad string is added only when it is non-empty; otherwise buildRequest is
 * used.
 */
package ad.request;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import adconfig.AdRequestConfig;

public class AdRequestFactory {

    private AdRequestConfig config;

    public AdRequestFactory(AdRequestConfig adConfig) {
        this.config = adConfig;
    }

    public AdRequest buildRequest() {
        return newBuilder().build();
    }

    public AdRequest buildRequestWithAdString(String adString) {
        // A null adString throws here, and an empty one gives the same request as buildRequest.
        if (adString.isEmpty()) {
            return buildRequest();
        }
        return newBuilder().setAdString(adString).build();
    }

    /**
     * Each call returns a new builder, so a caller can add more settings before build without
     * changing other requests.
     */
    public AdRequest.Builder newBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(config.getRequestAgent())
                .addNetworkExtrasBundle(AdMobAdapter.class, config.getExtras());
    }

}
