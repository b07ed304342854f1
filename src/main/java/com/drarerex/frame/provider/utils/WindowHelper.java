/*
 * Gives the width in pixels from the system Resources' display metrics, not from an activity's own
 * resources.
 */
package com.drarerex.frame.provider.utils;

import android.content.res.Resources;

public final class WindowHelper {

    private WindowHelper() {
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
