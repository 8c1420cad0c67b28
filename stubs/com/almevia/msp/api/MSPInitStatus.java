// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

public enum MSPInitStatus {
    SUCCESS("success"), FAILURE("failure");

    public final String message;

    MSPInitStatus(String message) { this.message = message; }

    public String getMessage() { return message; }
}
