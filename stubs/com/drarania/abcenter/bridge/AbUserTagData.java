// Stand-in for the A/B center SDK's user-tag snapshot.
package com.drarania.abcenter.bridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AbUserTagData {
    private final Map<String, String> tags;
    private List<String> dyeingTags = new ArrayList<>();

    AbUserTagData(Map<String, String> tags) {
        this.tags = new TreeMap<>(tags);
    }

    public String getMediaSource() {
        return tags.get("media_source");
    }

    public void setDyeingTagsList(List<String> list) {
        dyeingTags = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The tags as the config server's user-info JSON, with the app's package. */
    public String toJson(android.app.Application application) {
        JSONObject json = toJSONObject();
        try {
            json.put("package", application == null ? null : application.getPackageName());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> e : tags.entrySet()) json.put(e.getKey(), e.getValue());
            json.put("dyeing_tags", new JSONArray(dyeingTags));
        } catch (JSONException ignored) {
        }
        return json;
    }
}
