// Stand-in for the sign-in back end (Firebase Auth behind the sign-in kit): accounts live in this process, keyed by the provider and its token; nothing is sent anywhere.
package remote;

import android.text.TextUtils;

import com.drarania.auth.result.AuthError;
import com.drarania.auth.result.UserProfile;
import com.google.firebase.auth.AuthCredential;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import auth.AuthTimings;
import auth.callback.AuthErrorListener;
import auth.callback.AuthResultListener;
import auth.callback.SuccessCallback;

public class UserRemote {
    /** Account id by "provider:token", and the providers linked to each account. */
    public static final Map<String, String> accounts = new LinkedHashMap<>();
    public static final Map<String, List<String>> providers = new LinkedHashMap<>();
    /** Each account's name, as the provider's sign-in gave it. */
    private static final Map<String, String> names = new LinkedHashMap<>();
    private static String current;

    public static synchronized void signInWithCredential(AuthCredential credential, AuthResultListener listener, AuthTimings timings) {
        if (credential == null || TextUtils.isEmpty(credential.getToken())) {
            listener.onAuthFailure(new AuthError(3001, "ERROR_INVALID_CREDENTIAL"), timings);
            return;
        }
        String key = credential.getProvider() + ":" + credential.getToken();
        String id = accounts.get(key);
        boolean isNew = id == null;
        if (isNew) {
            id = UUID.randomUUID().toString();
            accounts.put(key, id);
            List<String> ps = new ArrayList<>();
            ps.add(credential.getProvider());
            providers.put(id, ps);
            names.put(id, signin.SignInActivity.nameOf(credential.getToken()));
        }
        current = id;
        listener.onAuthResult(isNew, timings);
    }

    public static synchronized void linkCredential(AuthCredential credential, SuccessCallback success, AuthErrorListener error) {
        if (current == null) {
            error.onAuthError(new AuthError(3002, "ERROR_NO_SIGNED_IN_USER"));
            return;
        }
        accounts.put(credential.getProvider() + ":" + credential.getToken(), current);
        if (!providers.get(current).contains(credential.getProvider())) providers.get(current).add(credential.getProvider());
        success.onSuccess();
    }

    /** The signed-in user as the back end has it, or null. */
    public static synchronized UserProfile loadUser(String providerId) {
        if (current == null) return null;
        // The linked providers under the kit's ids (google, facebook), not the back end's (google.com).
        List<String> ids = new ArrayList<>();
        for (String p : providers.get(current)) ids.add(p.replace(".com", ""));
        return new UserProfile(current, names.get(current), null, null, "token-" + current, ids);
    }

    /** The name of the account whose firebase token the app's server was sent, or null. */
    public static synchronized String nameOf(String firebaseToken) {
        return firebaseToken.startsWith("token-") ? names.get(firebaseToken.substring(6)) : null;
    }

    public static synchronized void reload(SuccessCallback success, AuthErrorListener error) {
        if (current == null) error.onAuthError(new AuthError(3002, "ERROR_NO_SIGNED_IN_USER"));
        else if (!providers.containsKey(current)) error.onAuthError(new AuthError(3003, "ERROR_USER_NOT_FOUND"));
        else success.onSuccess();
    }

    /** Deletes the signed-in account. */
    public static synchronized void revokePermissions(SuccessCallback success, AuthErrorListener error) {
        if (current == null) {
            error.onAuthError(new AuthError(3002, "ERROR_NO_SIGNED_IN_USER"));
            return;
        }
        String id = current;
        providers.remove(id);
        accounts.values().removeIf(id::equals);
        current = null;
        success.onSuccess();
    }

    public static synchronized void signOut() {
        current = null;
    }
}
