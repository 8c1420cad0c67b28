// Stand-in for the Facebook SDK (facebook-core): the user's access token. The current one is kept in this process; the
// Graph stand-in (GraphRequest) knows which tokens are still valid.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;
    private final String token, graphDomain;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, Set<String> permissions, Date expires, String graphDomain) {
        this.token = token; this.permissions = new HashSet<>(permissions); this.expires = expires;
        this.graphDomain = graphDomain;
    }

    public String getToken() { return token; }
    public Set<String> getPermissions() { return permissions; }
    public String getGraphDomain() { return graphDomain; }
    public boolean isExpired() { return new Date().after(expires); }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    /** Asks the Graph back end whether the current token still holds; answers on the main thread. */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        AccessToken token = current;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
            else if (!GraphRequest.isValid(token.getToken())) callback.OnTokenRefreshFailed(new FacebookException("Error validating access token"));
            else callback.OnTokenRefreshed(token);
        });
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);
        void OnTokenRefreshFailed(FacebookException exception);
    }
}
