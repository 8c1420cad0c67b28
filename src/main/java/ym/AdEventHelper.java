/*
 * Applies MAX extra parameters from the start config to each kind of ad object, builds the Bundles
 * sent with ad events, and turns MAX errors into AdError2 values. Every configure method goes
 * through forEachExtra, which reads the map SdkInitializer stored, so those calls set nothing
 * until SdkInitializer.init has run. buildDisplayFailInfo builds on buildEventInfo and adds the
 * error fields.
 */
package ym;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.HashSet;
import java.util.Map;

import aderror.AdError2;

/** The MAX ads' setup from the start config, their event payloads and their errors in kit form. */
public final class AdEventHelper {
    /** The keys the MAX start needs in its config map. */
    public static HashSet<String> requiredKeys() {
        // Each call builds a new set, so a caller may change it without affecting later results.
        return new HashSet<>(Arrays.asList("allAdUnitIds", "allSegments"));
    }

    public static void configureInterstitialAd(Context context, MaxInterstitialAd ad) {
        forEachExtra(ad::setExtraParameter);
    }

    public static void configureAppOpenAd(Context context, MaxAppOpenAd ad) {
        forEachExtra(ad::setExtraParameter);
    }

    public static void configureRewardedAd(Context context, MaxRewardedAd ad) {
        forEachExtra(ad::setExtraParameter);
    }

    public static void configureBannerView(Context context, MaxAdView view) {
        forEachExtra(view::setExtraParameter);
    }

    public static void configureNativeAdLoader(Context context, MaxNativeAdLoader loader) {
        forEachExtra(loader::setExtraParameter);
    }

    /** The MAX section of the ad config may give extra parameters for every ad ("extraParameters"). */
    private static void forEachExtra(BiConsumer<String, String> setter) {
        // This is null before the start or when the config has no such key, and a value that is
        // not a JSONObject is ignored, so nothing is set.
        Object extras = SdkInitializer.get("extraParameters");
        if (extras instanceof JSONObject) {
            JSONObject json = (JSONObject) extras;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                // optString gives each value in its string form, so numbers and booleans reach the
                // setter as text.
                setter.accept(k, json.optString(k));
            }
        }
    }

    /** The strategy asks for no MAX-side retries with "disable_auto_retries" = true. */
    public static boolean isAutoRetryDisabled(Map<String, Object> map) {
        // Only a Boolean true counts; the string "true" or a missing key gives false.
        return map != null && Boolean.TRUE.equals(map.get("disable_auto_retries"));
    }

    public static Bundle buildEventInfo(Context context, MaxAd ad, String placement) {
        Bundle b = new Bundle();
        if (placement != null) b.putString("placement", placement);
        // Without an ad, the Bundle holds only the placement, if one was given.
        if (ad == null) return b;
        b.putString("ad_unit_id", ad.getAdUnitId());
        b.putString("network_name", ad.getNetworkName());
        b.putString("creative_id", ad.getCreativeId());
        b.putDouble("ad_value", ad.getRevenue());
        b.putString("precision", ad.getRevenuePrecision());
        return b;
    }

    public static Bundle buildDisplayFailInfo(MaxAd ad, String placement, MaxError error) {
        // The null context is passed because buildEventInfo does not read it; error must not be
        // null, since its code and message are read.
        Bundle b = buildEventInfo(null, ad, placement);
        b.putInt("error_code", error.getCode());
        b.putString("error_message", error.getMessage());
        return b;
    }

    public static AdError2 toLoadError(MaxError error) {
        // Every load failure maps to the NO_CACHE code, and the MAX code and message are kept in
        // the text: code 5 with message "x" gives "5: x".
        return new AdError2(AdError2.NO_CACHE.getCode(), error.getCode() + ": " + error.getMessage());
    }

    public static AdError2 toShowError(MaxError error) {
        return new AdError2(AdError2.SHOW_FAILED.getCode(), error.getCode() + ": " + error.getMessage());
    }
}
