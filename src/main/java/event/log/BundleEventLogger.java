/*
 * Formats each event's Bundle as a bracketed key:value list and writes it to ErrorLogger, prefixed
 * with the event name.
 */
package event.log;

import android.os.Bundle;

import java.util.Set;

import logging.ErrorLogger;

public class BundleEventLogger implements EventListener {
    @Override
    public void onEvent(String eventName, Bundle params) {
        Set<String> keys = params.keySet();
        StringBuilder stringBuilder = new StringBuilder();
        // An empty bundle skips the brackets entirely, so the logged line ends with the event name
        // followed by a space.
        if (keys.size() > 0) {
            stringBuilder.append("[");
            for (String key : keys) {
                Object value = params.get(key);
                stringBuilder.append(key);
                stringBuilder.append(":");
                stringBuilder.append(value);
                stringBuilder.append(",");
            }
            // Removes the comma left after the last entry, e.g. a=1 and b=x give [a:1,b:x]; the
            // size check above ensures a comma exists.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("]");
        }
        String payloadString = stringBuilder.toString();
        ErrorLogger.log("eventName:" + eventName + " " + payloadString);
    }
}
