/*
 * Reports connectivity from the active network of the ConnectivityManager obtained through
 * FrameApp.getInstance(); isConnected gives the same answer as isNetworkAvailable.
 */
package com.drarerex.frame.provider.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarerex.frame.core.FrameApp;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * Whether the device has a network that reaches the internet.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) FrameApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and that counts as
        // unavailable, as does a missing service.
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
