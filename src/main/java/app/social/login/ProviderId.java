/*
 * Wraps a provider id string; the two constants hold the ids that the handlers and registry
 * compare against.
 */
package app.social.login;

public class ProviderId {
    public static final ProviderId GOOGLE = new ProviderId("google");
    public static final ProviderId FACEBOOK = new ProviderId("facebook");

    private final String value;

    public ProviderId(String provider) {
        this.value = provider;
    }

    public String getValue() {
        return value;
    }
}
