/*
 * Turns a string map into a JSON object and back with one shared Gson, e.g. {"k":"v"}.
 */
package app.notify.store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Stores a push's extra values as JSON text; null stays null. */
public final class ExtensionConverter {
    private static final Gson GSON = new Gson();

    private ExtensionConverter() {
    }

    public static String encode(Map<String, String> extension) {
        return extension == null ? null : GSON.toJson(extension);
    }

    public static Map<String, String> decode(String text) {
        // The anonymous TypeToken keeps the Map<String, String> type, so values come back as
        // strings.
        return text == null ? null : GSON.fromJson(text, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
