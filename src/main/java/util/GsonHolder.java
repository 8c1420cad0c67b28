package util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** One shared Gson; fromJson reads the string lists that toJson writes into the config stores. */
public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static List<String> fromJson(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }
}
