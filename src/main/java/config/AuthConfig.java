package config;

import android.content.Context;

import java.util.List;

/**
 * How the sign-in is set up: the app context, the scopes asked of the providers and whether the
 * session is kept between runs. Without a login or logout URL, sign-in stays with the providers.
 */
public class AuthConfig {
    private Context context;
    private List<String> scopes;
    private boolean keepSession, debug;
    private String loginUrl, logoutUrl;

    public Context getContext() { return context; }
    public List<String> getScopes() { return scopes; }
    public boolean isKeepSession() { return keepSession; }
    public boolean isDebug() { return debug; }
    public String getLoginUrl() { return loginUrl; }
    public String getLogoutUrl() { return logoutUrl; }

    public static class Builder {
        private final AuthConfig c = new AuthConfig();

        public Builder context(Context v) { c.context = v; return this; }
        public Builder scopes(List<String> v) { c.scopes = v; return this; }
        public Builder keepSession(boolean v) { c.keepSession = v; return this; }
        public AuthConfig build() { return c; }
    }
}
