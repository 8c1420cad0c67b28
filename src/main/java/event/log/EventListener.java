/*
 * Callback contract for receiving a named event with its Bundle of parameters.
 */
package event.log;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String eventName, Bundle params);
}
