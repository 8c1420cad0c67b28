// Stand-in for the IAB Open Measurement SDK: an ad session that measurement events are sent for; it records whether it runs.
package com.iab.omid.library.newsbreak1.adsession;

public class AdSession {
    private boolean started;
    private boolean finished;

    public void start() { started = true; }

    public void finish() { finished = true; }

    /** Events are taken only between start and finish. */
    public boolean isActive() { return started && !finished; }
}
