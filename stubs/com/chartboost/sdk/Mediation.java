// Stand-in for the Chartboost SDK: the mediation that drives it, sent with requests.
package com.chartboost.sdk;

public class Mediation {
    public final String name;
    public final String libraryVersion;
    public final String adapterVersion;

    public Mediation(String name, String libraryVersion, String adapterVersion) {
        this.name = name;
        this.libraryVersion = libraryVersion;
        this.adapterVersion = adapterVersion;
    }
}
