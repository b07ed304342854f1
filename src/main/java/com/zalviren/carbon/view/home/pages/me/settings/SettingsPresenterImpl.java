/*
 * Drives the settings screen's account actions: logging out, deleting the account after the user
 * signs in again, sending a rating answer, and routing sign-in activity results. Account deletion
 * runs as one Rx chain in checkDelete. It looks up the sign-in methods for the stored email, signs
 * in again through the first matching provider, checks that the signed-in email equals the stored
 * one, and removes the Firebase account. Only then does deleteAccount delete the backend user and
 * clear the session. The Firebase and Facebook interactors are built in attachView, so deletion,
 * logout and result handling rely on a view having been attached first. Google sign-in is split
 * across calls: reauthenticateWithProvider parks a Single emitter in googleSignInEmitter, and
 * onActivityResult completes it.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.facebook.FacebookAuthInteractor;
import com.zalviren.carbon.provider.manager.facebook.FacebookAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SettingsPresenterImpl extends
        BaseToolbarFragmentPresenterImpl<SettingsView>
        implements SettingsPresenter {

    private final static int DELAY_SECOND = 1;

    private final SessionManager sessionManager;
    private final UserInteractor userInteractor;
    private final EventInteractor eventInteractor;
    private final CarbonReviewManager reviewManager;
    /**
     * Built in attachView from the Firebase interactor rather than injected, so it is null until a
     * view has been attached.
     */
    private FacebookAuthInteractor facebookAuthInteractor;
    /**
     * Built in attachView from the attached view's activity and replaced on every attach.
     */
    private FirebaseAuthInteractor firebaseAuthInteractor;
    private LinkedInAuthInteractor linkedInAuthInteractor;
    private final CarbonTelemetryListener telemetry;

    /**
     * Holds the pending Google sign-in. It is set when the Google branch of
     * reauthenticateWithProvider is subscribed, and onActivityResult for request code 9001 emits
     * either the signed-in email or the sign-in error through it into the deletion chain.
     */
    private SingleEmitter<String> googleSignInEmitter;

    /**
     * Only the LinkedIn interactor is injected; the Facebook and Firebase interactors need the
     * view and are created in attachView.
     */
    public SettingsPresenterImpl(SessionManager sessionManager,
                                 UserInteractor userInteractor,
                                 LinkedInAuthInteractor linkedInAuthInteractor,
                                 EventInteractor eventInteractor,
                                 CarbonReviewManager reviewManager,
                                 CarbonTelemetryListener telemetry) {
        this.sessionManager = sessionManager;
        this.userInteractor = userInteractor;
        this.linkedInAuthInteractor = linkedInAuthInteractor;
        this.eventInteractor = eventInteractor;
        this.reviewManager = reviewManager;
        this.telemetry = telemetry;
    }

    private SingleSource signInWithEmailAndPassword(String email, String password) throws Exception {
        return firebaseAuthInteractor.signInFirebase(email, password);
    }

    /**
     * Runs once checkDelete has removed the Firebase account: it deletes the backend user, then
     * clears the local session, then opens the splash screen on the main thread.
     */
    private synchronized void deleteAccount() {
        Logger.d(TAG, "deleteAccount() called");

        // The user id is read from the session when the chain is built. concatWith starts the
        // session clear only after the delete completes, so a failed delete leaves the session in
        // place.
        final Completable completable = userInteractor.deleteUser(sessionManager.getUser().getId())
                .concatWith(executeClearSession())
                .observeOn(AndroidSchedulers.mainThread());
        final WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();

                // A navigation failure is only logged, because the account and session have
                // already been removed when onComplete runs.
                try {
                    view.goToSplash();
                } catch (Exception e) {
                    Logger.e(TAG, "deleteAccount: onComplete: ", e);
                }
            }
        };
        completable.subscribeWith(o);
        addDisposable(o);
    }

    /**
     * Shared teardown for logout and deletion. It passes the current Firebase interactor to
     * SessionManager, so it must run after attachView.
     */
    private Completable executeClearSession() {
        return SessionManager.clearSessionTask(firebaseAuthInteractor, eventBusManager,
                reviewManager, sessionManager, telemetry
        );
    }

    private SingleSource loginWithCustomToken(String token) throws Exception {
        return firebaseAuthInteractor.signInWithCustomToken(token);
    }

    /**
     * Trades the LinkedIn identity for a backend custom token and signs in to Firebase with it. It
     * emits the email taken from the LinkedIn profile, not from the Firebase result.
     */
    private SingleSource loginWithLinkedIn(LinkedInUser user) throws Exception {
        final String email = user.getEmail();
        return userInteractor.loginWithCustom(
                user.getUid(),
                email,
                "linkedin",
                linkedInAuthInteractor.getCurrentAccessToken()
        )
                .flatMap(this::loginWithCustomToken)
                .flatMap(authResult -> Single.just(email));
    }

    /**
     * Signs in again with the provider linked to the given email and emits the signed-in email.
     */
    private SingleSource reauthenticateWithProvider(String email, List providers) throws Exception {
        Logger.d(TAG, "providers: " + Arrays.toString(providers.toArray()));
        // Providers are checked in a fixed order: password, Facebook, Google, then LinkedIn as the
        // fallback. An email linked to both a password and Google is therefore always re-checked
        // by password.
        if (providers.contains(EmailAuthProvider.PROVIDER_ID)) {
            // The emitted value is the requested email, passed through EmailPassThroughFunction,
            // so verifyEmailMatches always succeeds on this branch. A wrong password fails at the
            // sign-in step instead.
            return view.getPasswordFromUser()
                    .flatMap((password) -> signInWithEmailAndPassword(email, (String) password))
                    .map(new EmailPassThroughFunction(email));
        } else if (providers.contains(FacebookAuthProvider.PROVIDER_ID)) {
            // Logging out first forces a fresh Facebook login. A profile without an email fails
            // here with a NullPointerException, which checkDelete reports with the correct-email
            // message.
            return facebookAuthInteractor.logout()
                    .andThen(facebookAuthInteractor.login(view.getSelf()))
                    .flatMap(user -> Single.just(Objects.requireNonNull(user.getEmail())));
        } else if (providers.contains(GoogleAuthProvider.PROVIDER_ID)) {
            return firebaseAuthInteractor.signOutFromGooglePlus()
                    .andThen(Single.create(new SingleOnSubscribe<String>() {

                        @Override
                        public void subscribe(SingleEmitter<String> emitter) throws Exception {
                            // The emitter is stored and the sign-in intent is handed to the view.
                            // The Single stays pending until onActivityResult resolves it through
                            // this field.
                            googleSignInEmitter = emitter;
                            view.signInGooglePlus(
                                    firebaseAuthInteractor.getGoogleSignInClient().getSignInIntent());
                        }
                    }));
        } else {
            // Any provider list without the three ids above, including an empty one, falls through
            // to LinkedIn.
            view.onContentState();
            return linkedInAuthInteractor.logout()
                    .andThen(linkedInAuthInteractor.login())
                    .flatMap((Function<LinkedInUser, SingleSource<?>>) this::loginWithLinkedIn);
        }
    }

    /**
     * Completes only when the signed-in email equals the stored one. For example, a stored address
     * matching the signed-in address completes, while a different signed-in address signals a
     * NullPointerException that checkDelete turns into the correct-email message.
     */
    private CompletableSource verifyEmailMatches(String email, final String loggedInEmail) throws Exception {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                Logger.d(TAG, "loggedInEmail: " + loggedInEmail);

                // The view state changes on subscribe, before the comparison, whatever the
                // outcome.
                view.onLoadMoreState();
                if (email.equals(loggedInEmail)) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new NullPointerException());
                }
            }
        });
    }

    private void setUpFacebookClient() {
        facebookAuthInteractor = new FacebookAuthInteractorImpl(firebaseAuthInteractor);
    }

    /**
     * Must run before setUpFacebookClient, whose interactor is built from this one.
     */
    private void setUpGoogleClient() {
        firebaseAuthInteractor = new FirebaseAuthInteractorImpl(view.getBaseActivity());
    }

    @Override
    public synchronized void checkDelete() {
        // Without a stored user there is no email to check against, so the presenter logs out
        // instead of deleting.
        final User user = sessionManager.getUser();
        if (user == null) {
            logout();
            return;
        }

        final String email = user.getEmail();
        // The auth-state listener event with false is fired before any sign-in step. For any
        // failure in the chain, onErrorResumeNext fires it again with true and then rethrows the
        // original error. On success no true event is fired here before deleteAccount runs.
        final Completable completable = SessionManager.fireUpdateFirebaseAuthStateListenerEvent(eventBusManager, false)
                .andThen(firebaseAuthInteractor.fetchSignInMethodsForEmail(email))
                .flatMap(o -> reauthenticateWithProvider(email, o))
                .flatMapCompletable((Function<String, CompletableSource>) loggedInEmail -> verifyEmailMatches(email, loggedInEmail))
                .andThen(firebaseAuthInteractor.removeAccount())
                .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                    @Override
                    public CompletableSource apply(Throwable throwable) throws Exception {
                        return SessionManager.fireUpdateFirebaseAuthStateListenerEvent(eventBusManager, true)
                                .andThen(Completable.error(throwable));
                    }
                });
        // onComplete means the Firebase account was removed; only at that point are the backend
        // user and the session deleted.
        final WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true, false) {
            @Override
            public void onComplete() {
                super.onComplete();
                deleteAccount();
            }

            @Override
            public void onError(Throwable throwable) {
                // onEnd is called instead of super.onError, and the snackbar text is then picked
                // by error type.
                onEnd();
                final String errorMessage;
                // An OnPurposeException shows its own message, and invalid credentials, such as a
                // wrong password, show Firebase's localized message.
                if (throwable instanceof OnPurposeException) {
                    errorMessage = throwable.getMessage();
                } else if (throwable instanceof FirebaseAuthInvalidCredentialsException
                ) {
                    errorMessage = throwable.getLocalizedMessage();
                } else if (throwable instanceof NullPointerException ||
                        throwable instanceof ApiException) {
                    // A NullPointerException covers an email mismatch from verifyEmailMatches and
                    // a provider profile without an email. ApiException is from Google Play
                    // services. Both cases show the stored email in the message.
                    errorMessage = ResourceHelper.getFormattedString(R.string.settings_delete_account_correct_email_error, email);
                } else {
                    errorMessage = ResourceHelper.getString(R.string.please_try_again);
                }

                view.showSnackbarError(errorMessage);
            }
        };
        completable.subscribeWith(o);
        addDisposable(o);
    }

    @Override
    public void logout() {
        Logger.d(TAG, "logout() called");
        // The backend logout must complete before the session is cleared. Navigation happens on
        // the main thread because of observeOn.
        final Completable completable = userInteractor.logout()
                .andThen(executeClearSession())
                .observeOn(AndroidSchedulers.mainThread());

        final WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();

                try {
                    view.goToSplash();
                } catch (Exception e) {
                    Logger.e(TAG, "logout: onComplete: ", e);
                }
            }
        };
        completable.subscribeWith(o);
        addDisposable(o);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the Google sign-in started in reauthenticateWithProvider
        if (requestCode == 9001) {
            // Request code 9001 is the Google sign-in started for reauthentication. Its result
            // data is turned into a Firebase user here.
            final Single<FirebaseUser> single =
                    firebaseAuthInteractor.signInFirebaseWithData(data);
            final WorkerDisposableSingleObserver<FirebaseUser> o = new WorkerDisposableSingleObserver<FirebaseUser>(view, false, false) {
                @Override
                public void onError(Throwable throwable) {
                    onEnd();
                    // The isDisposed checks drop a result that arrives after the deletion chain
                    // was disposed, rather than signalling an emitter nobody listens to.
                    if (!googleSignInEmitter.isDisposed()) {
                        googleSignInEmitter.onError(throwable);
                    }
                }

                @Override
                public void onSuccess(FirebaseUser firebaseUser) {
                    super.onSuccess(firebaseUser);
                    if (!googleSignInEmitter.isDisposed()) {
                        // The Firebase user's email becomes the value that verifyEmailMatches
                        // compares with the stored email.
                        googleSignInEmitter.onSuccess(Objects.requireNonNull(firebaseUser.getEmail()));
                    }
                }
            };
            single.subscribeWith(o);
            addDisposable(o);
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            // Facebook login results go to its callback manager; request codes other than these
            // two are ignored.
            facebookAuthInteractor.getCallbackManager()
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void sendAppReview(final boolean response, String comment) {
        // The review is stamped with today's epoch seconds and tagged with the rate-us source.
        final long r = DateHelper.todayEpochSeconds();
        final Completable completable = eventInteractor.sendAppReview(
                response, comment, "rate-us", r
        );
        final WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                // The Play Store opens only for a positive answer, and only after the review was
                // sent successfully.
                if (response) {
                    FrameReviewManager.openGooglePlayStore();
                }
            }
        };
        completable.subscribeWith(o);
        addDisposable(o);
    }

    @Override
    public void attachView(SettingsView view, CompositeDisposable disposables) {
        super.attachView(view, disposables);
        // The Google client must come first because the Facebook interactor is built from the
        // Firebase interactor created here.
        setUpGoogleClient();
        setUpFacebookClient();
    }
}
