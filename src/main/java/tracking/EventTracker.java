package tracking;

/**
 * The GRT tracker's callbacks.
 */
public class EventTracker {
    /** Told the user's ad lifetime value when the tracker has it. */
    public interface TrackEvent {
        void onLtv(double ltv);
    }
}
