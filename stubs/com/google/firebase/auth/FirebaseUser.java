// Stand-in for Firebase Auth (not served): the signed-in user, a view of an account kept by FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    final FirebaseAuth auth;
    final FirebaseAuth.Account account;

    FirebaseUser(FirebaseAuth auth, FirebaseAuth.Account account) {
        this.auth = auth;
        this.account = account;
    }

    @NonNull
    public String getUid() {
        return account.uid;
    }

    @Nullable
    public String getDisplayName() {
        return account.displayName;
    }

    @Nullable
    public String getEmail() {
        return account.email;
    }

    /** A new id token each time: an unsigned JWT naming the user (sub, user_id, email) and how it signed in. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.exists(account))
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "The user account no longer exists."));
        return Tasks.forResult(new GetTokenResult(auth.idToken(account)));
    }

    @NonNull
    public Task<Void> updateEmail(@NonNull String email) {
        return auth.updateEmail(account, email);
    }

    @NonNull
    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        synchronized (auth) {
            if (request.displayName != null) account.displayName = request.displayName;
            if (request.photoUri != null) account.photoUri = request.photoUri;
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> delete() {
        return auth.delete(account);
    }

    @NonNull
    @Override
    public String toString() {
        return "FirebaseUser{uid=" + account.uid + ", email=" + account.email + "}";
    }
}
