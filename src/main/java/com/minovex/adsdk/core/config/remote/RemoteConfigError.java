package com.minovex.adsdk.core.config.remote;

import org.json.JSONException;

import java.io.IOException;

/** Why a remote config fetch failed, and whether a retry can help. */
public class RemoteConfigError {
    public static final int BACKGROUND = 1001, NOT_UPDATED = 2001, NETWORK = 3001, PARSE = 4001, CLIENT = 5001;

    private final int code;
    private final String errorMessage;

    private RemoteConfigError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /** The app was in the background: the fetch is not made. */
    public static class BackGroundException extends Exception {
        public BackGroundException(String msg) { super(msg); }
    }

    /** The server has no newer config (status 2001). */
    public static class ConfigNotUpdateException extends Exception {
        public ConfigNotUpdateException(String msg) { super(msg); }
    }

    public static RemoteConfigError from(Throwable error) {
        String msg = String.valueOf(error == null ? null : error.getMessage());
        if (error instanceof BackGroundException) return new RemoteConfigError(BACKGROUND, msg);
        if (error instanceof ConfigNotUpdateException) return new RemoteConfigError(NOT_UPDATED, msg);
        if (error instanceof JSONException) return new RemoteConfigError(PARSE, msg);
        if (error instanceof IOException) return new RemoteConfigError(NETWORK, msg);
        return new RemoteConfigError(CLIENT, msg);
    }

    public int getCode() { return code; }

    public String getErrorMessage() { return errorMessage; }

    /** Nothing to fetch (no newer config): never retried. */
    public boolean isFinal() { return code == NOT_UPDATED; }

    public boolean isClientError() { return code == CLIENT || code == BACKGROUND; }

    public boolean isParseError() { return code == PARSE; }
}
