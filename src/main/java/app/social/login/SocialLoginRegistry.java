/*
 * Keeps one cached handler per provider id in a static concurrent map and builds the Facebook or
 * Google handler the first time its id is requested, so every later lookup returns that same
 * instance and its state. getHandler unwraps a ProviderId into its string, and both lookups fall
 * back to a new do-nothing handler for a null ProviderId or an unknown id.
 */
package app.social.login;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocialLoginRegistry {
    private static final Map<String, SocialLoginHandler> handlers = new ConcurrentHashMap<>();

    public static SocialLoginHandler getHandler(ProviderId id) {
        if (id == null) {
            return createNullHandler();
        }

        return getHandlerById(id.getValue());
    }
    public static SocialLoginHandler getHandlerById(String providerId) {
        // A cached handler is returned as is; only a miss reaches the construction below.
        SocialLoginHandler handler = handlers.get(providerId);
        if (handler != null) {
            return handler;
        }

        if (TextUtils.equals(providerId, ProviderId.FACEBOOK.getValue())) {
            handler = new FacebookLoginHandler();
            handlers.put(providerId, handler);
            return handler;
        }

        if (TextUtils.equals(providerId, ProviderId.GOOGLE.getValue())) {
            handler = new GoogleLoginHandler();
            handlers.put(providerId, handler);
            return handler;
        }

        // Unknown ids get a fallback that is not stored in the map, so each such call builds a new
        // one.
        return createNullHandler();
    }

    private static SocialLoginHandler createNullHandler() {
        // The fallback reports an empty provider id, ignores activity results and keeps the base
        // class's empty login, logout and deleteUser.
        return new SocialLoginHandler() {
            @Override
            public String getProviderId() {
                return "";
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }
        };
    }
}
