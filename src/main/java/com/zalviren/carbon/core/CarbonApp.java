/*
 * Application base class that builds the app-wide Dagger graph, injects its own shared services,
 * and hands them to FrameApp through the init* overrides. initDagger builds the component lazily
 * through getAppComponent and then injects the fields, so the overrides and onCreate depend on
 * injection having already happened. onCreate opens a Realm kept for the app's lifetime, creates
 * the notification channel, starts telemetry, records a first install and enables the reminder
 * receiver. The network manager is held as a cached Single that may reload the session on each
 * subscription before emitting, and updateNetworkManager replaces that cache for a new base URL.
 */
package com.zalviren.carbon.core;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.dagger.core.AppModule;
import com.zalviren.carbon.dagger.core.ContextModule;
import com.zalviren.carbon.dagger.core.DaggerAppComponent;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.NotificationHelper;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;
import com.zalviren.carbon.provider.service.reminder.ReminderReceiver;
import com.zalviren.carbon.provider.widget.AppLifecycleHandler;
import com.google.gson.Gson;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.realm.Realm;

import javax.inject.Inject;

public abstract class CarbonApp
        extends FrameApp<CarbonNetworkManager> {

    @SuppressWarnings("unused")
    @Inject
    protected Gson gson;
    @SuppressWarnings("unused")
    @Inject
    protected DialogManager dialogManager;
    @SuppressWarnings("unused")
    @Inject
    protected OpenUriProvider openUriProvider;
    @SuppressWarnings("unused")
    @Inject
    protected CarbonTelemetryListener telemetry;
    @SuppressWarnings("unused")
    @Inject
    protected Context context;
    @SuppressWarnings("unused")
    @Inject
    protected RealmInteractor realmInteractor;
    @SuppressWarnings("unused")
    @Inject
    protected FirebaseAuthInteractor firebaseAuthInteractor;
    @SuppressWarnings("unused")
    @Inject
    protected CarbonReviewManager carbonReviewManager;
    @SuppressWarnings("unused")
    @Inject
    protected FrameActivityManager frameActivityManager;

    /**
     * Built on the first getAppComponent call; reloadSessionOnTokenChange reads it, so it must
     * exist before any network manager Single is subscribed.
     */
    private AppComponent appComponent;
    /**
     * Cache returned by getNetworkManager; every createNetworkManager call overwrites it, so later
     * callers get the Single built for the latest base URL.
     */
    private Single<CarbonNetworkManager> networkManagerSingle;
    /**
     * Opened in onCreate and closed in onTerminate; getRealm returns null before onCreate has run.
     */
    private Realm realm;


    private void checkAppInstallEvent() {
        // trigger event tracking on first app installation only
        if (!CarbonAppInfoHelper.isOpenedBefore()) {
            // The install is tracked before the opened flag is written.
            telemetry.trackAppInstall();
            CarbonAppInfoHelper.setOpenedBefore();
        }
    }

    private Single<CarbonNetworkManager> createNetworkManager() {
        return createNetworkManager("");
    }

    /**
     * Single.just evaluates the builder right here, so the CarbonNetworkManager is built once per
     * call, while the flatMap session check runs again for each subscription to the returned
     * Single. Errors from that check pass through doOnError for logging and still reach the
     * subscriber.
     */
    private Single<CarbonNetworkManager> createNetworkManager(String baseUrl) {
        networkManagerSingle = Single
                .just(new CarbonNetworkManager.Builder(context)
                        .gson(gson)
                        .baseUrl(baseUrl)
                        .firebaseAuthInteractor(firebaseAuthInteractor)
                        .telemetryListener(telemetry)
                        .build())
                .flatMap(this::reloadSessionOnTokenChange)
                .doOnError(throwable -> logNetworkManagerError(baseUrl, throwable));
        return networkManagerSingle;
    }

    /**
     * Emits the given manager, but first reloads the session when the in-memory token differs from
     * the token of the last SessionManager stored in Realm. For example, in-memory token "a" and
     * stored token "b" make loadSession run before the manager is emitted, while equal tokens, no
     * stored object or a token that isNotEmpty rejects emit the manager at once.
     */
    private SingleSource<CarbonNetworkManager> reloadSessionOnTokenChange(CarbonNetworkManager networkManager) throws Exception {
        SessionManager sessionManager = appComponent.sessionManager();
        if (sessionManager != null) {
            String token = sessionManager.getToken();
            if (TextUtilsFrame.isNotEmpty(token)) {
                // Try-with-resources closes this separate Realm instance on every return path and
                // leaves the app-wide realm field untouched.
                try (Realm realm = Realm.getDefaultInstance()) {
                    SessionManager managedSessionManager = RealmInteractorImpl.getLastObject(realm, SessionManager.class);
                    if (managedSessionManager != null) {
                        SessionManager unmanagedSessionManager = RealmInteractorImpl.copyObjectProperties(realm, managedSessionManager);
                        if (unmanagedSessionManager != null) {
                            if (!token.equals(managedSessionManager.getToken())) {
                                // toSingleDefault emits the same manager only after loadSession
                                // completes, so subscribers wait for the reload and receive its
                                // error if it fails.
                                return sessionManager.loadSession().toSingleDefault(networkManager);
                            }
                        }
                    }
                }
            }
        }
        return Single.just(networkManager);

    }

    private void enableReminderBroadcastReceiver() {
        // Enables the ReminderReceiver component at runtime; DONT_KILL_APP keeps the running
        // process alive while the component state changes.
        ComponentName receiver = new ComponentName(context, ReminderReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static CarbonApp getInstance() {
        // Casts the instance held by FrameApp, so it only yields this object once that field has
        // been set.
        return (CarbonApp) instance;
    }

    private void logNetworkManagerError(String baseUrl, Throwable throwable) throws Exception {
        Logger.e(TAG, "createNetworkManager: baseUrl: " + baseUrl, throwable);
    }

    private void setupNotificationChannels() {
        // Notification channels exist only from API 26, so below that nothing is created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id = ResourceHelper.getString(R.string.default_notification_channel_id);
            String name = getString(R.string.app_name);
            int defaultColor = getColor(R.color.color_primary);
            String description = "App Notifications";
            Boolean enableVibrate = true;
            // The channel uses high importance, has vibration turned on and is tinted with the
            // primary color.
            NotificationHelper.createNotificationChannel(this, id, name, NotificationManager.IMPORTANCE_HIGH, description, enableVibrate, defaultColor);
        }
    }


    /**
     * Builds the component on the first call and returns the same instance afterwards, so every
     * caller shares one graph.
     */
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            this.appComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule())
                    .contextModule(new ContextModule(this))
                    .build();
        }

        return appComponent;
    }

    public CarbonReviewManager getCarbonReviewManager() {
        return carbonReviewManager;
    }

    @Override
    public Single<CarbonNetworkManager> getNetworkManager() {
        // Creates and caches the Single on first use; createNetworkManager shows when the manager
        // itself is built.
        return networkManagerSingle != null ?
                networkManagerSingle :
                this.createNetworkManager();
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    protected FrameActivityManager initActivityManager() {
        // Returns the injected field, so FrameApp gets null if it calls this before initDagger has
        // injected this object; the other init* overrides behave the same way.
        return frameActivityManager;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection has to follow super.initDagger and fill the fields before the init* overrides
        // and onCreate read them.
        getAppComponent().inject(this);
    }

    @Override
    protected DialogManager initDialogManager() {
        return dialogManager;
    }

    @Override
    protected Gson initGsonInstance() {
        return gson;
    }

    @Override
    protected OpenUriProvider initInAppBrowserProvider() {
        return openUriProvider;
    }

    @Override
    protected FrameTelemetryListener initTelemetryInstance() {
        return telemetry;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // carbonReviewManager must already be injected at this point, or the handler receives
        // null.
        this.registerActivityLifecycleCallbacks(new AppLifecycleHandler(carbonReviewManager));

        // This default Realm stays open for the app's lifetime and is handed out by getRealm.
        this.realm = Realm.getDefaultInstance();

        setupNotificationChannels();
        // Telemetry is initialized before checkAppInstallEvent tracks through it.
        telemetry.initialize();

        checkAppInstallEvent();
        enableReminderBroadcastReceiver();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Closes the Realm opened in onCreate.
        RealmInteractorImpl.closeRealmInstance(realm);
    }

    @Override
    public Single<CarbonNetworkManager> updateNetworkManager(String baseUrl) {
        // Builds a fresh manager for baseUrl and replaces the cached Single that getNetworkManager
        // returns.
        return createNetworkManager(baseUrl);
    }

}
