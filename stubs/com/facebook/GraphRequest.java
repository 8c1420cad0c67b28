// Stand-in for the Facebook SDK (facebook-core) and its Graph API back end: the tokens granted by Facebook Login are kept
// in this process; DELETE /me/permissions revokes the token's grant; other requests answer an error.
// Nothing is sent anywhere.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {
    /** Granted tokens and their user id. */
    private static final Map<String, String> grants = Collections.synchronizedMap(new HashMap<>());
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken; this.graphPath = graphPath; this.httpMethod = httpMethod; this.callback = callback;
    }

    /** Facebook Login grants the token of a user who signed in. */
    public static void grant(String token, String userId) { grants.put(token, userId); }

    static boolean isValid(String token) { return grants.containsKey(token); }

    public GraphResponse executeAndWait() {
        String token = accessToken == null ? null : accessToken.getToken();
        String user = token == null ? null : grants.get(token);
        try {
            if (user == null) return new GraphResponse(null, "Error validating access token");
            if ("/me/permissions".equals(graphPath) && httpMethod == HttpMethod.DELETE) {
                grants.remove(token);
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
            return new GraphResponse(null, "Unsupported " + httpMethod + " request " + graphPath);
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
    }

    /** Runs off the main thread; the callback gets the response on the main thread. */
    public GraphRequestAsyncTask executeAsync() {
        return executeBatchAsync(Collections.singletonList(this));
    }

    public static List<GraphResponse> executeBatchAndWait(Collection<GraphRequest> requests) {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest r : requests) responses.add(r.executeAndWait());
        return responses;
    }

    public static GraphRequestAsyncTask executeBatchAsync(Collection<GraphRequest> requests) {
        List<GraphRequest> batch = new ArrayList<>(requests);
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            List<GraphResponse> responses = executeBatchAndWait(batch);
            main.post(() -> {
                for (int i = 0; i < batch.size(); i++) if (batch.get(i).callback != null) batch.get(i).callback.onCompleted(responses.get(i));
            });
        }, "graph-request");
        thread.start();
        return new GraphRequestAsyncTask(thread);
    }
}
