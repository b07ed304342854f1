/*
 * Decides where the splash screen sends the user by running one startup chain when the view
 * attaches. The chain identifies an anonymous telemetry user and checks the app version. It then
 * either shows the update dialog or checks the stored session user, confirms a Firebase user and
 * refreshes its token, starts the crypto client and preloads events, profile and connections. A
 * session failure clears the session before the error goes on, and server errors are turned into
 * success. The result is observed on the main thread: success leads to home, and any other error
 * leads to welcome.
 */
package com.zalviren.carbon.view.splash;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.manager.error.InternalServerErrorManager;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.bugsnag.android.Bugsnag;
import com.google.firebase.auth.FirebaseUser;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class SplashActivityPresenterImpl extends BaseActivityPresenterImpl<SplashActivityView>
        implements SplashActivityPresenter {

    /**
     * Collaborators from the constructor; each is used only inside the startup chain or its
     * session-clearing step.
     */
    private final UserInteractor userInteractor;
    private final EventInteractor eventInteractor;
    private final ConnectionInteractor connectionInteractor;
    private final SessionManager sessionManager;
    private final CryptoInteractor cryptoInteractor;
    private final FirebaseAuthInteractor firebaseAuthInteractor;
    private final CarbonReviewManager carbonReviewManager;
    private final CarbonTelemetryListener telemetry;

    public SplashActivityPresenterImpl(SessionManager sessionManager, UserInteractor userInteractor,
                                       EventInteractor eventInteractor, ConnectionInteractor connectionInteractor, CryptoInteractor cryptoInteractor, CarbonReviewManager carbonReviewManager, CarbonTelemetryListener telemetry, FirebaseAuthInteractor firebaseAuthInteractor) {
        this.sessionManager = sessionManager;
        this.userInteractor = userInteractor;
        this.eventInteractor = eventInteractor;
        this.connectionInteractor = connectionInteractor;
        this.cryptoInteractor = cryptoInteractor;
        this.carbonReviewManager = carbonReviewManager;
        this.telemetry = telemetry;
        this.firebaseAuthInteractor = firebaseAuthInteractor;
    }

    @Override
    public void attachView(SplashActivityView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        // executeCheck uses view and addDisposable, so it runs only after super.attachView has
        // received them.
        eventBusManager.post(new RemoveChangeListenerEvent());
        executeCheck();
    }

    /**
     * Each andThen starts only after the step before it completes, so an error at any step skips
     * all later steps and goes to handleCheckError. For example, a non-empty store URL hands
     * control to the update dialog, whose Completable is never completed, so the Firebase, crypto
     * and backend steps never run.
     */
    private void executeCheck() {
        Single<Boolean> single = telemetry.identifyAnonymousUserAsync()
                .andThen(eventInteractor.checkAppVersion())
                .flatMapCompletable(this::handleStoreUrl)
                .andThen(checkFirebaseLoggedIn())
                .andThen(cryptoInteractor.initClient(CarbonApp.getInstance()))
                .andThen(getLastDataFromBackend())
                .onErrorResumeNext(this::handleCheckError)
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver<Boolean> workerDisposableSingleObserver =
                new WorkerDisposableSingleObserver<Boolean>(view, true, false) {

                    @Override
                    public void onError(Throwable e) {
                        // Reached by any error that handleCheckError does not map to true, such as
                        // a missing session user, and always ends on the welcome screen.
                        onEnd();
                        Logger.e(TAG, "onError: ", e);
                        SplashActivityPresenterImpl.this.view.goToWelcome();
                    }

                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        super.onSuccess(isSuccess);
                        Logger.debug(TAG, "onSuccess() executeCheck called with: result = [" + isSuccess + "]");
                        // Home opens both after a full backend preload and after a server error
                        // mapped to true.
                        SplashActivityPresenterImpl.this.view.goToHome();
                    }
                };
        single.subscribe(workerDisposableSingleObserver);
        // Keeping the observer in the presenter's disposables lets disposal cancel the chain
        // before either navigation happens.
        addDisposable(workerDisposableSingleObserver);
    }

    /**
     * A null Firebase user becomes an OnPurposeException carrying the session-not-valid text;
     * otherwise the access token is refreshed. Either failure goes through handleSessionError.
     */
    private Completable checkFirebaseLoggedIn() {
        // wrapped in a list so that a missing user is not emitted as null
        return Single.fromCallable(() -> Collections.singletonList(SessionManager.getCurrentFirebaseUser()))
                .flatMapCompletable(firebaseUserList -> {
                    FirebaseUser firebaseUser = firebaseUserList.get(0);
                    if (firebaseUser == null) {
                        return Completable.error(new OnPurposeException(ResourceHelper.getString(R.string.session_not_valid_message)));
                    } else {
                        return firebaseAuthInteractor.updateAccessToken(false);
                    }
                })
                .onErrorResumeNext(this::handleSessionError);
    }

    /**
     * Clears the session, then shows the session-not-valid dialog, then passes on the original
     * error. The outer chain therefore still fails unless the error counts as a server error.
     */
    private CompletableSource handleSessionError(Throwable throwable) throws Exception {
        Logger.e(TAG, "checkFirebaseLoggedIn: apply: ", throwable);
        return clearSessionTask().andThen(SessionManager.showSessionNotValidDialog(view)).andThen(Completable.error(throwable));
    }

    /**
     * Runs only when no update is required. The stored user is handed to telemetry identification
     * and then FMS.deleteInstanceId runs. A missing user clears the session and fails, which skips
     * both.
     */
    private Completable checkGoingIntro() {
        Logger.debug(TAG, "checkGoingIntro() called");
        return Single.create(this::emitCurrentUser)
                .onErrorResumeNext(this::handleIntroError)
                .flatMapCompletable(telemetry::identifyAsync)
                .concatWith(FMS.deleteInstanceId());

    }

    /**
     * Fails when there is no sessionManager, the token is empty or no user is stored; the
     * assignment in the condition runs only after the first two checks pass. On success the user's
     * id, email and full name are set on Bugsnag before the user is emitted.
     */
    private void emitCurrentUser(SingleEmitter<User> emitter) throws Exception {
        User currentUser;
        if (sessionManager == null || !TextUtilsFrame.isNotEmpty(sessionManager.getToken()) || (currentUser = sessionManager.getUser()) == null) {
            emitter.onError(new RuntimeException("There is no user"));
        } else {
            Bugsnag.setUser(String.valueOf(currentUser.getId()), currentUser.getEmail(), currentUser.getFullName());
            emitter.onSuccess(currentUser);
        }
    }

    /**
     * The same Throwable is passed on once the session is cleared.
     */
    private SingleSource<User> handleIntroError(Throwable throwable) throws Exception {
        Logger.e(TAG, "checkGoingIntro: apply: ", throwable);
        return clearSessionTask().andThen(Single.error(throwable));
    }

    private Completable clearSessionTask() {
        return SessionManager.clearSessionTask(eventBusManager, carbonReviewManager, sessionManager, telemetry);
    }

    /**
     * A non-empty URL means an update is required, and the dialog Completable replaces the rest of
     * this step. Otherwise the session check runs.
     */
    private CompletableSource handleStoreUrl(String storeUrl) throws Exception {
        Logger.debug(TAG, "executeCheck: checkAppVersion: storeUrl: " + storeUrl);
        if (TextUtilsFrame.isNotEmpty(storeUrl)) {
            return view.showUpdateAppDialog(storeUrl);
        } else {
            return checkGoingIntro();
        }
    }

    /**
     * Last error mapping of the chain. For example, a server error from checkAppVersion skips
     * every later step yet still yields true, so home opens.
     */
    private SingleSource handleCheckError(Throwable throwable) throws Exception {
        Logger.e(TAG, "executeCheck: apply: ", throwable);
        if (InternalServerErrorManager.checkIfServerError(throwable)) {
            return Single.just(true);
        }
        return Single.error(throwable);
    }

    /**
     * My events are fetched first, and only after they arrive are the five other requests started
     * and combined.
     */
    private Single<Boolean> getLastDataFromBackend() {
        return eventInteractor.getMyEvents()
                .flatMap(this::fetchBackendData)
                .onErrorResumeNext(this::handleBackendDataError);
    }

    /**
     * The events list is only logged. zip fails as soon as any one of its sources fails, and that
     * error goes to handleBackendDataError.
     */
    private SingleSource<Boolean> fetchBackendData(List myEventList) throws Exception {
        Logger.debug(TAG, "getLastDataFromBackend: getMyEvents: " + myEventList);
        return Single.zip(
                eventInteractor.getEvents(),
                userInteractor.getMyself(),
                connectionInteractor.getAcceptedConnections(),
                connectionInteractor.getIncomingConnections(),
                connectionInteractor.getOutgoingConnections(),
                this::logBackendData);
    }

    /**
     * Always returns true; the fetched values are only logged.
     */
    private Boolean logBackendData(List eventList, User myself,
                                   List connectionList, List incomingConnectionList,
                                   List outgoingConnectionList) throws Exception {
        Logger.debug(TAG, "getLastDataFromBackend() called eventList: " + eventList);
        Logger.debug(TAG, "getLastDataFromBackend() called myself: " + myself);
        Logger.debug(TAG, "getLastDataFromBackend() called connectionList: " + connectionList);
        Logger.debug(TAG, "getLastDataFromBackend() called incomingConnectionList: " + incomingConnectionList);
        Logger.debug(TAG, "getLastDataFromBackend() called outgoingConnectionList: " + outgoingConnectionList);
        return true;
    }

    /**
     * A server error during the preload completes the chain with true. Any other error reaches
     * handleCheckError, is checked again there and ends on welcome.
     */
    private SingleSource<Boolean> handleBackendDataError(Throwable throwable) throws Exception {
        Logger.e(TAG, "getLastDataFromBackend: apply: ", throwable);
        if (InternalServerErrorManager.checkIfServerError(throwable)) {
            return Single.just(true);
        }
        return Single.error(throwable);
    }
}
