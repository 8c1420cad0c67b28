/*
 * Starts the AppLovin SDK with the given key, keeps the config map for later reads through get,
 * and reports the outcome to the callback on the background executor. init stores the map before
 * starting the SDK, so get serves values while initialisation is still running. segments and
 * asStrings turn loosely typed config values into the SDK's types.
 */
package ym;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import adlistener.AdapterInitCallback;
import aderror.AdError2;
import ads.util.BackgroundExecutor;

/**
 * Starts AppLovin MAX with the SDK key and the config AdapterRepository builds for it: every MAX ad
 * unit id, the segments, the units kept from B2B demand; the rest stays for the ads' setup.
 */
public final class SdkInitializer {
    /**
     * Volatile, so a read from any thread sees the map stored by the latest init; get copies it
     * into a local before the null check.
     */
    private static volatile Map<String, Object> config;

    public static void init(Application application, String sdkKey, Map<String, Object> data, AdapterInitCallback callback) {
        if (TextUtils.isEmpty(sdkKey)) {
            // The error goes through the background executor, as success does, so both outcomes
            // reach the callback the same way.
            BackgroundExecutor.execute(() -> callback.onError(AdError2.INVALID_PARAMS.withMessage("sdk key is empty")));
            return;
        }
        config = data;
        AppLovinSdk sdk = AppLovinSdk.getInstance(application);
        Object b2b = data.get("disable_b2b_ad_unit_ids");
        // An empty value or one that is not a collection sets no extra parameter; a list [a, b] is
        // sent as "a,b".
        if (b2b instanceof Collection && !((Collection<?>) b2b).isEmpty()) {
            sdk.getSettings().setExtraParameter("disable_b2b_ad_unit_ids", TextUtils.join(",", (Collection<?>) b2b));
        }
        AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration.builder(sdkKey)
                .setMediationProvider("max")
                .setAdUnitIds(asStrings(data.get("allAdUnitIds")))
                .setSegmentCollection(segments(data.get("allSegments")))
                .build();
        // The SDK's configuration argument is not read; only completion is reported.
        sdk.initialize(configuration, c -> BackgroundExecutor.execute(callback::onSuccess));
    }

    /** A config value, or null before the start or where the config has none. */
    public static Object get(String key) {
        Map<String, Object> c = config;
        return c == null ? null : c.get(key);
    }

    /** "allSegments" is a list of (segment key, values) pairs. */
    private static MaxSegmentCollection segments(Object value) {
        MaxSegmentCollection.Builder builder = MaxSegmentCollection.builder();
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                // Only pairs of an Integer key and a List are kept, and non-Integer values inside
                // the list are skipped: (3, [1, "x", 2]) becomes segment 3 with values [1, 2].
                if (o instanceof Pair && ((Pair<?, ?>) o).first instanceof Integer && ((Pair<?, ?>) o).second instanceof List) {
                    List<Integer> values = new ArrayList<>();
                    for (Object v : (List<?>) ((Pair<?, ?>) o).second) if (v instanceof Integer) values.add((Integer) v);
                    builder.addSegment(new MaxSegment((Integer) ((Pair<?, ?>) o).first, values));
                }
            }
        }
        return builder.build();
    }

    private static List<String> asStrings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof Collection) {
            // String.valueOf keeps a null element as the text "null" rather than dropping it.
            for (Object o : (Collection<?>) value) out.add(String.valueOf(o));
        }
        return out;
    }
}
