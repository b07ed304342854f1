package com.drarerex.frame.provider.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;
import com.google.gson.Gson;

import io.reactivex.Completable;

/**
 * Decides when to ask the user for a review. Its state (of the subclass too) is kept in
 * preferences as JSON: storeReviewHolderInstance saves it, getReviewManagerInstance reads it
 * back, clearReviewInstanceAsync starts it over.
 */
public abstract class FrameReviewManager {

    private static final String TAG = "FrameReviewManager";
    private static final String PREFERENCES = "frame_review";
    private static final Gson GSON = new Gson();

    private boolean alreadyShown;

    private static SharedPreferences preferences() {
        return FrameApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Nullable
    public static <T extends FrameReviewManager> T getReviewManagerInstance(Class<T> type) {
        String json = preferences().getString(type.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getReviewManagerInstance: ", e);
            return null;
        }
    }

    public void storeReviewHolderInstance(FrameReviewManager instance) {
        preferences().edit().putString(instance.getClass().getName(), GSON.toJson(instance)).apply();
    }

    /**
     * Forgets the stored state and resets this instance's (doAfterClearInstance).
     */
    public Completable clearReviewInstanceAsync() {
        return Completable.fromAction(() -> {
            preferences().edit().remove(getClass().getName()).commit();
            alreadyShown = false;
            doAfterClearInstance();
        });
    }

    protected void doAfterClearInstance() {
    }

    /**
     * Whether the review prompt should be shown now.
     */
    public synchronized boolean willShowPromptSync() {
        return !alreadyShown;
    }

    public boolean isAlreadyShown() {
        return alreadyShown;
    }

    public void setAlreadyShown(boolean alreadyShown) {
        this.alreadyShown = alreadyShown;
    }

    /**
     * The app's page in the store (the market app, or the web page without it).
     */
    public static void openGooglePlayStore() {
        Context context = FrameApp.getInstance();
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
