package usertag;

import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The user tags kept on the device: text values, and lists kept as JSON arrays.
 */
public class ConfigHolder {
    private final SharedPreferences prefs;
    private final Reader reader = new Reader();

    ConfigHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Reader getReader() {
        return reader;
    }

    void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    void putList(String key, List<String> value) {
        prefs.edit().putString(key, new JSONArray(value).toString()).apply();
    }

    public class Reader {
        public String getString(String key) {
            return prefs.getString(key, null);
        }

        /** A tag kept as a list; null when none is kept or the value is no list. */
        public List<String> getList(String key) {
            String text = prefs.getString(key, null);
            if (text == null) return null;
            try {
                JSONArray array = new JSONArray(text);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
                return list;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
