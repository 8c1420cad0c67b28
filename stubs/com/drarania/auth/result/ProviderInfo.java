// Stand-in for the sign-in kit (com.drarania.auth): a provider (google.com, facebook.com) linked to the user.
package com.drarania.auth.result;

public class ProviderInfo {
    private final String providerId;

    public ProviderInfo(String providerId) { this.providerId = providerId; }

    public String getProviderId() { return providerId; }
}
