/*
 * Wraps Facebook login and Firebase sign-in in RxJava Singles and Completables. Each login
 * subscription registers a callback on the shared LoginManager, bound to this instance's
 * CallbackManager, and then starts a read-permission login. The SDK delivers login results only
 * through that CallbackManager, so the host must pass its activity results to
 * getCallbackManager(). The LoginResult then goes one of two ways. It is either exchanged for a
 * Facebook credential and signed in through the FirebaseAuthInteractor, yielding a FirebaseUser,
 * or used to query the Graph API for profile fields that Gson parses into a FacebookUser. Logout
 * always signs out of Facebook and, if asked, of Firebase as well.
 */
package com.zalviren.carbon.provider.manager.facebook;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.FacebookUser;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;

import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.Arrays;

public class FacebookAuthInteractorImpl implements FacebookAuthInteractor {

    /**
     * Uses the runtime class, so a subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    private FirebaseAuthInteractor firebaseAuthInteractor;

    /**
     * Created once per instance and passed to every callback registration, so all logins made
     * through this object share it.
     */
    private CallbackManager callbackManager;

    public FacebookAuthInteractorImpl(FirebaseAuthInteractor firebaseAuthInteractor) {
        this.firebaseAuthInteractor = firebaseAuthInteractor;
        callbackManager = CallbackManager.Factory.create();
    }

    /**
     * From Facebook Sdk
     */
    //////////////////////////////////////////////////////////////////////////

    private void loginWithActivity(Activity activity, SingleEmitter<LoginResult> input) throws Exception {
        // A callback is registered on each subscription, so it closes over that subscription's
        // emitter.
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.d(TAG, "onSuccess() called with: loginResult = [" + loginResult + "]");
                input.onSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "onCancel() called");
                // A cancelled dialog is turned into an error so the Single still terminates;
                // subscribers see a FacebookException with the message "onCancel() called".
                onError(new FacebookException("onCancel() called"));
            }

            @Override
            public void onError(FacebookException error) {
                // After disposal, RxJava would send a late error to its global error handler
                // instead, so it is dropped here.
                if (!input.isDisposed()) {
                    BreadcrumbHelper.logError(TAG, "onError: ", error);
                    input.onError(error);
                }
            }
        });

        // Login starts only after the callback is registered, so the result cannot arrive before a
        // listener exists. It requests the email and public_profile permissions.
        getLoginManager().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));

    }

    private void loginWithFragment(Fragment fragment, SingleEmitter<LoginResult> input) throws Exception {
        // A fragment that is not attached has no activity. In that case the Single fails at once
        // and no login is started.
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            if (!input.isDisposed()) {
                input.onError(new Throwable("Activity is null for Facebook"));
            }
            return;
        }
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.d(TAG, "onSuccess() called with: loginResult = [" + loginResult + "]");
                if (!input.isDisposed()) {
                    input.onSuccess(loginResult);
                }
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "onCancel() called");
                onError(new FacebookException("onCancel() called"));
            }

            @Override
            public void onError(FacebookException error) {
                if (!input.isDisposed()) {
                    Logger.e(TAG, "onError: ", error);
                    input.onError(error);
                }
            }
        });

        // The fragment is passed instead of its activity, so the SDK starts the login from the
        // fragment.
        getLoginManager().logInWithReadPermissions(fragment, Arrays.asList("email", "public_profile"));
    }

    @Override
    public Single<LoginResult> facebookLogin(Activity activity) {
        // Nothing runs until subscription, and each new subscriber opens a new login flow.
        return Single.create(input -> loginWithActivity(activity, input));
    }

    @Override
    public Single<FirebaseUser> firebaseLogin(LoginResult loginResult) {
        // The Facebook access token string becomes a Firebase credential.
        AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken()
                .getToken());
        return firebaseAuthInteractor.authWithCredential(credential).map(this::resolveFirebaseUser);
    }
    //////////////////////////////////////////////////////////////////////////

    @Override
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    public Single<FirebaseUser> login(Activity activity) {
        // Chains the Facebook dialog into Firebase sign-in; a cancel or error in the first step
        // skips the second.
        return facebookLogin(activity).flatMap(this::firebaseLogin);
    }

    @Override
    public Single<FacebookUser> loginInternal(Activity activity) {
        // Fetches the Graph profile instead of signing in to Firebase.
        return facebookLogin(activity).flatMap(this::retrieveGraphUser);
    }

    @Override
    public Single<LoginResult> facebookLogin(Fragment fragment) {
        return Single.create((SingleOnSubscribe<LoginResult>) singleEmitter -> loginWithFragment(fragment, singleEmitter));
    }

    @Override
    public Completable logout() {
        // By default logout covers both Firebase and Facebook.
        return logout(true);
    }

    @Override
    public Completable logout(boolean logoutFromFirebase) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Runs synchronously on the subscribing thread. An exception thrown by logoutSync
                // reaches the emitter as onError, and onComplete is then not called.
                logoutSync(logoutFromFirebase);
                emitter.onComplete();
            }
        });
    }

    @Override
    public void logoutSync() {
       logoutSync(true);
    }

    @Override
    public void logoutSync(boolean alsoFirebase) {
        if (alsoFirebase) {
            // Firebase is signed out before the Facebook session is cleared.
            FirebaseAuth.getInstance().signOut();
        }
        getLoginManager().logOut();
    }

    @Override
    public Single<FacebookUser> retrieveGraphUser(LoginResult loginResult) {
        Logger.d(TAG, "retrieveGraphUser() called with: loginResult = [" + loginResult + "]");
        final AccessToken accessToken = loginResult.getAccessToken();
        return Single.create(new SingleOnSubscribe<FacebookUser>() {
            @Override
            public void subscribe(final SingleEmitter<FacebookUser> emitter) throws Exception {

                // The path is built from the token's user id. For user id 42 it becomes
                // "/42?fields=id,first_name,last_name,email,picture".
                GraphRequest request = GraphRequest.newGraphPathRequest(
                        accessToken,
                        "/" + accessToken.getUserId() + "?fields=id,first_name,last_name,email,picture",
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                Logger.d(TAG, "onCompleted() called with: response = [" + response + "]");
                                final FacebookRequestError error = response.getError();
                                // A Graph error is forwarded as the exception it carries, and no
                                // parsing is attempted.
                                if (error != null) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(error.getException());
                                    }
                                    return;
                                }

                                JSONObject jsonObject = response.getJSONObject();
                                // A response without a JSON body fails with a NullPointerException
                                // rather than reaching Gson.
                                if (jsonObject == null) {
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new NullPointerException("facebook response json is null"));
                                    }
                                    return;
                                }

                                // The app component's Gson maps the JSON fields onto FacebookUser.
                                FacebookUser facebookUser = CarbonApp.getInstance().getAppComponent().gson()
                                        .fromJson(jsonObject.toString(), FacebookUser.class);
                                emitter.onSuccess(facebookUser);
                            }
                        });

                // Returns at once; the callback above emits later, when the response arrives.
                request.executeAsync();
            }
        });
    }

    /**
     * Firebase
     */
    //////////////////////////////////////////////////////////////////////////

    /**
     * Expose whole login behavior,
     * from {@link #facebookLogin(Fragment)} to Firebase authentication
     *
     * @return result {@link FirebaseUser}
     */
    @Override
    public Single<FirebaseUser> login(Fragment fragment) {
        // Mirrors firebaseLogin but goes through authWithFacebookCredential and
        // resolveFirebaseUserForFragment.
        return facebookLogin(fragment)
                .flatMap(facebookLoginResult -> {
                    return authWithFacebookCredential(facebookLoginResult);
                }).map(auth -> resolveFirebaseUserForFragment(auth));
    }

    /**
     * Expose whole login behavior,
     * from {@link #facebookLogin(Fragment)} to {@link #retrieveGraphUser(LoginResult)}
     *
     * @return {@link FacebookUser}
     */
    @Override
    public Single<FacebookUser> loginInternal(Fragment fragment) {
        // Same chain as the Activity overload, with the dialog started from the fragment.
        return facebookLogin(fragment).flatMap(this::retrieveGraphUser);
    }

    /**
     * Returns a SingleSource so the result can be passed straight to flatMap.
     */
    private SingleSource<AuthResult> authWithFacebookCredential(LoginResult loginResult) throws Exception {
        AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
        return firebaseAuthInteractor.authWithCredential(credential);
    }

    /**
     * Firebase authentication result
     * {@link AuthResult}
     */
    private FirebaseUser resolveFirebaseUser(AuthResult authResult) throws Exception {
        // The Firebase user comes from the sign-in result.
        FirebaseUser firebaseUser = authResult.getUser();
        Logger.d(TAG, "login: firebaseUserId " + firebaseUser.getUid());
        // The Facebook id is read from the SDK's current global access token, not from the
        // LoginResult, and is used only for logging; the returned value is the Firebase user.
        String facebookUserId = AccessToken.getCurrentAccessToken().getUserId();
        Logger.d(TAG, "login: facebookUserId " + facebookUserId);
        return firebaseUser;
    }
    /**
     * Firebase authentication result
     * {@link AuthResult}, read from the parameter
     */
    private FirebaseUser resolveFirebaseUserForFragment(AuthResult authResult) throws Exception {
        // Same steps as resolveFirebaseUser: log the Firebase uid and the current token's Facebook
        // id, then return the Firebase user.
        FirebaseUser firebaseUser = authResult.getUser();
        Logger.d(TAG, "login: firebaseUserId " + firebaseUser.getUid());
        String facebookUserId = AccessToken.getCurrentAccessToken().getUserId();
        Logger.d(TAG, "login: facebookUserId " + facebookUserId);
        return firebaseUser;
    }

    /**
     * Every call returns the SDK's process-wide LoginManager, so registrations and logouts act on
     * shared state.
     */
    private static LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
    //////////////////////////////////////////////////////////////////////////



}
