package com.zalviren.carbon.provider.manager.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.ClearSessionEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateFirebaseAuthStateListenerEvent;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.segment.analytics.Analytics;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BaseView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Stored in Realm with the app id as primary key, so each app id has at most one persisted session
 * row. The same object also holds the current user and token in memory.
 */
@RealmClass
public class SessionManager
        implements RealmModel {

    @Ignore
    private static final String TAG = "SessionManager";

    /**
     * Milliseconds for the main-thread timers attached after the remove-listener and clear-session
     * events, e.g. 250 ms each.
     */
    private static final int DELAY = 250;

    @PrimaryKey
    private int id;

    private String token;

    @RealmInteractorImpl.SkipDelete
    private User user;

    /**
     * Kept out of the Realm schema. It is null on instances built with the no-arg constructor, so
     * loadSession and clearSession need the injected instance.
     */
    @Ignore
    private RealmInteractor realmInteractor;

    /**
     * Realm models need a public no-arg constructor.
     */
    public SessionManager() {
        id = CarbonAppInfoHelper.getAppId();
    }

    @Inject
    public SessionManager(RealmInteractor realmInteractor) {
        id = CarbonAppInfoHelper.getAppId();
        this.realmInteractor = realmInteractor;
    }

    /**
     * The event is posted only when the returned Completable is subscribed, not when this method
     * is called.
     */
    public static Completable fireUpdateFirebaseAuthStateListenerEvent(EventBusManager eventBusManager, boolean enable) {
        return Completable.create(
                emitter -> {
                    eventBusManager.post(new UpdateFirebaseAuthStateListenerEvent(enable));
                    emitter.onComplete();

                });
    }

    /**
     * Posts on subscription; the DELAY main-thread timer is part of the returned chain.
     */
    private static Completable fireRemoveChangeListenerEvent(EventBusManager eventBusManager) {
        return Completable.create(
                emitter -> {
                    eventBusManager.post(new RemoveChangeListenerEvent());
                    emitter.onComplete();

                })
                .g(Completable.timer(DELAY, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread()));
    }

    private static Completable fireClearSessionEvent(EventBusManager eventBusManager) {
        return Completable.create(
                emitter -> {
                    eventBusManager.post(new ClearSessionEvent());
                    emitter.onComplete();

                })
                .g(Completable.timer(DELAY, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread()));
    }

    /**
     * Resolved from the app's DI component, so CarbonApp must already be initialised.
     */
    public static SessionManager getInstance() {
        return CarbonApp.getInstance().getAppComponent().sessionManager();
    }

    @Nullable
    public static FirebaseUser getCurrentFirebaseUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Never returns null. With no stored user it logs and returns User.getRawUser(). Otherwise it
     * writes the Firebase uid into the stored User object itself, not into a copy.
     */
    public static User getCurrentUser() {
        final User user = getInstance().getUser();
        if (user == null) {
            Logger.e(TAG, "getCurrentUser: myself is null", new NullPointerException());
            return User.getRawUser();
        } else {
            FirebaseUser firebaseUser = getCurrentFirebaseUser();
            if (firebaseUser != null) {
                user.setUid(firebaseUser.getUid());
            }
            return user;
        }
    }

    public static Single<User> getCurrentUserAsync() {
        return getInstance().getUserAsync();
    }

    /**
     * Read from Segment Analytics traits and may throw; CarbonNetworkManager catches that while
     * building requests.
     */
    public static String getAnonymousId() {
        return Analytics
                .with(CarbonApp.getInstance())
                .getAnalyticsContext()
                .traits()
                .anonymousId();
    }

    /**
     * Completes only after the dialog reports a result. A result arriving after disposal is
     * dropped.
     */
    public static <T extends BaseView> Completable showSessionNotValidDialog(T view) {
        return Completable.create(
                emitter ->
                        view.showInfoDialog(
                                R.string.session_not_valid_title,
                                R.string.session_not_valid_message,
                                new OnAsyncSetter() {
                                    @Override
                                    public void onIntegerResult(int input) {
                                        Logger.log(TAG, "onIntegerResult() called with: input = [" + input + "]");
                                        if (!emitter.isDisposed()) {
                                            emitter.onComplete();
                                        }
                                    }
                                }))
                .s(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a new FirebaseAuthInteractorImpl from the application context on every call.
     */
    public static Completable clearSessionTask(
            EventBusManager eventBusManager,
            CarbonReviewManager reviewManager,
            SessionManager sessionManager,
            CarbonTelemetryListener telemetryListener) {

        return clearSessionTask(
                new FirebaseAuthInteractorImpl(CarbonApp.getInstance()),
                eventBusManager,
                reviewManager,
                sessionManager,
                telemetryListener);
    }

    /**
     * The fire* steps post nothing until the returned Completable is subscribed.
     */
    public static Completable clearSessionTask(
            FirebaseAuthInteractor firebaseAuthInteractor,
            EventBusManager eventBusManager,
            CarbonReviewManager reviewManager,
            SessionManager sessionManager,
            CarbonTelemetryListener carbonTelemetryListener) {

        return fireUpdateFirebaseAuthStateListenerEvent(eventBusManager, false)
                .c(firebaseAuthInteractor.signOutFromFirebase())
                .c(fireRemoveChangeListenerEvent(eventBusManager))
                .c(fireClearSessionEvent(eventBusManager))
                .c(reviewManager.clearReviewInstanceAsync())
                .c(ReminderHelper.cancelReminders())
                .c(sessionManager.clearSession())
                .c(carbonTelemetryListener.unIdentify())
                .c(FMS.deleteInstanceId())
                .s(Schedulers.d());
    }

    public User getUser() {
        return user;
    }

    /**
     * Requires the injected realmInteractor.
     */
    public Completable loadSession() {

        Logger.log(TAG, "loadSession() called");
        return realmInteractor.loadSession(this);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Throws at once on null, whereas setUserAsync reports null through onError.
     */
    public void setUser(User inputUser) {
        Logger.log(TAG, "setUser() called with: inputUser = [" + inputUser + "]");
        user = Objects.requireNonNull(inputUser, "Input user is null");
    }

    /**
     * The log runs immediately; the assignment only happens on subscription.
     */
    public Single<User> setUserAsync(User inputUser) {
        Logger.log(TAG, "setUserAsync() called with: inputUser = [" + inputUser + "]");
        return Single.create(
                emitter -> {

                    if (inputUser != null) {
                        user = inputUser;
                        emitter.onSuccess(user);
                    } else {
                        emitter.onError(new NullPointerException("Input user is null"));
                    }
                });
    }

    /**
     * Reads the user at subscription time and fails with NullPointerException when none is set.
     */
    public Single<User> getUserAsync() {
        return Single.create(
                emitter ->
                        emitCurrentUser(emitter));
    }

    private void emitCurrentUser(SingleEmitter<User> emitter) throws Exception {
        if (user != null) {
            emitter.onSuccess(user);
        } else {
            emitter.onError(new NullPointerException("User is null"));
        }
    }

    /**
     * Clears only the in-memory fields; stored rows go through realmInteractor.deleteAll().
     */
    private void clearUserAndToken(CompletableEmitter emitter) throws Exception {
        user = null;
        token = null;
        emitter.onComplete();
    }

    /**
     * realmInteractor.deleteAll() is called as soon as clearSession() is, because it is an
     * argument. The in-memory fields clear only on subscription.
     */
    public Completable clearSession() {
        return Completable.create(
                emitter -> clearUserAndToken(emitter))
                .g(realmInteractor.deleteAll());
    }

    public String getToken() {
        return token;
    }
}
