/*
 * Immutable pair of the channel id a notification should use and the sound URI chosen for it,
 * which may be null.
 */
package app.push.channel;

import android.net.Uri;

public class ChannelResult {
    private String channelId;
    private Uri soundUri;

    public ChannelResult(String channelId, Uri soundUri) {
        this.channelId = channelId;
        this.soundUri = soundUri;
    }

    public String getChannelId() {
        return channelId;
    }

    public Uri getSoundUri() {
        return soundUri;
    }
}
