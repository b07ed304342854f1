/*
 * Serves as an abstract Android Application base that, in onCreate, records itself as the shared
 * static instance, starts Bugsnag crash reporting, installs a process-wide RxJava error handler,
 * and then runs the injection and Places setup hooks. Shared helpers (activity manager, dialog
 * manager, Gson, Glide request manager, telemetry listener, URI provider) are created lazily by
 * synchronized getters that call overridable init* factories, so a subclass swaps any of them by
 * overriding its factory. Subclasses must supply Gson, the request manager, telemetry and the
 * network manager. The saved locale is applied to the base context before attachment and again on
 * every configuration change.
 */
package com.drarerex.frame.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.Event;
import com.bumptech.glide.RequestManager;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;
import com.drarerex.frame.provider.network.FrameNetworkManager;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.reactivex.Single;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

public abstract class FrameApp<NETWORK_MANAGER_TYPE extends FrameNetworkManager<?>> extends Application {

    /**
     * Upper bound handed to Bugsnag for how many breadcrumbs it keeps per report.
     */
    protected static final int MAX_BREADCRUMBS = 99;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onCreate only while still null, but overwritten unconditionally by updateInstance on
     * each configuration change; initInAppBrowserProvider and onConfigurationChanged read it, so
     * it must be set before either runs.
     */
    protected static FrameApp<? extends FrameNetworkManager<?>> instance;
    private FrameActivityManager activityManager;
    private DialogManager dialogManager;
    private Gson gson;
    private RequestManager requestManager;
    private FrameTelemetryListener frameTelemetryListener;
    private OpenUriProvider openUriProvider;

    /**
     * No-op hook called from onCreate after Bugsnag and the Rx handler are installed and before
     * Places setup, so injection code can already report errors.
     */
    protected void initDagger() {
    }

    /**
     * Bugsnag onError callback: returning false drops the event. The event itself is ignored; the
     * decision comes entirely from notifyBugsnagOnException, so overriding that to return false
     * suppresses every report.
     */
    private boolean shouldNotifyBugsnag(Event event) {
        return notifyBugsnagOnException();
    }

    /**
     * Global RxJava handler for errors that no subscriber could receive. The wrapper is unwrapped
     * once, then the cause is sorted: I/O and interruption errors are dropped, programming errors
     * are pushed to the thread's uncaught handler, anything else is only logged.
     */
    private void handleRxError(Throwable error) throws Exception {
        if (error instanceof UndeliverableException) {
            // Unwrap the original error
            error = error.getCause();
        }
        // Network failures and interrupts typically arrive after a stream was disposed, so they
        // are ignored rather than crashing the app.
        if (error instanceof IOException) {
            return;
        }
        if (error instanceof InterruptedException) {
            return;
        }
        // Null and illegal-argument errors point to bugs, so they are escalated like a crash
        // instead of being swallowed.
        if ((error instanceof NullPointerException) || (error instanceof IllegalArgumentException)) {
            sendUncaughtException(error);
            return;
        }
        if (error instanceof IllegalStateException) {
            sendUncaughtException(error);
            return;
        }
        Logger.e(TAG, "Undeliverable exception received from RxJava, not sure what to do", error);
    }

    public static synchronized FrameApp<? extends FrameNetworkManager<?>> getInstance() {
        return instance;
    }

    /**
     * Hands the throwable to the current thread's uncaught-exception handler, which normally
     * reports it and ends the process; when the lookup yields null nothing happens.
     */
    private void sendUncaughtException(Throwable thr) {
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), thr);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale-wrapped context is what gets attached, so every resource lookup made through
        // this Application uses the chosen language from the start.
        super.attachBaseContext(LocaleManager.setLocale(base));
        Log.d(TAG, "attachBaseContext() called with: base = [" + base + "]");
    }

    /**
     * Each lazy getter is synchronized on the application so two threads calling it first still
     * create only one instance.
     */
    public synchronized FrameActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = initActivityManager();
        }
        return activityManager;
    }

    /**
     * initDialogManager calls getActivityManager on the same monitor; Java locks are reentrant, so
     * this nested call does not deadlock.
     */
    public synchronized DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = initDialogManager();
        }
        return dialogManager;
    }

    public synchronized Gson getGsonInstance() {
        if (gson == null) {
            gson = initGsonInstance();
        }
        return gson;
    }

    /**
     * The default factory reads instance, so this getter must not be called before onCreate has
     * set it.
     */
    public synchronized OpenUriProvider getOpenUriProvider() {
        if (openUriProvider == null) {
            openUriProvider = initInAppBrowserProvider();
        }
        return openUriProvider;
    }

    public abstract Single<NETWORK_MANAGER_TYPE> getNetworkManager();

    /**
     * If initRequestManager returns null the field stays null, and every later call retries the
     * factory.
     */
    @Nullable public synchronized RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = initRequestManager(FrameApp.this);
        }
        return requestManager;
    }

    public synchronized FrameTelemetryListener getTelemetryInstance() {
        if (frameTelemetryListener == null) {
            frameTelemetryListener = initTelemetryInstance();
        }
        return frameTelemetryListener;
    }

    protected FrameActivityManager initActivityManager() {
        return new FrameActivityManager();
    }

    /**
     * Configuration.load takes settings from the app manifest; the breadcrumb cap and the error
     * callback must be set before Bugsnag.start, which uses the configuration as it stands.
     */
    public void initBugsnag(final Context context) {
        Configuration config = Configuration.load(context);
        config.setMaxBreadcrumbs(MAX_BREADCRUMBS);
        config.addOnError(this::shouldNotifyBugsnag);
        Bugsnag.start(context, config);
    }

    protected DialogManager initDialogManager() {
        return new DialogManager(getActivityManager());
    }

    protected abstract Gson initGsonInstance();

    protected OpenUriProvider initInAppBrowserProvider() {
        return new OpenUriProvider(instance.getApplicationContext());
    }

    @Nullable protected abstract RequestManager initRequestManager(Context context);

    /**
     * An empty places_api_key string resource skips Places entirely; the isInitialized check keeps
     * a second call from initializing the SDK again.
     */
    protected void initPlacesSDK() {
        //Initialize places
        String placesApiKey = ResourceHelper.getString(R.string.places_api_key);
        if (TextUtilsFrame.isNotEmpty(placesApiKey)) {
            if (!Places.isInitialized()) {
                Places.initialize(this, placesApiKey);
            }
            Places.createClient(this);
        }
    }

    protected abstract FrameTelemetryListener initTelemetryInstance();

    public abstract Single<NETWORK_MANAGER_TYPE> updateNetworkManager(String url);

    public boolean notifyBugsnagOnException() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
        // The static instance is pointed at this object first, so the locale is applied to the
        // current Application.
        updateInstance();
        LocaleManager.setLocale(instance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first Application object to reach onCreate becomes the instance.
        if (instance == null) {
            instance = this;
        }
        initBugsnag(this);
        // Installed after Bugsnag starts, so errors escalated by handleRxError reach an active
        // crash reporter.
        RxJavaPlugins.setErrorHandler(this::handleRxError);
        initDagger();
        initPlacesSDK();
    }

    protected void updateInstance() {
        Logger.d(TAG, "updateInstance() called");
        instance = this;
    }

}
