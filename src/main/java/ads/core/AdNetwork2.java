package ads.core;

/** Bidding networks attached to a mediation unit ("attachNetwork" in the config). */
public enum AdNetwork2 {
    APS("aps"), VERVE("verve");

    private final String name;

    AdNetwork2(String name) { this.name = name; }

    public String getName() { return name; }
}
