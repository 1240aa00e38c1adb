// Stand-in for the Facebook SDK's CallbackManager (Facebook Login, a sign-in SDK): takes the login screen's activity
// result to the callback registered for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new Callbacks();
        }
    }

    /** Stand-in only: the manager that create() gives, with its callbacks by request code (a result code and data). */
    final class Callbacks implements CallbackManager {
        public final Map<Integer, BiConsumer<Integer, Intent>> byRequestCode = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            BiConsumer<Integer, Intent> callback = byRequestCode.get(requestCode);
            if (callback != null) {
                callback.accept(resultCode, data);
            }
            return callback != null;
        }
    }
}
