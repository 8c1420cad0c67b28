package com.minovex.adsdk.inhouse;

/** Entry of the in-house mediation: holds the options its adapters are initialised with. */
public class LiteAdSDK {
    private static volatile AdOptions options;

    public static void init(AdOptions adOptions) { options = adOptions; }

    public static AdOptions getOptions() { return options; }
}
