package com.zalviren.carbon.provider.manager.error;

import retrofit2.HttpException;

/**
 * Tells the back end's own failures (HTTP 5xx) apart from the others.
 */
public class InternalServerErrorManager {

    /**
     * True when the throwable, or one of its causes, is an HTTP answer with a 5xx code.
     */
    public static boolean checkIfServerError(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof HttpException && ((HttpException) t).code() >= 500) {
                return true;
            }
        }
        return false;
    }
}
