package an;

import android.os.Bundle;

import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.MSPAd;

import java.util.Map;

import ads.core.DebugConfig;

/** MSP request options and the event info of MSP ads. */
public final class AdUtils {
    public static void applyRequestOptions(AdRequest.Builder builder) {
        builder.setTestMode(DebugConfig.isTestMode());
    }

    /** A banner slot is asked for by the "is_banner" local extra. */
    public static boolean isBannerSize(Map<String, Object> localExtra) {
        return localExtra != null && Boolean.TRUE.equals(localExtra.get("is_banner"));
    }

    /** Full-screen ads run out; a banner view refreshes itself. */
    public static boolean isExpirable(MSPAd ad) {
        return !(ad instanceof BannerAdView);
    }

    public static Bundle buildAdInfo(MSPAd ad) {
        Bundle b = AdExtras.from(ad);
        b.putString("mediation", "msp");
        return b;
    }
}
