package adstate;

import monitor.ListenerRegistry;

/** The app-side callbacks the ad kit dispatches to. */
public class AdDispatcher {
    /** Told of every shown ad, with its data. */
    public interface AdCallback extends ListenerRegistry.Listener {
    }
}
