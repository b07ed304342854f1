/*
 * Wraps Firebase Authentication and Google Sign-In, whose calls report through Task listeners,
 * into RxJava Single and Completable streams. Most public methods build their stream lazily: on
 * subscription a private helper starts the Firebase or Google task, and its success and failure
 * listeners forward the outcome to the emitter. Some flows are chained: email sign-in or sign-up
 * is followed by a forced ID-token fetch; a Google result Intent becomes a Task, then an account,
 * then a credential, then a FirebaseUser; updateAccessToken stores a fresh token in SessionManager
 * and waits for loadSession. Shared state is one GoogleSignInClient built in the constructor, plus
 * the FirebaseAuth singleton looked up on each call.
 */
package com.zalviren.carbon.provider.manager.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.AccessToken;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Event;
import com.bugsnag.android.OnErrorCallback;
import com.bugsnag.android.Severity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.List;

public class FirebaseAuthInteractorImpl implements FirebaseAuthInteractor {

    /**
     * Uses the runtime class, so a subclass logs under its own simple name, not this one.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Built once per instance and reused by getGoogleSignInClient, revokeGoogleAccess and
     * signOutGoogle, so all of them act on the same sign-in configuration.
     */
    private GoogleSignInClient googleSignInClient;

    public FirebaseAuthInteractorImpl(Context context) {
        googleSignInClient = createGoogleSignInClient(context);
    }

    /**
     * Create the client used to sign in with google services
     *
     * @param context the activity context
     * @return client used to sign in with google services
     */
    public static GoogleSignInClient createGoogleSignInClient(Context context) {
        // Both overloads take their options from getGoogleSignInOptions, so a client made from a
        // Context or from an Activity requests the same token, code, profile, email and scope.
        return GoogleSignIn.getClient(context, getGoogleSignInOptions());
    }

    /**
     * Create the client used to sign in with google services
     *
     * @param activity the activity context
     * @return client used to sign in with google services
     */
    public static GoogleSignInClient createGoogleSignInClient(Activity activity) {
        return GoogleSignIn.getClient(activity, getGoogleSignInOptions());
    }

    /**
     * Unlike the sign-up and credential error paths, this success path does not check isDisposed
     * first.
     */
    private void notifySignInSuccess(SingleEmitter emitter, AuthResult authResult) {
        Logger.d(TAG, "onSuccess() called with: authResult = [" + authResult + "]");
        emitter.onSuccess(authResult);
    }

    private void emitSignUpResult(SingleEmitter emitter, AuthResult authResult) {
        Logger.d(TAG, "onSuccessCalled() called with: authResult = [" + authResult + "]");
        // If the subscriber has already disposed, the result is dropped instead of being emitted.
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onSuccess(authResult);
    }

    /**
     * Sign-up failures share executeError with email and credential sign-in, so the same three
     * Firebase exception types are rewrapped here too.
     */
    private void emitSignUpError(SingleEmitter emitter, Exception e) {
        executeError(e, emitter);
    }

    /**
     * authCredential is used only for the log line; the emitted value is the AuthResult as
     * received.
     */
    private void emitCredentialResult(AuthCredential authCredential, SingleEmitter emitter, AuthResult authResult) {
        Logger.d(TAG, "authWithCredential() called with: authCredential = [" + authCredential + "]");
        emitter.onSuccess(authResult);
    }

    private void emitCredentialError(SingleEmitter emitter, Exception e) {
        executeError(e, emitter);
    }

    /**
     * Shared failure path for email sign-in, sign-up and credential sign-in; it logs a breadcrumb
     * and then emits either a rewrapped or the original exception.
     */
    private void executeError(Exception e, SingleEmitter emitter) {
        // A disposed emitter skips both logging and onError, so a late failure is not routed to
        // RxJava's global error handler after the subscriber has gone.
        if (emitter.isDisposed())
            return;

        BreadcrumbHelper.logException(TAG, "onFailure: ", e);

        // These three types are mapped to OnPurposeException, for example a
        // FirebaseAuthUserCollisionException from sign-up with an email already in use; only the
        // localized message is carried over, not the original type.
        if (e instanceof FirebaseAuthInvalidCredentialsException ||
                e instanceof FirebaseAuthUserCollisionException ||
                e instanceof FirebaseAuthInvalidUserException) {
            emitter.onError(new OnPurposeException(e.getLocalizedMessage()));
        } else {
            // Any other exception, such as a network failure, is passed through unchanged.
            emitter.onError(e);
        }
    }

    /**
     * Pairs the fetched ID token with the uid of whichever user is current when the token arrives.
     */
    private void emitIdTokenResult(SingleEmitter emitter, GetTokenResult getTokenResult) {
        Logger.d(TAG, "onSuccess() called with: getTokenResult = [" + getTokenResult + "]");

        // Any exception thrown while building the AccessToken, for example from a missing current
        // user or token, is caught and turned into onError rather than escaping the listener.
        try {

            String userId = getCurrentUser().getUid();
            String token = getTokenResult.getToken();

            emitter.onSuccess(new AccessToken(userId, token));

        } catch (Exception e) {
            Logger.e(TAG, "getAccessToken: ", e);
            emitter.onError(e);
        }
    }

    /**
     * Token fetch failures are passed on without the rewrapping done in executeError.
     */
    private void emitIdTokenError(SingleEmitter emitter, Exception e) {
        BreadcrumbHelper.logException(TAG, "onFailure: ", e);
        emitter.onError(e);
    }

    /**
     * Looked up on every call rather than cached, so each operation acts on whatever
     * FirebaseAuth.getInstance returns at that moment.
     */
    private FirebaseAuth getCurrentFirebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    /**
     * Configure google sign in services
     */
    @NonNull
    private static GoogleSignInOptions getGoogleSignInOptions() {
        // The same resource string is passed to both requestIdToken and requestServerAuthCode
        // below.
        String webToken = ResourceHelper.getString(R.string.default_web_client_id);
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requesting an ID token is what makes GoogleSignInAccount.getIdToken non-null, which
        // signInFirebaseWithAccount needs to build its Firebase credential.
        builder.requestIdToken(webToken);
        builder.requestServerAuthCode(webToken);
        builder.requestProfile();
        builder.requestEmail();
        // Adds one extra OAuth scope on top of the default sign-in, profile and email.
        builder.requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"));

        return builder.build();
    }

    /**
     * Stores the token, then returns loadSession, so the Completable from updateAccessToken
     * finishes only when that session load finishes.
     */
    private CompletableSource updateSessionToken(AccessToken accessToken) throws Exception {
        String flexToken = accessToken.getToken();
        Logger.d(TAG, "updateAccessToken called");

        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null) {
            sessionManager.setToken(flexToken);
            return sessionManager.loadSession();
        }
        // With no SessionManager the stream fails through an error Completable rather than by
        // throwing, so subscribers receive it as onError.
        return Completable.error(new RuntimeException(" sessionManager is null"));
    }

    private void emitGoogleSignInError(SingleEmitter emitter, Exception e) {
        if (!emitter.isDisposed()) {
            BreadcrumbHelper.logException(TAG, "Google sign in failed", e);
            emitter.onError(e);
        }
    }

    /**
     * The cast is unchecked because the Task parameter is raw. A Task that has already finished
     * still calls listeners added later, so this works whenever subscription happens.
     */
    private void emitGoogleSignInResult(Task completedTask, SingleEmitter emitter) throws Exception {
        //noinspection unchecked
        completedTask.addOnSuccessListener((OnSuccessListener<GoogleSignInAccount>) account -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(account);
            }
        }).addOnFailureListener(e -> emitGoogleSignInError(emitter, e));
    }

    /**
     * A null listener is ignored rather than passed to FirebaseAuth; removeAuthStateListener below
     * mirrors this.
     */
    @Override
    public void addAuthStateListener(FirebaseAuth.AuthStateListener authStateListener) {
        if (authStateListener != null) {
            getCurrentFirebaseAuth().addAuthStateListener(authStateListener);
        }
    }

    /**
     * Nothing runs until subscription, and each subscription starts a new signInWithCredential
     * call.
     */
    @Override
    public Single<AuthResult> authWithCredential(AuthCredential authCredential) {

        return Single.create(emitter -> signInWithCredentialEmitter(authCredential, emitter));
    }

    /**
     * The email is logged when the Single is built, even if it is never subscribed.
     */
    @Override
    public Single<List<String>> fetchSignInMethodsForEmail(String email) {
        Logger.d(TAG, "fetchSignInMethodsForEmail() called with: email = [" + email + "]");

        return Single.create(emitter -> getCurrentFirebaseAuth().fetchSignInMethodsForEmail(email)
                .addOnSuccessListener(new OnSuccessListener<SignInMethodQueryResult>() {
                    @Override
                    public void onSuccess(SignInMethodQueryResult signInMethodQueryResult) {
                        Logger.d(TAG, "onSuccess() called with: signInMethodQueryResult = [" + signInMethodQueryResult + "]");
                        // Emits the provider list as returned; isEmailExistWithProvider treats a
                        // non-empty list as an existing account.
                        emitter.onSuccess(signInMethodQueryResult.getSignInMethods());
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!emitter.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            emitter.onError(e);
                        }
                    }
                }));
    }

    /**
     * Defaults to a forced refresh, so the token is fetched from the server rather than taken from
     * Firebase's cache; both sign-in flows and updateAccessToken use this.
     */
    @Override
    public Single<AccessToken> getAccessToken() {
        return getAccessToken(true);
    }

    @Override
    public Single<AccessToken> getAccessToken(boolean forceRefresh) {
        return Single.create(emitter -> fetchIdToken(forceRefresh, emitter));
    }

    @Override
    public FirebaseUser getCurrentUser() {
        return getCurrentFirebaseAuth().getCurrentUser();
    }

    @Override
    public Single<GoogleSignInAccount> getGoogleSignInAccount(Task<GoogleSignInAccount> completedTask) {
        Logger.d(TAG, "getGoogleSignInAccount() called with: task = [" + completedTask + "]");

        return Single.create(emitter -> emitGoogleSignInResult(completedTask, emitter));
    }

    @Override
    public GoogleSignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    /**
     * Precondition: a user must be signed in. With none, the call below throws inside
     * Single.create's subscribe, which RxJava delivers to the subscriber as onError.
     */
    private void fetchIdToken(boolean forceRefresh, SingleEmitter emitter) throws Exception {
        FirebaseUser firebaseUser = getCurrentUser();

        // forceRefresh true asks Firebase for a new token; false may return the cached one if it
        // has not expired.
        Task<GetTokenResult> getTokenResultTask = firebaseUser.getIdToken(forceRefresh);

        getTokenResultTask.addOnSuccessListener((OnSuccessListener<GetTokenResult>) getTokenResult -> emitIdTokenResult(emitter, getTokenResult))
                .addOnFailureListener(e -> emitIdTokenError(emitter, e));
    }

    @Override
    public Single<Boolean> isEmailExistWithProvider(String email) {

        // Example: a list holding one sign-in method yields true; an empty list yields false.
        // Failures of the lookup pass through as errors.
        return fetchSignInMethodsForEmail(email).flatMap(list -> {

            if (ListUtils.isNotEmpty(list)) {

                return Single.just(true);

            } else {

                return Single.just(false);
            }
        });
    }

    @Override
    public Completable removeAccount() {
        // Deletes the currently signed-in Firebase user; the subscription completes once the
        // delete task succeeds.
        return Completable.create(emitter -> deleteCurrentUser(emitter));
    }

    @Override
    public void removeAuthStateListener(FirebaseAuth.AuthStateListener authStateListener) {
        if (authStateListener != null) {
            getCurrentFirebaseAuth().removeAuthStateListener(authStateListener);
        }
    }

    @Override
    public Completable resetPassword(String email) {

        // Completes when Firebase accepts the reset request; failures are logged and emitted only
        // while the subscriber is still attached.
        return Completable.create(emitter -> {

            sendPasswordResetEmail(email, emitter);
        });
    }

    @Override
    public Completable revokeAccessFromGooglePlus() {
        // Firebase sign-out happens first and synchronously, so it stays in effect even if
        // revoking Google access later fails.
        return Completable.create(emitter -> revokeGoogleAccess(emitter));
    }

    /**
     * Runs email sign-in and then a forced token fetch; the token belongs to the newly signed-in
     * user because that user is now current.
     */
    @Override
    public Single<AccessToken> signInFirebase(String email, String password) {
        return Single.create(emitter -> signInWithEmail(email, password, emitter))
                .flatMap(authResult -> fetchAccessTokenAfterSignIn(authResult));
    }

    @Override
    public Single<FirebaseUser> signInFirebaseWithAccount(final GoogleSignInAccount acct) {
        // acct is dereferenced here, when the method is called, not at subscription.
        Logger.d(TAG, "signInFirebaseWithAccount:" + acct.getId());

        return Single.create(new SingleOnSubscribe<AuthCredential>() {
            @Override
            public void subscribe(SingleEmitter<AuthCredential> emitter) throws Exception {

                // Only the Google ID token is passed; the access-token argument is null.
                emitter.onSuccess(GoogleAuthProvider.getCredential(acct.getIdToken(), null));
            }
        }).flatMap(authCredential -> signInWithCredentialUser(authCredential));
    }

    /**
     * Full Google path: result Intent, then sign-in Task, then account, then Firebase credential
     * sign-in, ending in the signed-in FirebaseUser.
     */
    @Override
    public Single<FirebaseUser> signInFirebaseWithData(Intent data) {
        Logger.d(TAG, "signInFirebaseWithData() called with: data = [" + data + "]");

        return signInGoogleWithData(data)
                .flatMap(googleSignInAccount -> signInFirebaseWithAccount(googleSignInAccount));
    }

    @Override
    public Single<GoogleSignInAccount> signInGoogleWithData(Intent data) {
        // Each step is a separate Single, so a failure at any stage ends the chain with that
        // stage's error.
        return getGoogleSignInTask(data).flatMap(googleSignInAccountTask -> getGoogleSignInAccount(googleSignInAccountTask));
    }

    @Override
    public Single<FirebaseUser> signInWithCustomToken(String customToken) {
        Logger.d(TAG, "signInWithCustomToken() called");

        // Emits the user from the AuthResult rather than re-reading getCurrentUser.
        return Single.create(new SingleOnSubscribe<FirebaseUser>() {
            @Override
            public void subscribe(SingleEmitter<FirebaseUser> emitter) throws Exception {

                Logger.d(TAG, "subscribe() called with: emitter = [" + emitter + "]");
                getCurrentFirebaseAuth().signInWithCustomToken(customToken)
                        .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                Logger.d(TAG, "onSuccess() called with: authResult = [" + authResult + "]");
                                emitter.onSuccess(authResult.getUser());
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!emitter.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            emitter.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Always completes: an exception thrown by signOut is only logged and never reaches the
     * subscriber.
     */
    @Override
    public Completable signOutFromFirebase() {

        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {

                try {

                    getCurrentFirebaseAuth().signOut();

                } catch (Exception e) {

                    Logger.e(TAG, "subscribe: signOutFromFirebase", e);
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * Signs out of Firebase, then out of the Google client; completion waits for the Google
     * sign-out task.
     */
    @Override
    public Completable signOutFromGooglePlus() {
        return Completable.create(emitter -> signOutGoogle(emitter));
    }

    /**
     * Creating a Firebase email account also signs it in, so the forced token fetch that follows
     * returns the new user's token.
     */
    @Override
    public Single<AccessToken> signUpFirebase(String email, String password) {
        return Single.create(emitter -> signUpWithEmail(email, password, emitter))
                .flatMap(authResult -> fetchAccessTokenAfterSignUp(authResult));
    }

    /**
     * Uses a forced refresh, so the stored session token is always newly fetched before
     * loadSession runs.
     */
    @Override
    public Completable updateAccessToken() {
        return updateAccessToken(true);
    }

    @Override
    public Completable updateAccessToken(boolean forceRefresh) {

        // The token is fetched first and only then handed to SessionManager; a token failure skips
        // updateSessionToken entirely.
        return getAccessToken(forceRefresh)
                .flatMapCompletable(accessToken -> updateSessionToken(accessToken));
    }

    @Override
    public Single<FirebaseUser> updateCurrentUserEmail(String email) {

        return Single.create(new SingleOnSubscribe<FirebaseUser>() {
            @Override
            public void subscribe(SingleEmitter<FirebaseUser> emitter) throws Exception {

                // Acts on the user that is current at subscription time.
                getCurrentUser().updateEmail(email)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Logger.d(TAG, "onSuccess() called with: aVoid = [" + aVoid + "]");
                                // Emits a fresh getCurrentUser lookup after the update instead of
                                // a reference captured beforehand.
                                emitter.onSuccess(getCurrentUser());
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!emitter.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            emitter.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies name and picture from a LinkedInUser onto the current Firebase user's profile and
     * emits the updated user.
     */
    public Single<FirebaseUser> updateFirebaseUserWithLinkedIn(LinkedInUser linkedInUser) {

        return Single.create(new SingleOnSubscribe<FirebaseUser>() {
            @Override
            public void subscribe(SingleEmitter<FirebaseUser> emitter) throws Exception {

                FirebaseUser firebaseUser = getCurrentUser();
                UserProfileChangeRequest.Builder builder = new UserProfileChangeRequest.Builder();
                // Display name comes from the name_surname_holder format filled with first name
                // then last name.
                builder.setDisplayName(ResourceHelper.getFormattedString(R.string.name_surname_holder, linkedInUser.getFirstName(), linkedInUser.getLastName()));
                builder.setPhotoUri(Uri.parse(linkedInUser.getPictureUrl()));

                firebaseUser.updateProfile(builder.build())
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Logger.d(TAG, "onSuccess() called with: aVoid = [" + aVoid + "]");
                                emitter.onSuccess(getCurrentUser());
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!emitter.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            emitter.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Narrows authWithCredential's AuthResult to its FirebaseUser; it returns a raw SingleSource
     * for use in flatMap.
     */
    private SingleSource signInWithCredentialUser(AuthCredential authCredential) throws Exception {
        return authWithCredential(authCredential).map(authResult -> authResult.getUser());
    }

    /**
     * Defers getSignedInAccountFromIntent until subscription, so reading the Intent happens inside
     * the stream.
     */
    private Single<Task<GoogleSignInAccount>> getGoogleSignInTask(Intent data) {
        return Single.create(new SingleOnSubscribe<Task<GoogleSignInAccount>>() {
            @Override
            public void subscribe(SingleEmitter<Task<GoogleSignInAccount>> emitter) throws Exception {

                emitter.onSuccess(GoogleSignIn.getSignedInAccountFromIntent(data));
            }
        });
    }

    /**
     * The AuthResult argument is ignored; the token comes from the current user via the forced
     * getAccessToken.
     */
    private SingleSource fetchAccessTokenAfterSignIn(Object authResult) throws Exception {
        return getAccessToken();
    }

    /**
     * Same as the sign-in variant: the argument is unused and a forced token fetch for the current
     * user is returned.
     */
    private SingleSource fetchAccessTokenAfterSignUp(Object authResult) throws Exception {
        return getAccessToken();
    }

    /**
     * Failures go through executeError, so rejected credentials reach the subscriber as
     * OnPurposeException rather than the Firebase type.
     */
    private void signInWithEmail(String email, String password, SingleEmitter input) throws Exception {

        getCurrentFirebaseAuth().signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> notifySignInSuccess(input, authResult))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        executeError(e, input);
                    }
                });
    }

    /**
     * Both outcomes are routed through helpers: success via emitCredentialResult, failure via
     * executeError.
     */
    private void signInWithCredentialEmitter(AuthCredential authCredential, SingleEmitter emitter) throws Exception {

        getCurrentFirebaseAuth().signInWithCredential(authCredential)
                .addOnSuccessListener(authResult -> emitCredentialResult(authCredential, emitter, authResult))
                .addOnFailureListener(e -> emitCredentialError(emitter, e));
    }

    /**
     * Failures use the same mapping as sign-in, so an email already in use arrives as
     * OnPurposeException.
     */
    private void signUpWithEmail(String email, String password, SingleEmitter emitter) throws Exception {

        getCurrentFirebaseAuth().createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> emitSignUpResult(emitter, authResult))
                .addOnFailureListener(e -> emitSignUpError(emitter, e));
    }

    /**
     * The emitter here is named input; it completes only after Google access is revoked.
     */
    private void revokeGoogleAccess(CompletableEmitter input) throws Exception {
        getCurrentFirebaseAuth().signOut();
        googleSignInClient.revokeAccess()
                .addOnSuccessListener(aVoid -> input.onComplete())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!input.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            input.onError(e);
                        }
                    }
                });
    }

    private void sendPasswordResetEmail(String email, CompletableEmitter input) throws Exception {

        getCurrentFirebaseAuth().sendPasswordResetEmail(email)
                .addOnSuccessListener(aVoid -> input.onComplete())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!input.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            input.onError(e);
                        }
                    }
                });
    }

    private void deleteCurrentUser(CompletableEmitter input) throws Exception {

        // Acts on the user that is current at subscription time; completion follows the delete
        // task's success.
        getCurrentUser().delete()
                .addOnSuccessListener(aVoid -> input.onComplete())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!input.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            // The failure is also reported to Bugsnag before the emitter receives
                            // it.
                            Bugsnag.notify(e, new OnErrorCallback() {
                                @Override
                                public boolean onError(@NonNull Event event) {
                                    // The event is marked INFO, and returning the app's
                                    // notifyBugsnagOnException value decides whether Bugsnag sends
                                    // it (false discards the event).
                                    event.setSeverity(Severity.INFO);
                                    return CarbonApp.getInstance().notifyBugsnagOnException();
                                }
                            });
                            input.onError(e);
                        }
                    }
                });

    }

    /**
     * Same order as revokeGoogleAccess: Firebase sign-out first, so it stays in effect even if the
     * Google sign-out task fails.
     */
    private void signOutGoogle(CompletableEmitter input) throws Exception {
        getCurrentFirebaseAuth().signOut();
        googleSignInClient.signOut()
                .addOnSuccessListener(aVoid -> input.onComplete())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!input.isDisposed()) {
                            BreadcrumbHelper.logException(TAG, "onFailure: ", e);
                            input.onError(e);
                        }
                    }
                });
    }
}
