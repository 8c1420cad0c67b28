// Stand-in for Google Identity Services (play-services-auth): the One Tap sheet to start for a result.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public class BeginSignInResult {
    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) { this.pendingIntent = pendingIntent; }

    public PendingIntent getPendingIntent() { return pendingIntent; }
}
