package ads.core;

/** Mediation platforms the kit can load through; networkName is the key in the config's network map. */
public enum MediationType {
    MAX("max"), MSP("msp"), ADMOBMEDIATION("admob_mediation"), IN_HOUSE("in_house"), UNKNOWN("unknown");

    public final String networkName;
    public final String value;
    public final String name;
    public final String platform;

    MediationType(String networkName) { this.networkName = value = name = platform = networkName; }

    public String getNetworkName() { return networkName; }
    /** The name fill events report: the constant's name in lower case (e.g. "admobmediation"). */
    public String getReportName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public String getName() { return networkName; }
    public boolean isValid() { return this != UNKNOWN; }

    public static MediationType fromName(String name) {
        for (MediationType t : values()) {
            if (t.networkName.equalsIgnoreCase(name)) return t;
        }
        return UNKNOWN;
    }
}
