// Stand-in for the sign-in kit (com.drarania.auth): why a sign-in step failed.
package com.drarania.auth.result;

public class AuthError {
    private final int errorCode;
    private final String errorMsg;

    public AuthError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    @Override public String toString() { return "AuthError{" + errorCode + ", " + errorMsg + "}"; }
}
