/*
 * Callback invoked with the LoginResult once a login attempt finishes.
 */
package auth.callback;

import com.drarania.auth.result.LoginResult;

public interface LoginListener {
    void onLoginResult(LoginResult result);
}
