/*
 * Declares account operations over Firebase Auth and Google Sign-In. Asynchronous work returns an
 * RxJava Single or Completable, while the current user, the Google client and auth state listeners
 * are plain calls. Sign-in can take an email and password, a GoogleSignInAccount, a result Intent
 * or a custom token.
 */
package com.zalviren.carbon.provider.manager.firebase;

import android.content.Intent;

import com.zalviren.carbon.model.entity.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface FirebaseAuthInteractor {

    void addAuthStateListener(FirebaseAuth.AuthStateListener authStateListener);

    Single<AuthResult> authWithCredential(AuthCredential authCredential);

    Single<List<String>> fetchSignInMethodsForEmail(String email);

    Single<AccessToken> getAccessToken();

    /**
     * Like updateAccessToken, it comes both with and without a forceRefresh flag.
     */
    Single<AccessToken> getAccessToken(boolean forceRefresh);

    FirebaseUser getCurrentUser();

    Single<GoogleSignInAccount> getGoogleSignInAccount(Task<GoogleSignInAccount> completedTask);

    GoogleSignInClient getGoogleSignInClient();

    Single<Boolean> isEmailExistWithProvider(String email);

    Completable removeAccount();

    void removeAuthStateListener(FirebaseAuth.AuthStateListener authStateListener);

    Completable resetPassword(String email);

    Completable revokeAccessFromGooglePlus();

    Single<AccessToken> signInFirebase(String email, String password);

    Single<FirebaseUser> signInFirebaseWithAccount(GoogleSignInAccount acct);

    /**
     * Both this method and signInGoogleWithData take an Intent. This one yields a FirebaseUser;
     * the other yields the GoogleSignInAccount.
     */
    Single<FirebaseUser> signInFirebaseWithData(Intent data);

    Single<GoogleSignInAccount> signInGoogleWithData(Intent data);

    Single<FirebaseUser> signInWithCustomToken(String customToken);

    Completable signOutFromFirebase();

    Completable signOutFromGooglePlus();

    Single<AccessToken> signUpFirebase(String email, String password);

    Completable updateAccessToken();

    Completable updateAccessToken(boolean forceRefresh);

    Single<FirebaseUser> updateCurrentUserEmail(String email);
}
