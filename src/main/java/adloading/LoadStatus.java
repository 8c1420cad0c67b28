package adloading;

/**
 * The state of one ad unit in its placement's loader.
 */
public enum LoadStatus {
    LOADING, LOADED, LOAD_ERROR, SHOWN, BANNER_SHOW, AD_CLOSE, SHOW_ERROR, EXPIRED;

    /** Whether the unit may be requested again. */
    public boolean canLoad() {
        return this != LOADING && this != LOADED;
    }

    /** Whether the unit's ad is used up, so a fresh one is requested at once. */
    public boolean isSpent() {
        return this == AD_CLOSE || this == SHOW_ERROR || this == EXPIRED || this == BANNER_SHOW;
    }
}
