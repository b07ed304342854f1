// Stand-in for Bugsnag's Configuration (see Bugsnag.java in this folder).
package com.bugsnag.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the breadcrumb limit and error callbacks; load ignores the context, while Bugsnag reads
 * the manifest.
 */
public class Configuration {

    private int maxBreadcrumbs = 25;
    private final List<OnErrorCallback> onErrorCallbacks = new ArrayList<>();

    public static Configuration load(Context context) {
        return new Configuration();
    }

    public void setMaxBreadcrumbs(int maxBreadcrumbs) {
        this.maxBreadcrumbs = maxBreadcrumbs;
    }

    public int getMaxBreadcrumbs() {
        return maxBreadcrumbs;
    }

    public void addOnError(OnErrorCallback callback) {
        onErrorCallbacks.add(callback);
    }

    List<OnErrorCallback> getOnErrorCallbacks() {
        return onErrorCallbacks;
    }
}
