// Stand-in for Google Identity Services (play-services-auth): the sign-in client.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
    public static SignInClient getSignInClient(Context context) { return new SignInClient(context.getApplicationContext()); }
}
