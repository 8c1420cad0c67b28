// Stand-in for Google Identity Services (play-services-auth): One Tap sign-in. beginSignIn answers the sheet to start
// (stand-in: signin.SignInActivity) for a request with ID token options and a server client id, and fails like Play
// services (DEVELOPER_ERROR) otherwise; the sheet's result gives the credential with its ID token, or CANCELED.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import signin.SignInActivity;

public class SignInClient {
    private final Context context;

    SignInClient(Context context) { this.context = context; }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        TaskCompletionSource<BeginSignInResult> result = new TaskCompletionSource<>();
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.getGoogleIdTokenRequestOptions();
        if (options == null || !options.isSupported() || TextUtils.isEmpty(options.getServerClientId())) {
            result.setException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "no ID token request with a server client id")));
        } else {
            result.setResult(new BeginSignInResult(PendingIntent.getActivity(context, 0, SignInActivity.intent(context, "google"),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        return result.getTask();
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String token = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_TOKEN);
        if (token == null) throw new ApiException(new Status(CommonStatusCodes.CANCELED, "sign-in canceled"));
        return new SignInCredential(token);
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }
}
