/*
 * Converts values to and from JSON text. A shared Gson instance backs the generic toJson and
 * fromJson calls, while the typed helpers go through GsonUtils. Each typed helper picks its own
 * result for null input: null, an empty string or an empty list. The list and map readers build a
 * TypeToken so that generic element types survive deserialization, and they print and swallow
 * parse errors.
 */
package database;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovex.bussiness.library.entity.ImgEntityList;
import com.minovex.bussiness.library.entity.Logic;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import json.GsonUtils;

public class JsonUtils {
    /**
     * Returned by jsonToImgList for the exact text "{}" instead of parsing it, so each such call
     * yields this same instance.
     */
    private static final ImgEntityList EMPTY_IMG_LIST = new ImgEntityList(new Logic(0, null, null), "", Boolean.FALSE);

    /**
     * Available both as a field and through gson(). Only the four methods directly below use it;
     * the typed helpers use GsonUtils.
     */
    public static final Gson gson = new Gson();

    public static Gson gson() {
        return gson;
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }

    public static <T> T fromJson(String json, Type t) {
        return gson.fromJson(json, t);
    }

    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    public static boolean intToBool(int i) {
        // Only 1 maps to true. boolToInt round-trips, but any other value, such as 2 or -1, reads
        // as false.
        return i == 1;
    }

    public static String mapToJson(ArrayMap<String, String> map) {
        // A null map becomes the empty string, unlike imgListToJson and intListToJson, which
        // return null.
        if (map == null) {
            return "";
        }
        return GsonUtils.toJson(map);
    }

    public static String imgListToJson(ImgEntityList imgEntityList) {
        if (imgEntityList == null) {
            return null;
        }
        return GsonUtils.toJson(imgEntityList);
    }

    public static String logicToJson(Logic map) {
        if (map == null) {
            return "";
        }
        return GsonUtils.toJson(map);
    }

    public static ImgEntityList jsonToImgList(String str) {
        if (str == null) {
            return null;
        }
        // Only the exact text "{}" takes this shortcut; "{ }" or an empty string still go to the
        // parser.
        if ("{}".equals(str)) {
            return EMPTY_IMG_LIST;
        }
        return GsonUtils.fromJson(str, ImgEntityList.class);
    }

    public static Logic jsonToLogic(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return GsonUtils.fromJson(str, Logic.class);
    }

    /**
     * Null input gives a new empty list, and so does a parse failure after its stack trace is
     * printed.
     */
    public static ArrayList<Integer> jsonToIntList(String str) {
        if (str == null) {
            return new ArrayList<>();
        }
        try {
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            return GsonUtils.fromJsonType(str, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Unlike jsonToIntList, this returns null for null, empty and unparsable input.
     */
    public static ArrayMap<String, String> jsonToMap(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        try {
            Type type = new TypeToken<ArrayMap<String, String>>() {
            }.getType();
            return GsonUtils.fromJsonType(str, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<String> jsonToStringList(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return GsonUtils.fromJsonType(str, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String intListToJson(List<Integer> list) {
        if (list == null) {
            return null;
        }
        return GsonUtils.toJson(list);
    }

    public static String stringListToJson(List<String> list) {
        if (list == null) {
            return "";
        }
        return GsonUtils.toJson(list);
    }
}
