package com.drarerex.frame.provider.manager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.frame.core.FrameApp;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, which the screens set as they are created and resumed.
 */
public class FrameActivityManager {

    private WeakReference<AppCompatActivity> currentActivity = new WeakReference<>(null);

    /**
     * The application's manager.
     */
    public static FrameActivityManager getInstance() {
        return FrameApp.getInstance().getActivityManager();
    }

    public synchronized void setCurrentActivity(@Nullable AppCompatActivity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Nullable
    public synchronized AppCompatActivity getCurrentActivity() {
        return currentActivity.get();
    }
}
