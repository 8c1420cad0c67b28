// Stand-in for the Facebook SDK (facebook-core): hands the results that reach the activity's onActivityResult to the
// callback registered for their request code (Facebook Login: 64206).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    class Factory {
        public static CallbackManager create() { return new Impl(); }
    }

    class Impl implements CallbackManager {
        private final Map<Integer, Callback> callbacks = new HashMap<>();

        public void registerCallback(int requestCode, Callback callback) { callbacks.put(requestCode, callback); }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback c = callbacks.get(requestCode);
            return c != null && c.onActivityResult(resultCode, data);
        }
    }
}
