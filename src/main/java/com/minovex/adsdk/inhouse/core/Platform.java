package com.minovex.adsdk.inhouse.core;

/** Networks of the in-house mediation; the adapter of each is mediation.<name>.<prefix>Adapter. */
public enum Platform {
    CHARTBOOST("chartboost", "Chartboost"), LINE("line", "Line"), PUBMATIC("pubmatic", "Pubmatic");

    private final String name;
    private final String classPrefix;

    Platform(String name, String classPrefix) {
        this.name = name;
        this.classPrefix = classPrefix;
    }

    public String getName() { return name; }
    public String getClassPrefix() { return classPrefix; }

    /** Null for a network name the mediation does not know. */
    public static Platform fromValue(String name) {
        for (Platform p : values()) {
            if (p.name.equalsIgnoreCase(name)) return p;
        }
        return null;
    }
}
