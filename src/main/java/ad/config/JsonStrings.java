/*
 * String helpers that return "" instead of null and trim; optTrimmed maps an absent key or JSON
 * null to "".
 */
package ad.config;

import android.text.TextUtils;

import org.json.JSONObject;

public class JsonStrings {
    public static String trimSafe(String value) {
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    public static String optTrimmed(JSONObject obj, String key) {
        if (obj == null) return "";
        return obj.isNull(key) ? "" : obj.optString(key).trim();
    }
}
