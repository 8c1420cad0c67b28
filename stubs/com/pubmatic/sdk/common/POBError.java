// Stand-in for the PubMatic OpenWrap SDK: an SDK error.
package com.pubmatic.sdk.common;

public class POBError {
    public static final int INVALID_CONFIG = 1001;
    public static final int INVALID_REQUEST = 1002;

    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
}
