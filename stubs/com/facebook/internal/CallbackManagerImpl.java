// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): the callbacks
// of one host screen by request code, and the request codes that the SDK starts its screens with.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** Takes the result of the screen started under its request code. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /** The SDK's request codes: this base plus the offset's ordinal, within the 16 bits that fragments allow. */
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 0xFB00 + ordinal();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) return false;
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
