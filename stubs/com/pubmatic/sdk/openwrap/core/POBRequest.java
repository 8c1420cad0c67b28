// Stand-in for the PubMatic OpenWrap SDK: request flags.
package com.pubmatic.sdk.openwrap.core;

public class POBRequest {
    boolean testMode;
    boolean debugState;

    public void enableTestMode(boolean on) { testMode = on; }
    public void enableDebugState(boolean on) { debugState = on; }
}
