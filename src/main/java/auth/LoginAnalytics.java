/*
 * Turns login, logout and delete-user outcomes into named events, each with a Bundle of fields,
 * and passes them to the AuthListener given to AuthManager.init. Every report method does nothing
 * when no listener is set. Login events also carry stage durations derived from AuthTimings.
 */
package auth;

import android.os.Bundle;

import config.AuthListener;

public class LoginAnalytics {

    /**
     * Each stage is the gap between two consecutive timestamps, clamped at 0 so that an unset
     * stage never gives a negative value, and the total is the sum of the clamped parts rather
     * than the end minus the start. Example: start 1000, provider 1400, firebase 0 and server 1900
     * give provider 400, firebase 0 (0 minus 1400, clamped), server 1900 and total 2300.
     */
    private static void putDurations(AuthTimings timings, Bundle data) {
        double providerDuration = timings.getProviderTime() - timings.getStartTime();
        providerDuration = providerDuration > 0 ? providerDuration : 0;
        data.putDouble("provider_duration", providerDuration);

        double firebaseDuration = timings.getFirebaseTime() - timings.getProviderTime();
        firebaseDuration = firebaseDuration > 0 ? firebaseDuration : 0;
        data.putDouble("firebase_duration", firebaseDuration);

        double serverDuration = timings.getServerTime() - timings.getFirebaseTime();
        serverDuration = serverDuration > 0 ? serverDuration : 0;
        data.putDouble("server_duration", serverDuration);

        double totalDuration = providerDuration + firebaseDuration + serverDuration;
        data.putDouble("total_duration", totalDuration);
    }

    /**
     * Delete failure and success share one event name and differ by is_succeed; a failure adds
     * error_code and error_extra.
     */
    public static void reportDeleteUserFailure(String providerId, int errorCode, String msg) {
        AuthListener listener = AuthManager.getListener();
        if (listener != null) {
            Bundle data = new Bundle();
            // is_succeed is sent as the string true or false, not as a boolean.
            data.putString("is_succeed", "false");
            data.putString("error_extra", msg);
            data.putInt("error_code", errorCode);
            data.putString("sdk_version", "1.3.1.1-zc-v1");
            data.putString("login_provider", providerId);
            listener.onEvent("lxauth_delete_user", data);
        }
    }

    public static void reportDeleteUserSuccess(String providerId) {
        AuthListener listener = AuthManager.getListener();
        if (listener != null) {
            Bundle data = new Bundle();
            data.putString("is_succeed", "true");
            data.putString("sdk_version", "1.3.1.1-zc-v1");
            data.putString("login_provider", providerId);
            listener.onEvent("lxauth_delete_user", data);
        }
    }

    /**
     * has_email is always false on failure, because this path makes no profile check.
     */
    public static void reportLoginFailure(String providerId, int errorCode, String msg, AuthTimings timings) {
        AuthListener listener = AuthManager.getListener();
        if (listener != null) {
            Bundle data = new Bundle();
            data.putString("is_succeed", "false");
            data.putString("error_extra", msg);
            data.putInt("error_code", errorCode);
            data.putString("sdk_version", "1.3.1.1-zc-v1");
            data.putString("login_provider", providerId);
            data.putString("has_email", String.valueOf(false));
            putDurations(timings, data);
            listener.onEvent("lxauth_user_login", data);
        }
    }

    /**
     * Logout events follow the same pattern under lxauth_user_logout.
     */
    public static void reportLogoutFailure(String providerId, int errorCode, String msg) {
        AuthListener listener = AuthManager.getListener();
        if (listener != null) {
            Bundle data = new Bundle();
            data.putString("is_succeed", "false");
            data.putString("error_extra", msg);
            data.putInt("error_code", errorCode);
            data.putString("sdk_version", "1.3.1.1-zc-v1");
            data.putString("login_provider", providerId);
            listener.onEvent("lxauth_user_logout", data);
        }
    }

    public static void reportLogoutSuccess(String providerId) {
        AuthListener listener = AuthManager.getListener();
        if (listener != null) {
            Bundle data = new Bundle();
            data.putString("is_succeed", "true");
            data.putString("sdk_version", "1.3.1.1-zc-v1");
            data.putString("login_provider", providerId);
            listener.onEvent("lxauth_user_logout", data);
        }
    }

    /**
     * isValidEmail comes from the provider profile, before any server data is merged.
     */
    public static void reportLoginSuccess(String providerId, boolean isValidEmail, AuthTimings timings) {
        AuthListener listener = AuthManager.getListener();
        if (listener != null) {
            Bundle data = new Bundle();
            data.putString("is_succeed", "true");
            data.putString("sdk_version", "1.3.1.1-zc-v1");
            data.putString("has_email", String.valueOf(isValidEmail));
            data.putString("login_provider", providerId);
            putDurations(timings, data);
            listener.onEvent("lxauth_user_login", data);
        }
    }

}
