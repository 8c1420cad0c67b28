// Stand-in for Firebase Auth (not served by the registry): a provider's sign-in token for the sign-in back end.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider, token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() { return provider; }
    public String getToken() { return token; }
}
