// Stand-in for the MSP ad SDK's public api (its engine in com/almevia/msp waits on its adapter and MES packages): no fill.
package com.almevia.msp.api;

public enum MSPInitStatus {
    SUCCESS("success"), FAILURE("failure");

    public final String message;

    MSPInitStatus(String message) { this.message = message; }

    public String getMessage() { return message; }
}
