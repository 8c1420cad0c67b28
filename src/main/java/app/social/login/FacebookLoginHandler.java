/*
 * Runs the Facebook SDK login and hands the resulting access token to Firebase through UserRemote,
 * and revokes the app's Graph permissions when a user is deleted. A login goes from login to
 * loginFacebook to requestFacebookLogin, which starts the SDK login and registers a
 * FacebookCallback on callbackManager; that callback fires only when the host activity forwards
 * its results through onActivityResult. A token that passes the checks goes to a TokenCallback
 * that builds the Firebase credential, and every failure becomes an AuthError sent to the
 * AuthResultListener. deleteUser and revokePermissions share the Graph DELETE on /me/permissions
 * and then call UserRemote.revokePermissions.
 */
package app.social.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.drarania.auth.result.AuthError;

import java.util.ArrayList;
import java.util.List;

import auth.AuthManager;
import auth.AuthTimings;
import auth.callback.AuthErrorListener;
import auth.callback.AuthResultListener;
import auth.callback.SuccessCallback;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.HttpMethod;

import remote.UserRemote;
import logging.AuthLog;

public class FacebookLoginHandler extends SocialLoginHandler {
    /**
     * Receives the token string only after requestFacebookLogin has checked that it is unexpired
     * and non-empty; loginFacebook supplies the implementation that turns it into a Firebase
     * credential.
     */
    interface TokenCallback {
        void onToken(String token);
    }

    /**
     * Routes activity results to the FacebookCallback registered in requestFacebookLogin.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    private final LoginManager loginManager = LoginManager.getInstance();

    /**
     * Read permissions requested on every login, fixed when the handler is built.
     */
    private final List<String> permissions;

    public FacebookLoginHandler() {
        // The scopes from AuthManager are used only when the list is non-null and non-empty;
        // otherwise the default is public_profile and email.
        if (AuthManager.getScopes() == null || AuthManager.getScopes().isEmpty()) {
            permissions = new ArrayList<String>() {{
                add("public_profile");
                add("email");
            }};
        } else {
            permissions = AuthManager.getScopes();
        }
    }

    @Override
    public String getProviderId() {
        return ProviderId.FACEBOOK.getValue();
    }

    @Override
    public void login(Activity activity, AuthResultListener resultListener, AuthTimings timings, int requestCode) {
        AuthLog.warn("facebook login");
        AuthLog.info("The specified type is not supported. The default scheme will be automatically adopted.");
        loginFacebook(activity, resultListener, timings);
    }

    @Override
    public void logout() {
        AuthLog.debug("facebook logout");
        // Ends the SDK session first, then signs out of Firebase through UserRemote.
        loginManager.logOut();
        UserRemote.signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthLog.warn("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Passing the result to callbackManager is what reaches onSuccess, onCancel or onError in
        // requestFacebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void deleteUser(final SuccessCallback successCallback, final AuthErrorListener errorListener) {
        AuthLog.debug("facebook delete user");

        // The current token must exist and be unexpired; otherwise the error is 3002 and the SDK
        // session is logged out.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken == null || accessToken.isExpired()) {
            AuthLog.warn("accessToken is null or expired");
            errorListener.onAuthError(new AuthError(3002, "accessToken is null or expired"));
            loginManager.logOut();
            return;
        }

        final String graph = accessToken.getGraphDomain();
        AuthLog.debug("facebook graph: " + graph);

        // Only a graph domain equal to "facebook" takes the refresh path in revokePermissions; any
        // other value, null included since TextUtils.equals accepts null, deletes with the current
        // token directly.
        if (TextUtils.equals(graph, "facebook")) {
            revokePermissions(successCallback, errorListener);
            return;
        }

        // Once the DELETE completes, the callback goes on to UserRemote.revokePermissions, which
        // is where successCallback or errorListener is reached.
        final GraphRequest graphRequest = new GraphRequest(
            accessToken,
            "/me/permissions",             /* revokePermission graph path */
            null,
            HttpMethod.DELETE,
            response -> {
                AuthLog.debug("facebook GraphRequest: " + graph);
                UserRemote.revokePermissions(successCallback, errorListener);
            }
        );
        graphRequest.executeAsync();
    }

    private void revokePermissions(
        final SuccessCallback successCallback,
        final AuthErrorListener errorListener
    ) {
        // Refreshes the token before the DELETE; a refreshed token that is null or expired gets
        // the same 3002 error and SDK logout as in deleteUser.
        AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
            @Override
            public void OnTokenRefreshed(AccessToken accessToken) {
                if (accessToken == null || accessToken.isExpired()) {
                    AuthLog.warn("accessToken is null or expired");
                    errorListener.onAuthError(new AuthError(3002, "accessToken is null or expired"));
                    loginManager.logOut();
                    return;
                }

                final GraphRequest graphRequest = new GraphRequest(
                    accessToken,
                    "/me/permissions",             /* revokePermission graph path */
                    null,
                    HttpMethod.DELETE,
                    response -> UserRemote.revokePermissions(successCallback, errorListener)
                );
                graphRequest.executeAsync();
            }

            @Override
            public void OnTokenRefreshFailed(FacebookException exception) {
                // A failed refresh reports 3002 with the exception's text and does not log out.
                errorListener.onAuthError(new AuthError(3002, "" + exception));
            }
        });
    }

    /**
     * Both outcomes stamp the provider time before going on, so timings record when the SDK step
     * ended whether it succeeded or failed.
     */
    public void loginFacebook(Activity activity, AuthResultListener resultListener, AuthTimings timings) {
        AuthLog.warn("facebook login");
        requestFacebookLogin(activity, token -> {
            timings.setProviderTime(System.currentTimeMillis());
            UserRemote.signInWithCredential(FacebookAuthProvider.getCredential(token), resultListener, timings);
        }, new AuthErrorListener() {
            @Override
            public void onAuthError(AuthError authError) {
                timings.setProviderTime(System.currentTimeMillis());
                resultListener.onAuthFailure(authError, timings);
            }
        });
    }

    private void requestFacebookLogin(
        Activity activity,
        TokenCallback tokenCallback,
        final AuthErrorListener errorListener
    ) {
        // Starts the SDK login with the stored permissions and registers the callback on
        // callbackManager each time a login starts.
        loginManager.logInWithReadPermissions(activity, permissions);
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AuthLog.warn("facebook login success");

                AccessToken accessToken = result.getAccessToken();
                // Checks run in order: an expired token gives 3002, an empty token gives 2001, and
                // only a token that passes both reaches tokenCallback.
                if (accessToken.isExpired()) {
                    errorListener.onAuthError(new AuthError(3002, "token is expired"));
                    return;
                }

                AuthLog.warn("facebook login success permission = " + accessToken.getPermissions());
                String token = accessToken.getToken();
                if (TextUtils.isEmpty(token)) {
                    errorListener.onAuthError(new AuthError(2001, "token is empty"));
                    return;
                }
                tokenCallback.onToken(token);
            }

            @Override
            public void onCancel() {
                AuthLog.warn("facebook login cancel");
                // A cancelled login is reported as 2002.
                errorListener.onAuthError(new AuthError(2002, "facebook login cancel"));
            }

            @Override
            public void onError(FacebookException error) {
                AuthLog.warn("facebook login error. " + error);
                // Any SDK error is reported as 2000 with its text; an authorization error also
                // clears the SDK session with logOut.
                errorListener.onAuthError(new AuthError(2000, "" + error));
                if (error instanceof FacebookAuthorizationException) {
                    loginManager.logOut();
                }
            }
        });
    }
}
