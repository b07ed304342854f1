package com.drarerex.frame.provider.manager.error;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.drarerex.frame.provider.helper.Logger;

import java.io.File;

/**
 * Restarts the app after a failure it can't go on from. When that happens again and again
 * (MAX_REOPEN_COUNT times without clearReOpenCount in between), the app's stored data is
 * deleted first, since it is what most likely fails.
 */
public final class ReOpenAppManager {

    private static final String TAG = "ReOpenAppManager";
    private static final String PREFERENCES = "frame_reopen";
    private static final String KEY_COUNT = "reopen_count";
    static final int MAX_REOPEN_COUNT = 3;

    private ReOpenAppManager() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Restarts the app; returns whether its data was deleted first.
     */
    public static boolean reOpenApp(Context context) {
        int count = preferences(context).getInt(KEY_COUNT, 0) + 1;
        boolean isCleaned = false;
        if (count >= MAX_REOPEN_COUNT) {
            isCleaned = deleteContents(context.getFilesDir());
            count = 0;
        }
        preferences(context).edit().putInt(KEY_COUNT, count).commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            Logger.w(TAG, "reOpenApp: no launch intent");
        }
        return isCleaned;
    }

    /**
     * The app runs well again: the count starts over.
     */
    public static void clearReOpenCount(Context context) {
        preferences(context).edit().remove(KEY_COUNT).apply();
    }

    private static boolean deleteContents(File directory) {
        boolean deleted = true;
        File[] files = directory != null ? directory.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleted &= deleteContents(file);
                }
                deleted &= file.delete();
            }
        }
        return deleted;
    }
}
