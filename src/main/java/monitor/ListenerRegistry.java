/*
 * A process-wide singleton holds ad-event listeners: add registers each non-null listener once,
 * and dispatch hands the same data to every registered listener in the order they were added.
 */
package monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's listeners of shown ads. */
public class ListenerRegistry {
    public interface Listener {
        void onAdEvent(TimestampSource data);
    }

    private static final ListenerRegistry instance = new ListenerRegistry();
    /**
     * Copy-on-write lets dispatch iterate a snapshot even while listeners are being added.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() { return instance; }

    public void add(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void dispatch(TimestampSource data) {
        for (Listener l : listeners) l.onAdEvent(data);
    }
}
