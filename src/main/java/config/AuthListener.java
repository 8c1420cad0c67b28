package config;

import android.os.Bundle;

import com.drarania.auth.result.AuthError;

/**
 * What the sign-in tells the app: its analytics events and a session that the server no longer
 * accepts.
 */
public interface AuthListener {
    void onEvent(String eventName, Bundle bundle);

    void onTokenExpired(String userId, AuthError error);
}
