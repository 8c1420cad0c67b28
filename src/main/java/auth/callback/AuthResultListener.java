/*
 * Callback for an authentication outcome, either a success flag or an error, with AuthTimings.
 */
package auth.callback;

import com.drarania.auth.result.AuthError;

import auth.AuthTimings;

public interface AuthResultListener {
    void onAuthResult(boolean success, AuthTimings t);
    void onAuthFailure(AuthError error, AuthTimings t);
}
