// Stand-in for the push kit SDK: where the kit sends its notification events.
package pushsdk;

import android.os.Bundle;

public interface NotificationHandler {
    void onEvent(String eventName, Bundle params);
}
