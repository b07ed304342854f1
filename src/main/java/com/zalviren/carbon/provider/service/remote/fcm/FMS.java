/*
 * Receives Firebase Cloud Messaging events and keeps the device's push token registered. A push
 * that IntercomPushClient recognises is handed to Intercom. Any other push has its data
 * rebroadcast locally under FCMBroadcastReceiver.FILTER_NAME and is then shown in the system tray,
 * on the session channel for types 7 and 8 or on the default channel otherwise; a chat push is
 * suppressed while HomeActivity reports page item 3. getFirebaseToken and onNewToken both end in
 * the static sendRegistrationToServer. That method stores the token under FIREBASE_TOKEN, sends it
 * to Intercom and, for a logged-in session, updates the user on the server. deleteInstanceId drops
 * the Firebase instance id on a background thread.
 */
package com.zalviren.carbon.provider.service.remote.fcm;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.NotificationHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.intercom.android.sdk.push.IntercomPushClient;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Firebase messaging Service class
 */

public class FMS extends FirebaseMessagingService {

    private static final String TAG = "FMS";

    /**
     * Preference key for the last registered token. sendRegistrationToServer writes it,
     * getFirebaseToken reads it, and a failed user update clears it.
     */
    public static final String FIREBASE_TOKEN = "firebaseToken";

    /**
     * One static client shared by the static token methods and the instance message handlers.
     */
    private static final IntercomPushClient intercomPushClient = new IntercomPushClient();

    /**
     * Gets firebase token
     *
     * @return firebase token {@link String}
     */
    public static synchronized Single<String> getFirebaseToken() {
        // The synchronized modifier covers only the building of the chain; the token fetch itself
        // runs later, when the returned Single is subscribed.
        Logger.d(TAG, "getFirebaseToken() called");
        return Single.<String>create(singleEmitter -> {
                    // Without an app instance this emits an error. onErrorResumeNext turns it into
                    // "", and the flatMap below then sees the same null app and fails the Single
                    // with a NullPointerException.
                    if (CarbonApp.getInstance() != null) {
                        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                        FirebaseInstanceId.getInstance()
                                .getInstanceId().addOnSuccessListener(result -> {
                            String token = result.getToken();
                            // The Task listeners can fire after the subscriber has gone away, so
                            // emitting is skipped once the emitter is disposed.
                            if (singleEmitter.isDisposed()) {
                                return;
                            }

                            singleEmitter.onSuccess(token);
                        }).addOnFailureListener(e -> {
                            if (singleEmitter.isDisposed()) {
                                return;
                            }
                            singleEmitter.onError(e);
                        });

                    } else {
                        singleEmitter.onError(new NullPointerException("getFirebaseToken: Carbon App instance is null"));
                    }
                }
        )
                .onErrorResumeNext(throwable -> {
                    Logger.e(TAG, "getFirebaseToken getInstanceId apply: ", throwable);
                    return Single.just("");
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    Application app = CarbonApp.getInstance();
                    if (app != null) {

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
                        String lastToken = sharedPreferences.getString(FIREBASE_TOKEN, "");
                        // if the token received by firebase is not valid fall back to the token received from shared preferences.
                        // but if the token is challenged with firebase token and both have values then prefer token received by Firebase.
                        if (!TextUtilsFrame.isNotEmpty(lastToken) || (TextUtilsFrame.isNotEmpty(s) && !lastToken.equals(s))) {
                            Logger.d(TAG, "getFirebaseToken: lastToken is not valid");

                            // sendRegistrationToServer ignores a token failing TextUtilsFrame.isNotEmpty.
                            // An empty fetched token is therefore returned here without being
                            // stored or sent.
                            sendRegistrationToServer(s, app);
                            return Single.just(s);
                        } else {
                            Logger.d(TAG, "getFirebaseToken: lastToken is valid");
                            return Single.just(lastToken);
                        }

                    } else {
                        NullPointerException nullPointerException = new NullPointerException("getFirebaseToken: Carbon App instance is null");
                        return Single.error(nullPointerException);
                    }
                })
                .flatMap(token -> {
                    Logger.d(TAG, "getFirebaseToken: token received");
                    return Single.just(token);
                });
    }

    /**
     * Deletes instance id
     */
    public static synchronized Completable deleteInstanceId() {
        // deleteInstanceId blocks on network I/O, so it runs on a new thread. Its exceptions are
        // caught and logged and the emitter then completes; retry and onErrorResumeNext further
        // keep the returned Completable from failing.
        BreadcrumbHelper.leaveBreadcrumb(TAG, "deleteInstanceId() called");
        return Completable.create(completableEmitter -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (Exception e) {
                Logger.e(TAG, "subscribe: deleteInstanceId: ", e);
            }
            completableEmitter.onComplete();

        }).subscribeOn(Schedulers.newThread())
                .retry(2L)
                .onErrorResumeNext(e -> {
                    Logger.e(TAG, "deleteInstanceId apply: ", e);
                    return Completable.complete();
                });
    }

    private PendingIntent getPendingIntent(Intent intent) {
        // The tap always opens the splash screen in a fresh task. NEW_TASK with CLEAR_TASK removes
        // any activities already in that task.
        Intent notification = new Intent(getApplicationContext(), SplashScreenActivity.class);

        // Pass the data received from FCM to the splash screen so it can redirect the user.
        notification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (intent.getExtras() != null) {
            notification.putExtras(intent.getExtras());
        }
        // All notifications share request code 0 and the same target. With FLAG_UPDATE_CURRENT,
        // each new one therefore updates the extras of that one shared PendingIntent.
        return PendingIntent.getActivity(getApplicationContext(), 0, notification,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private boolean isChatNotification(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Only the key's presence counts here. A push with an empty conversation_id is treated as
        // chat, even though ChatNotificationHandler.fromBundle returns null for it.
        return data.containsKey("conversation_id");
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger.d(TAG, "onDeletedMessages() called");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Intercom pushes return early, before any local broadcast or tray notification. Every
        // other push is both broadcast and passed to the tray logic.
        super.onMessageReceived(remoteMessage);
        Logger.d(TAG, "onMessageReceived() called notification with: remoteMessage = [" + remoteMessage.toString() + "]");

        String action = FCMBroadcastReceiver.FILTER_NAME;
        Map<String, String> data = remoteMessage.getData();

        if (intercomPushClient.isIntercomPush(data)) {
            //the push is for Intercom
            intercomPushClient.handlePush(getApplication(), data);
            return;
        }

        Bundle bundle = new Bundle();

        // Each data entry is copied as a String extra. This is what lets ChatNotificationHandler
        // and the type check below read them back with getString.
        if (data.size() > 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        // This intent has only an action and extras. It serves both as the local broadcast and as
        // the source of extras for the notification's PendingIntent.
        Intent extras = new Intent();
        extras.setAction(action);
        extras.putExtras(bundle);

        // sendBroadcast is evaluated as part of the log message argument, so it runs whether or
        // not the logger prints. Removing this line would also stop the broadcast.
        Logger.d(TAG, "onMessageReceived: broadcast was received and foreground: " + LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(extras));

        // The tray notification is attempted whether or not any receiver took the broadcast.
        sendNotificationToSystemTray(remoteMessage, extras);
    }

    private void sendNotificationToSystemTray(RemoteMessage remoteMessage, Intent extras) {
        Logger.d(TAG, "sendNotificationToSystemTray() called with: remoteMessage = [" + remoteMessage + "], intent = [" + extras + "]");

        // chat notifications are not shown while the chat tab of the home screen is visible
        if (isChatNotification(remoteMessage)) {
            // HomeActivity is reached through a static instance, which may be null or finishing;
            // in both cases the chat notification is still shown.
            HomeActivity homeActivityInstance = HomeActivity.getInstance();
            if (homeActivityInstance != null && !homeActivityInstance.isFinishing() && homeActivityInstance.getHomePageItemId() == 3) {
                Logger.d(TAG, "sendNotificationToSystemTray: remoteMessage is a chat notification and is not getting showed");
                return;
            }
        }

        // Read back from the extras copied out of the data payload, not from the notification
        // part.
        String type = extras.getStringExtra("type");
        if (type != null) {
            // Types 7 and 8 take the session path; any other, missing or non-numeric type takes
            // the default path.
            int typeValue;
            try {
                typeValue = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "sendNotificationToSystemTray: type is not numeric", e);
                processSocioNotification(remoteMessage, extras);
                return;
            }
            if (typeValue == 7 || typeValue == 8) {
                processSessionUpdateDeleteNotification(remoteMessage, extras);
                return;
            }
        }

        processSocioNotification(remoteMessage, extras);
    }


    @Override
    public void onNewToken(@NonNull String s) {
        // A rotated token is stored and registered through the same static path that
        // getFirebaseToken uses.
        super.onNewToken(s);

        Logger.d(TAG, "onTokenRefresh() called");

        sendRegistrationToServer(s);
    }

    /**
     * Persist token to shared preferences
     *
     * @param token The new token
     */
    private synchronized void sendRegistrationToServer(String token) {
        Logger.d(TAG, "sendRegistrationToServer() called");

        // Supplies the service's Application so that the static overload can reach preferences and
        // Intercom.
        sendRegistrationToServer(token, getApplication());
    }

    /**
     * Shows a notification only when the push has a notification part, a NotificationManager
     * exists and the tag passes TextUtilsFrame.isNotEmpty. Any other case is only logged.
     */
    private void processSocioNotification(RemoteMessage remoteMessage, Intent extras) {
        Logger.d(TAG, "processSocioNotification() called with: remoteMessage = [" + remoteMessage + "], intent = [" + extras + "]");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            // Only a push with a notification part is shown; a data-only push reaches just the log
            // line at the end.
            PendingIntent pendingIntent = getPendingIntent(extras);

            String channelId = ResourceHelper.getString(R.string.default_notification_channel_id);

            NotificationCompat.Builder notificationBuilder =
                    NotificationHelper.createNotification(this, channelId, notification.getTitle(), notification.getBody(), pendingIntent,
                            NotificationCompat.PRIORITY_HIGH, notification.getTitle(), true, false, null);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The id is tag.hashCode(). A redelivered message with the same id replaces its
                // earlier notification instead of adding another.
                String tag = remoteMessage.getMessageId();// Each notification uses its own tag as id, that way the latest notification does not replace the previous one.
                if (tag != null && TextUtilsFrame.isNotEmpty(tag)) {
                    // The channel is created before every notify on Android O and later, so the
                    // channel exists before the first notification is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Since android Oreo notification channel is needed.
                        NotificationHelper.createNotificationChannel(this, channelId, ResourceHelper.getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH, null, null, null);
                    }

                    // Returning here skips the error log, which is reached only when one of the
                    // conditions above failed.
                    notificationManager.notify(tag.hashCode(), notificationBuilder.build());
                    return;
                }
            }
        }
        Logger.d(TAG, "processSocioNotification: error for notification");
    }

    private void processSessionUpdateDeleteNotification(RemoteMessage remoteMessage,
                                                        Intent extras) {
        // Session pushes use the fixed "sessionReminders" channel and a group, unlike the default
        // path, which takes its channel id from resources.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            PendingIntent pendingIntent = getPendingIntent(extras);

            NotificationCompat.Builder notificationBuilder =
                    NotificationHelper.createNotification(this, "sessionReminders", notification.getTitle(), notification.getBody(), pendingIntent,
                            NotificationCompat.PRIORITY_HIGH, null, true, true, "com.zalviren.SESSION_UPDATE");

            String tag = remoteMessage.getMessageId();// Each notification uses its own tag as id, that way the latest notification does not replace the previous one.
            // Unlike processSocioNotification, the tag is checked before the NotificationManager
            // is fetched.
            if (tag != null && TextUtilsFrame.isNotEmpty(tag)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Since android Oreo notification channel is needed.
                    NotificationHelper.createNotificationChannel(this, "sessionReminders", "sessionReminders",
                            NotificationManager.IMPORTANCE_HIGH, null, null, null);
                }

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationCompat.Builder notificationGroupSummaryBuilder = NotificationHelper.getSessionUpdateGroupSummaryNotification(this);

                    // The message is posted first, then the group summary under one fixed id, so
                    // each session push replaces that single summary instead of adding a new one.
                    notificationManager.notify(tag.hashCode(), notificationBuilder.build());
                    // group summary of the session update notifications
                    notificationManager.notify(102, notificationGroupSummaryBuilder.build());
                }
                // Also reached when no NotificationManager exists, in which case nothing is shown
                // and no error is logged.
                return;
            }
        }
        Logger.d(TAG, "processSessionUpdateDeleteNotification: error for notification");
    }

    /**
     * Register user on server if the {@link SessionManager} is valid
     *
     * @param firebaseToken     {@link String}
     * @param packageApplication {@link Application}
     */
    private static synchronized void sendRegistrationToServer(String firebaseToken, Application packageApplication) {
        // Tokens failing TextUtilsFrame.isNotEmpty are ignored entirely: nothing is stored, sent
        // or logged beyond this breadcrumb.
        BreadcrumbHelper.leaveBreadcrumb(TAG, "sendRegistrationToServer() called with: application = [" + packageApplication + "]");

        if (TextUtilsFrame.isNotEmpty(firebaseToken)) {

            intercomPushClient.sendTokenToIntercom(packageApplication, firebaseToken);

            final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(packageApplication.getApplicationContext());
            // commit writes synchronously, so getFirebaseToken already sees the new value once
            // this method has returned.
            defaultPreferences.edit().putString(FIREBASE_TOKEN, firebaseToken).commit();

            SessionManager sessionManager = SessionManager.getInstance();
            // Without a session token, the Firebase token is only stored and sent to Intercom; the
            // server is not updated.
            if (sessionManager != null && TextUtilsFrame.isNotEmpty(sessionManager.getToken())) {

                // CarbonApp.getInstance() is used here without a null check.
                AppComponent appComponent = CarbonApp.getInstance().getAppComponent();

                CarbonTelemetryListener carbonTelemetry = appComponent.carbonTelemetryListener();


                User user = sessionManager.getUser();
                if (user != null) {
                    carbonTelemetry.identify(user);

                    // A new interactor is built on each call from the app component's
                    // dependencies, with the user service taken from the network manager Single.
                    final UserInteractorImpl userInteractor = new UserInteractorImpl(appComponent.sessionManager(), appComponent.realmInteractor(), appComponent.carbonNetworkManagerSingle().flatMap(carbonNetworkManager -> Single.just(carbonNetworkManager.getUserService())), carbonTelemetry);

                    // The subscription is not kept; the update runs on a new thread and reports
                    // only through the observer below.
                    userInteractor.updateUser(user)
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new DisposableSingleObserver<User>() {
                                @Override
                                public void onError(Throwable e) {
                                    BreadcrumbHelper.logException(TAG, "onError: sendRegistrationToServer ", e);
                                    // Writing null removes the key, so the next getFirebaseToken
                                    // reads "" for the stored token and registers the fetched
                                    // token again.
                                    defaultPreferences.edit().putString(FIREBASE_TOKEN, null).commit();
                                }

                                @Override
                                public void onSuccess(User user1) {
                                    BreadcrumbHelper.leaveBreadcrumb(TAG, "onSuccess() sendRegistrationToServer called with: user = [" + user1.getId() + "]");
                                }
                            });
                } else {
                    // With a session but no stored user, telemetry is told the user is anonymous
                    // and no server update is made.
                    carbonTelemetry.identifyAnonymousUser();
                }
            }
        }
    }
}
