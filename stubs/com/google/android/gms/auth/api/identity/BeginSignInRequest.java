// Stand-in for Google Identity Services (play-services-auth): a One Tap sign-in request (ID token options).
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

    private BeginSignInRequest(GoogleIdTokenRequestOptions options) { googleIdTokenRequestOptions = options; }

    public GoogleIdTokenRequestOptions getGoogleIdTokenRequestOptions() { return googleIdTokenRequestOptions; }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private GoogleIdTokenRequestOptions options;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions v) { options = v; return this; }
        public BeginSignInRequest build() { return new BeginSignInRequest(options); }
    }

    public static class GoogleIdTokenRequestOptions {
        private boolean supported, filterByAuthorizedAccounts;
        private String serverClientId;

        public boolean isSupported() { return supported; }
        public String getServerClientId() { return serverClientId; }

        public static Builder builder() { return new Builder(); }

        public static class Builder {
            private final GoogleIdTokenRequestOptions o = new GoogleIdTokenRequestOptions();

            public Builder setSupported(boolean v) { o.supported = v; return this; }
            public Builder setServerClientId(String v) { o.serverClientId = v; return this; }
            public Builder setFilterByAuthorizedAccounts(boolean v) { o.filterByAuthorizedAccounts = v; return this; }
            /**
             * Build returns the builder's single object, so later setter calls change options
             * already built; the Play services builder makes a new object on each build.
             */
            public GoogleIdTokenRequestOptions build() { return o; }
        }
    }
}
