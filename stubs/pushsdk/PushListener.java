// Stand-in for the push kit SDK: told of each remote push the app opens or receives.
package pushsdk;

import android.content.Intent;

public interface PushListener {
    void onPush(boolean status, Intent intent);
}
