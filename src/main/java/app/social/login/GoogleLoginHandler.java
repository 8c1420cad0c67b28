/*
 * Runs Google One Tap sign-in through the Play services SignInClient and turns the returned ID
 * token into a Firebase credential. startLogin stores the listener and timings in fields and sets
 * state to LOGIN, then startOneTapSignIn launches the One Tap UI with requestCode 2018. The
 * activity must forward its result to onActivityResult, which takes out the credential and, in
 * handleCredential, either signs in or links depending on state. handleCredential and notifyError
 * read the same fields, and state must be set by startLogin before any result or error arrives,
 * since both switch on it.
 */
package app.social.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.drarania.auth.result.AuthError;

import auth.AuthManager;
import auth.AuthTimings;
import auth.callback.AuthErrorListener;
import auth.callback.AuthResultListener;
import auth.callback.SuccessCallback;

import remote.UserRemote;
import logging.AuthLog;

public class GoogleLoginHandler extends SocialLoginHandler {
    /**
     * Decides whether a received credential is used to sign in or passed to
     * UserRemote.linkCredential; handleCredential and notifyError both branch on it.
     */
    enum LoginState {
        LOGIN, LINK
    }

    /**
     * The One Tap intent is always started with this value, and onActivityResult only handles
     * results carrying it.
     */
    private final int requestCode = 2018;
    private final SignInClient signInClient;
    private LoginState state;
    /**
     * loginDuration and loginResult serve LOGIN and are set by startLogin; loginResult is cleared
     * after it reports once.
     */
    private AuthTimings loginDuration;
    private AuthResultListener loginResult;
    /**
     * linkCallback and errorCallback serve LINK and are never cleared here, so they can report
     * more than once.
     */
    private SuccessCallback linkCallback;
    private AuthErrorListener errorCallback;

    public GoogleLoginHandler() {
        // Built from the AuthManager context, so the client does not hold an activity.
        signInClient = Identity.getSignInClient(AuthManager.getContext());
    }

    @Override
    public String getProviderId() {
        return ProviderId.GOOGLE.getValue();
    }

    @Override
    public void login(Activity activity, AuthResultListener resultListener, AuthTimings timings, int requestCode) {
        AuthLog.warn("Google Login");
        startLogin(activity, resultListener, timings);
    }

    @Override
    public void logout() {
        AuthLog.debug("Google Logout");
        // Signs out of the One Tap client, then out of Firebase.
        signInClient.signOut();
        UserRemote.signOut();
    }

    @Override
    public void deleteUser(SuccessCallback successCallback, AuthErrorListener errorListener) {
        // No Google-side step; deletion goes straight to UserRemote.revokePermissions.
        UserRemote.revokePermissions(successCallback, errorListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthLog.debug("requestCode= " + requestCode + ", resultCode= " + resultCode);

        // Results with other request codes are ignored, so the activity can forward all of its
        // results here.
        if (requestCode == this.requestCode) {
            try {
                SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                handleCredential(credential);
            } catch (ApiException e) {
                // A cancelled One Tap flow is reported as 2002; any other ApiException as 2000.
                if (e.getStatusCode() == CommonStatusCodes.CANCELED) {
                    notifyError(2002, e.getMessage());
                } else {
                    notifyError(2000, e.getMessage());
                }
            }
        }
    }

    private void handleCredential(SignInCredential credential) {
        String googleToken = credential.getGoogleIdToken();

        // A null or empty ID token is reported as 2001 before any credential is built.
        if (TextUtils.isEmpty(googleToken)) {
            notifyError(2001, "Google token is null");
            return;
        }

        try {
            // Only the ID token is passed; the access token argument is null.
            AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(googleToken, null);

            switch (state) {
                case LOGIN:
                    // Sign-in only goes ahead when both timings and listener are present; if
                    // either is missing the case is only logged and no callback fires.
                    if (loginDuration != null && loginResult != null) {
                        loginDuration.setProviderTime(System.currentTimeMillis());
                        // The wrapper delivers to loginResult once and then clears it, so a later
                        // notifyError for the same login finds it null and only logs.
                        UserRemote.signInWithCredential(firebaseCredential, new AuthResultListener() {
                            @Override
                            public void onAuthResult(boolean isNewUser, AuthTimings duration) {
                                if (loginResult != null) {
                                    loginResult.onAuthResult(isNewUser, duration);
                                    loginResult = null;
                                }
                            }

                            @Override
                            public void onAuthFailure(AuthError authError, AuthTimings duration) {
                                if (loginResult != null) {
                                    loginResult.onAuthFailure(authError, duration);
                                    loginResult = null;
                                }
                            }
                        }, loginDuration);
                    } else {
                        AuthLog.info("error state, LoginDuration or IInnerLoginResult is null when login");
                    }
                    break;
                case LINK:
                    // Linking needs both callbacks; if either is missing it is only logged.
                    if (linkCallback != null && errorCallback != null) {
                        UserRemote.linkCredential(firebaseCredential, linkCallback, errorCallback);
                    } else {
                        AuthLog.info("error state, listen is null when link");
                    }
                    break;
            }
        } catch (Exception exception) {
            // Any exception from building the credential or starting the call is reported as 2000
            // through notifyError, which again depends on state.
            notifyError(2000, exception.getMessage());
        }
    }

    public void startLogin(Activity activity, AuthResultListener resultListener, AuthTimings timings) {
        AuthLog.warn("Google Login");
        AuthLog.info("The specified type is not supported. The default scheme will be automatically adopted.");
        // The fields are set before startOneTapSignIn because its failure paths call notifyError,
        // which reads them.
        state = LoginState.LOGIN;
        loginResult = resultListener;
        loginDuration = timings;
        startOneTapSignIn(activity);
    }

    private void startOneTapSignIn(Activity activity) {
        // Missing Play services, or a null activity, is reported as 1002 before any request is
        // made.
        if (!isPlayServicesAvailable(activity)) {
            AuthLog.warn("google Play is not available.");
            notifyError(1002, "google Play service is invalid");
            return;
        }
        // The server client id comes from the default_web_client_id resource, and
        // setFilterByAuthorizedAccounts(false) offers every account on the device, not only ones
        // that signed in before.
        BeginSignInRequest signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getWebClientId(activity))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .build();

        signInClient.beginSignIn(signInRequest)
            .addOnSuccessListener(activity, result -> {
                try {
                    // Launches the One Tap UI; its result returns to the activity with requestCode
                    // 2018. A failure to send the intent is 1002, and a failed beginSignIn below
                    // is 2000.
                    activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), requestCode, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    AuthLog.info("Couldn't start One Tap UI: " + e.getLocalizedMessage());
                    notifyError(1002, e.getLocalizedMessage());
                }
            })
            .addOnFailureListener(
                activity, e -> {
                    AuthLog.info("Google show ui fail " + e.getMessage());
                    notifyError(2000, e.getMessage());
                }
            );
    }

    private boolean isPlayServicesAvailable(Activity activity) {
        // A null activity counts as services being unavailable.
        if (activity == null) {
            return false;
        }

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
        // Any status other than SUCCESS, such as an update being required, counts as unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    private void notifyError(int errorCode, String msg) {
        // In LOGIN the provider time is stamped, then the listener reports once and is cleared; in
        // LINK errorCallback reports without being cleared.
        switch (state) {
            case LOGIN:
                if (loginDuration != null) {
                    loginDuration.setProviderTime(System.currentTimeMillis());
                }
                if (loginResult == null) {
                    AuthLog.info("error state, IInnerLoginResult is null when login");
                } else {
                    loginResult.onAuthFailure(new AuthError(errorCode, msg), loginDuration);
                    loginResult = null;
                }
                break;
            case LINK:
                if (errorCallback == null) {
                    AuthLog.info("error state, listen is null when link");
                } else {
                    errorCallback.onAuthError(new AuthError(errorCode, msg));
                }
                break;
            default:
                break;
        }
    }
}
