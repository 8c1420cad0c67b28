/*
 * Turns a list of strings into a JSON array and back with one shared Gson, e.g. ["a","b"].
 */
package app.notify.store;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Stores a push's content ids as JSON text; null stays null. */
public final class ContentsConverter {
    private static final Gson GSON = new Gson();

    private ContentsConverter() {
    }

    public static String encode(List<String> contents) {
        return contents == null ? null : GSON.toJson(contents);
    }

    public static List<String> decode(String text) {
        // The anonymous TypeToken keeps the List<String> type, so Gson returns strings.
        return text == null ? null : GSON.fromJson(text, new TypeToken<List<String>>() {
        }.getType());
    }
}
