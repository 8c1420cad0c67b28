// Stand-in for the billing kit (com.drarania.purchase): why a billing call failed.
package com.drarania.purchase;

public class PurchaseError {
    public static final int NOT_INIT = -1, ITEM_UNAVAILABLE = 4;
    private final int code;
    private final String message;

    public PurchaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }

    @Override public String toString() { return "PurchaseError{" + code + ", " + message + "}"; }
}
