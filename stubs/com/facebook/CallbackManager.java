// Stand-in for the Facebook SDK (a sign-in service whose servers can't be had here): the host screen
// hands its activity results to it, and it hands each to the callback registered for its request
// code (see login.LoginManager).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** True when a callback was registered for the request code (and got the result). */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
