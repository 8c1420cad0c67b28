// Stand-in for Facebook Login (facebook-login): opens the sign-in screen (stand-in: signin.SignInActivity) for a result
// with Facebook Login's request code; the activity hands the result to its CallbackManager, which answers the registered
// callback: the user's token (granted at the Graph stand-in and made current), a cancel, or an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import signin.SignInActivity;

public class LoginManager {
    /** Facebook Login's request code (0xface). */
    public static final int REQUEST_CODE = 64206;
    private static final long TOKEN_LIFE_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;
    private Set<String> permissions = new HashSet<>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
        activity.startActivityForResult(SignInActivity.intent(activity, "facebook"), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                String user = data.getStringExtra(SignInActivity.EXTRA_USER);
                AccessToken accessToken = new AccessToken(token, permissions, new Date(System.currentTimeMillis() + TOKEN_LIFE_MS), "facebook");
                GraphRequest.grant(token, user);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookAuthorizationException("login refused: " + resultCode));
            }
            return true;
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
