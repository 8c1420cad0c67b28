package ads.core;

/** How a mediation unit loads: one at a time in waterfall order, or all at once. */
public enum LoadType {
    SERIAL(0), PARALLEL(1);

    public final int value;

    LoadType(int value) { this.value = value; }

    /** Null for a value the kit does not know (the validator rejects those). */
    public static LoadType fromValue(int value) {
        for (LoadType t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }

    /** Like fromValue, but an unknown value loads serially. */
    public static LoadType from(int value) {
        LoadType t = fromValue(value);
        return t == null ? SERIAL : t;
    }
}
