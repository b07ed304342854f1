// Stand-in for the Intercom SDK (not served by a registry here). Intercom is an outside messaging
// service: this plain stand-in has no messenger to show and only logs the request. Only the
// members the app calls.
package io.intercom.android.sdk;

import android.util.Log;

public class Intercom {

    private static final Intercom CLIENT = new Intercom();

    public static Intercom client() {
        return CLIENT;
    }

    public void displayMessenger() {
        Log.i("Intercom", "displayMessenger: no Intercom service in this build");
    }
}
