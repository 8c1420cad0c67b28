/*
 * Converts values to and from JSON through one static Gson shared by every call.
 */
package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the database's JSON columns.
 */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * A Type keeps generic arguments, such as a list's element type, that a Class loses.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
