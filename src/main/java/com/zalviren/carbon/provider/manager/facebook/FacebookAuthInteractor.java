/*
 * Declares Facebook sign-in as RxJava calls, each runnable from an Activity or a Fragment. They
 * yield a LoginResult, a FirebaseUser or a FacebookUser. The CallbackManager is exposed, and
 * logout comes as a Completable or as a void call. Each logout form has an overload taking a
 * boolean.
 */
package com.zalviren.carbon.provider.manager.facebook;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.zalviren.carbon.model.entity.FacebookUser;
import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface FacebookAuthInteractor {

    Single<LoginResult> facebookLogin(Activity activity);

    Single<LoginResult> facebookLogin(Fragment fragment);

    Single<FirebaseUser> firebaseLogin(LoginResult loginResult);

    CallbackManager getCallbackManager();

    Single<FirebaseUser> login(Activity activity);

    Single<FirebaseUser> login(Fragment fragment);

    Single<FacebookUser> loginInternal(Activity activity);

    Single<FacebookUser> loginInternal(Fragment fragment);

    Completable logout();

    Completable logout(boolean logoutFromFirebase);

    void logoutSync();

    void logoutSync(boolean alsoFirebase);

    Single<FacebookUser> retrieveGraphUser(LoginResult loginResult);
}
