// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

public enum AdFormat { INTERSTITIAL, MULTI_FORMAT }
