// Stand-in for Google Identity Services (play-services-auth): the credential the user chose, its Google ID token.
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    private final String id, googleIdToken;

    SignInCredential(String id, String googleIdToken) { this.id = id; this.googleIdToken = googleIdToken; }

    public String getId() { return id; }
    public String getGoogleIdToken() { return googleIdToken; }
}
