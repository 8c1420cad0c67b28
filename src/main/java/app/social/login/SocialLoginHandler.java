/*
 * Base type for provider login handlers: subclasses must give a provider id and accept activity
 * results, while login, logout and deleteUser do nothing unless overridden. getWebClientId is
 * shared by subclasses that need the web client id.
 */
package app.social.login;

import android.app.Activity;
import android.content.Intent;

import auth.AuthTimings;
import auth.callback.AuthErrorListener;
import auth.callback.AuthResultListener;
import auth.callback.SuccessCallback;

public abstract class SocialLoginHandler {

    public abstract String getProviderId();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void login(Activity activity, AuthResultListener resultListener, AuthTimings timings, int requestCode) {}
    public void logout() {}
    public void deleteUser(SuccessCallback successCallback, AuthErrorListener errorListener) {}

    protected String getWebClientId(Activity activity) {
        // Looks up the string resource default_web_client_id by name at runtime; if it is absent
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        return activity.getString(
            activity.getResources().getIdentifier(
                "default_web_client_id",
                "string",
                activity.getPackageName()
            )
        );
    }
}
