// Stand-in for the IAB Open Measurement SDK: a video's media events; like the SDK, it refuses them outside a running session.
package com.iab.omid.library.newsbreak1.adsession.media;

import com.iab.omid.library.newsbreak1.adsession.AdSession;

public final class MediaEvents {
    private final AdSession session;
    private boolean started;

    private MediaEvents(AdSession session) { this.session = session; }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents(session);
    }

    private void check(boolean needsStart) {
        if (!session.isActive()) throw new IllegalStateException("AdSession is not started");
        if (needsStart && !started) throw new IllegalStateException("Media is not started");
    }

    /**
     * Unlike the SDK's start, which rejects a volume outside 0 to 1 as volumeChange does, this
     * stub ignores the volume argument.
     */
    public void start(float duration, float volume) {
        if (duration <= 0) throw new IllegalArgumentException("Invalid Media duration");
        check(false);
        started = true;
    }

    public void firstQuartile() { check(true); }
    public void midpoint() { check(true); }
    public void thirdQuartile() { check(true); }
    public void complete() { check(true); }
    public void pause() { check(true); }
    public void resume() { check(true); }
    public void bufferStart() { check(true); }
    public void bufferFinish() { check(true); }
    public void skipped() { check(true); }

    public void volumeChange(float volume) {
        if (volume < 0 || volume > 1) throw new IllegalArgumentException("Invalid Media volume");
        check(false);
    }
}
