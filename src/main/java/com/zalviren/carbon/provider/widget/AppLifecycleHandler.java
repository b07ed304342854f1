/*
 * Keeps one counter of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped, and isInForeground reads it to tell whether any screen is started; the other
 * lifecycle callbacks do nothing. The callbacks arrive only after an instance is registered with
 * the Application, and the counter is plain int state shared by those callbacks.
 */
package com.zalviren.carbon.provider.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.drarerex.frame.provider.helper.Logger;

/**
 * Follows the app's screens: each time the app comes to the foreground (its first screen starts
 * while none is started) the review manager counts one more entry into the app.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleHandler";

    private final CarbonReviewManager carbonReviewManager;
    /**
     * Number of activities between onStart and onStop; the step from 0 to 1 marks a return to the
     * foreground.
     */
    private int startedActivityCount;

    public AppLifecycleHandler(CarbonReviewManager carbonReviewManager) {
        this.carbonReviewManager = carbonReviewManager;
    }

    public boolean isInForeground() {
        return startedActivityCount > 0;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment compares the old value, so only the 0 to 1 step counts. With two
        // screens, the second start sees 1 and adds no entry.
        if (startedActivityCount++ == 0) {
            Logger.debug(TAG, "onActivityStarted: the app came to the foreground");
            // A null manager only skips the count; the log line is still written.
            if (carbonReviewManager != null) carbonReviewManager.increaseLoginCount();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The first check keeps the count from going below zero when a stop has no matching start,
        // as for an activity already started before this handler was registered.
        if (startedActivityCount > 0 && --startedActivityCount == 0) {
            Logger.debug(TAG, "onActivityStopped: the app went to the background");
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
