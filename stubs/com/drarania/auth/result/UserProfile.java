// Stand-in for the sign-in kit (com.drarania.auth): the signed-in user, kept as JSON between runs.
package com.drarania.auth.result;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
    private String id, name, email, photoUrl, firebaseToken, providerId;
    private final List<ProviderInfo> providers = new ArrayList<>();

    public UserProfile(String id, String name, String email, String photoUrl, String firebaseToken, List<String> providerIds) {
        this.id = id; this.name = name; this.email = email; this.photoUrl = photoUrl; this.firebaseToken = firebaseToken;
        for (String p : providerIds) providers.add(new ProviderInfo(p));
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getPhotoUrl() { return photoUrl; }
    public String getFirebaseToken() { return firebaseToken; }
    public String getProviderId() { return providerId; }
    public void setProviderId(String providerId) { this.providerId = providerId; }
    public List<ProviderInfo> getProviders() { return providers; }

    /** Takes the fields the app's server sends back (name, email, photo_url) over the ones held. */
    public void updateFromJson(JSONObject data) {
        name = data.optString("name", name);
        email = data.optString("email", email);
        photoUrl = data.optString("photo_url", photoUrl);
    }

    public String toJson() {
        try {
            JSONArray ps = new JSONArray();
            for (ProviderInfo p : providers) ps.put(p.getProviderId());
            return new JSONObject().put("id", id).put("name", name).put("email", email).put("photo_url", photoUrl)
                    .put("firebase_token", firebaseToken).put("provider_id", providerId).put("providers", ps).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Null for an empty or broken record. */
    public static UserProfile fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject o = new JSONObject(json);
            List<String> ps = new ArrayList<>();
            JSONArray a = o.optJSONArray("providers");
            for (int i = 0; a != null && i < a.length(); i++) ps.add(a.getString(i));
            UserProfile u = new UserProfile(o.optString("id"), o.optString("name", null), o.optString("email", null),
                    o.optString("photo_url", null), o.optString("firebase_token", null), ps);
            u.providerId = o.optString("provider_id", null);
            return u;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override public String toString() { return "UserProfile{" + id + ", " + name + ", " + providerId + "}"; }
}
