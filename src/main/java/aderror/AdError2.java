package aderror;

import android.os.Bundle;

/**
 * Error of the ad kit. The constants name the kinds (1xxx init, 2xxx load, 3xxx show, 9xxx not
 * tracked); withMessage/create give an error of the same kind with its own message.
 */
public class AdError2 {
    public static final AdError2 INIT_ERROR = new AdError2(1001, "init error");
    public static final AdError2 INVALID_PARAMS = new AdError2(1002, "invalid params");
    public static final AdError2 NO_CACHE = new AdError2(2001, "no cache");
    public static final AdError2 NOT_READY = new AdError2(3001, "not ready");
    public static final AdError2 SHOW_FAILED = new AdError2(3002, "show failed");
    public static final AdError2 RENDER_FAILED = new AdError2(3003, "render failed");
    public static final AdError2 activityMissing = new AdError2(3004, "activity missing");
    public static final AdError2 UNTRACKED_ERROR = new AdError2(9001, "untracked error");
    public static final AdError2 UNTRACKED_CODE_ERROR = new AdError2(9002, "untracked code");

    private final int code;
    private final String message;
    private final Bundle extras;

    public AdError2(int code, String message) {
        this(code, message, new Bundle());
    }

    private AdError2(int code, String message, Bundle extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public AdError2 withMessage(String message) { return new AdError2(code, message, new Bundle(extras)); }

    public AdError2 create(String message) { return withMessage(message); }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getDetailMessage() { return code + ": " + message; }

    /** A network's own detail (e.g. "network_error_code"); null when the network gave none. */
    public String getExtra(String key) { return extras.getString(key); }

    public boolean isLoadFailure() { return code >= 2000 && code < 3000; }

    @Override
    public String toString() { return "AdError2{" + getDetailMessage() + "}"; }
}
