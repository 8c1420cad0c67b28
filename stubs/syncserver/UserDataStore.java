// Stand-in for the cloud-sync back end (GET and PUT /colorflow/v2/userdata): keeps every record it is sent, by record type and key, and hands back those changed since a time.
package syncserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserDataStore {
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    private long lastTime;

    /** PUT: each record is kept with a new server time; action 1 marks it deleted. Answers the records as kept. */
    public synchronized JsonObject put(JsonArray sent) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
            r.addProperty("u_time", lastTime);
            r.add("record_type", in.get("record_type"));
            r.add("client_side_u_time", in.get("client_side_u_time"));
            r.add("record_key", in.get("record_key"));
            boolean delete = in.has("action") && in.get("action").getAsInt() == 1;
            r.addProperty("status", delete ? "delete" : "normal");
            if (!delete && in.has("data")) r.add("data", in.get("data"));
            records.put(in.get("record_type") + "/" + in.get("record_key").getAsString(), r);
            kept.add(r);
        }
        return page(kept);
    }

    /** GET: the records changed after startTime, oldest first. */
    public synchronized JsonObject get(long startTime) {
        JsonArray items = new JsonArray();
        records.values().stream().filter(r -> r.get("u_time").getAsLong() > startTime)
                .sorted((a, b) -> Long.compare(a.get("u_time").getAsLong(), b.get("u_time").getAsLong())).forEach(items::add);
        return page(items);
    }

    private static JsonObject page(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("has_more", false);
        return o;
    }
}
