package com.minovex.adsdk.inhouse.mediation;

import android.os.Bundle;

/** Error of the in-house mediation; the shared constants carry the codes, instances add a message. */
public class AdError {
    public static final AdError NotSupport = new AdError(10001, "not support");
    public static final AdError AdapterInitFail = new AdError(10002, "adapter init fail");
    public static final AdError AdLoadFail = new AdError(20001, "ad load fail");
    public static final AdError AdLoadBiddingRequestFail = new AdError(20003, "bidding request fail");
    public static final AdError Timeout = new AdError(20004, "timeout");
    public static final AdError AdShowFail = new AdError(30001, "ad show fail");

    private final int code;
    private final String msg;
    private final Bundle extras = new Bundle();

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** An error of this kind whose message adds the given detail. */
    public AdError createExtraMsgError(String extra) { return new AdError(code, msg + ": " + extra); }

    /** Keeps a network's own detail (e.g. "network_error_code") with the error. */
    public AdError putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public String getErrorMessage() { return code + ": " + msg; }

    /** A network's own error code or message; "void" when the network gave none. */
    public String getExtraBundleValue(String key) {
        String v = extras.getString(key);
        return v == null ? "void" : v;
    }
}
