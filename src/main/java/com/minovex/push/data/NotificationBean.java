package com.minovex.push.data;

import app.push.model.NotificationData;

/**
 * A remote push message: the sound it plays (a file the message links to) and whether it vibrates.
 */
public class NotificationBean implements NotificationData {
    private String soundUrl;
    private boolean vibrate;

    public String getSoundUrl() { return soundUrl; }
    public boolean isVibrate() { return vibrate; }
}
