package com.drarerex.frame.provider.manager;

import com.drarerex.frame.provider.network.error.exception.NoConnectionException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class OfflineErrorManager {

    private OfflineErrorManager() {
    }

    /**
     * Whether the error, or one of its causes, comes from having no connection to the server.
     */
    public static boolean isOfflineError(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof NoConnectionException || t instanceof UnknownHostException
                    || t instanceof ConnectException || t instanceof SocketTimeoutException) {
                return true;
            }
        }
        return false;
    }
}
