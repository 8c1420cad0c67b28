package ads.util;

import org.json.JSONObject;

import java.util.Map;

/** The config-source section ("where each part of the config came from") as the JSON that events carry. */
public final class ConfigSourceResolver {
    private ConfigSourceResolver() { }

    public static JSONObject toJson(Map<String, String> sources) {
        return sources == null ? new JSONObject() : new JSONObject(sources);
    }

    public static JSONObject resolve(Map<String, String> sources) {
        return toJson(sources);
    }
}
