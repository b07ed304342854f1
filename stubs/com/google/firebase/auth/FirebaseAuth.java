// Stand-in for Firebase Auth, a sign-in service (the SDK is not served): it keeps the accounts in
// this process's memory and signs in with the custom token that the back end hands out (a JWT
// whose payload holds "uid", and optionally "claims" with "email"), with email and password, and
// with Google (the id token of GoogleSignInAccount) and Facebook credentials. It keeps the current
// user, gives it an id token (an unsigned JWT with "sub", "user_id" and "email" that the back end
// can read), and tells its listeners on the main thread when the user changes. It starts with the
// back-end seed's email-and-password users; a Google or Facebook sign-in makes an account of its
// own even where the email has one (several accounts per email, which the back end's login joins
// by email).
package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInScope;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    /** An account of the sign-in service. */
    static final class Account {
        final String uid;
        String email;
        String password;
        String displayName;
        Uri photoUri;
        final Set<String> providers = new LinkedHashSet<>();
        /** Provider-side ids (provider + ":" + id) that sign in to this account. */
        final Set<String> links = new LinkedHashSet<>();
        String signInProvider;

        Account(String uid) {
            this.uid = uid;
        }
    }

    private static final Gson GSON = new Gson();
    private static FirebaseAuth instance;
    private static Object owner;

    private final List<Account> accounts = new ArrayList<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    /** The deployment's accounts that were made with email and password before this start. */
    FirebaseAuth() {
        for (String[] seeded : backend.BackendServer.passwordAccounts()) {
            Account account = new Account(seeded[0]);
            account.email = seeded[1];
            account.password = seeded[2];
            account.providers.add(EmailAuthProvider.PROVIDER_ID);
            accounts.add(account);
        }
    }

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        Object application = StandInScope.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseAuth();
            owner = application;
        }
        return instance;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    @NonNull
    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(@NonNull String email) {
        List<String> methods = new ArrayList<>();
        synchronized (this) {
            Account account = byEmail(email);
            if (account != null) methods.addAll(account.providers);
        }
        return Tasks.forResult(() -> methods);
    }

    /** No mail leaves this machine: the stand-in only checks that the account exists. */
    @NonNull
    public synchronized Task<Void> sendPasswordResetEmail(@NonNull String email) {
        if (byEmail(email) == null) return Tasks.forException(noUser());
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        Account account;
        synchronized (this) {
            if (byEmail(email) != null)
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            if (password.length() < 6)
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
            account = newAccount();
            account.email = email;
            account.password = password;
            account.providers.add(EmailAuthProvider.PROVIDER_ID);
        }
        return signIn(account, EmailAuthProvider.PROVIDER_ID);
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        Account account;
        synchronized (this) {
            account = byEmail(email);
            if (account == null) return Tasks.forException(noUser());
            if (account.password == null || !account.password.equals(password))
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        }
        return signIn(account, EmailAuthProvider.PROVIDER_ID);
    }

    /**
     * The back end's check of a password (it knows this project's accounts, as the real one does
     * through Firebase's servers): whether the email's account has that password.
     */
    public synchronized boolean isPasswordOf(@NonNull String email, @NonNull String password) {
        Account account = byEmail(email);
        return account != null && password.equals(account.password);
    }

    /** The token's payload names the user ("uid"); the account is made on its first sign-in. */
    @NonNull
    public Task<AuthResult> signInWithCustomToken(@NonNull String token) {
        Map<String, Object> payload = claims(token);
        Object uid = payload != null ? payload.get("uid") : null;
        if (!(uid instanceof String) || ((String) uid).isEmpty())
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect. Please check the documentation."));
        Account account;
        synchronized (this) {
            account = byUid((String) uid);
            if (account == null) {
                account = new Account((String) uid);
                accounts.add(account);
            }
            Object claims = payload.get("claims");
            if (claims instanceof Map && ((Map<?, ?>) claims).get("email") instanceof String)
                account.email = (String) ((Map<?, ?>) claims).get("email");
        }
        return signIn(account, "custom");
    }

    /**
     * A Google credential carries the id token of the Google account, a Facebook one the access
     * token of the Facebook login (the Facebook stand-in's JWT): each names the account ("sub",
     * "email", "name" and "picture").
     */
    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        String provider = credential.getProvider();
        Map<String, Object> payload = claims(credential.token);
        if (payload == null || !(payload.get("sub") instanceof String))
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        String providerUserId = (String) payload.get("sub");
        String email = (String) payload.get("email");
        String name = (String) payload.get("name");
        String picture = (String) payload.get("picture");
        Account account;
        synchronized (this) {
            String link = provider + ":" + providerUserId;
            account = null;
            for (Account a : accounts) if (a.links.contains(link)) account = a;
            if (account == null) {
                account = newAccount();
                account.links.add(link);
                account.providers.add(provider);
                account.email = email;
                account.displayName = name;
                account.photoUri = picture != null ? Uri.parse(picture) : null;
            }
        }
        return signIn(account, provider);
    }

    public void signOut() {
        synchronized (this) {
            if (currentUser == null) return;
            currentUser = null;
        }
        notifyListeners();
    }

    private Task<AuthResult> signIn(Account account, String provider) {
        FirebaseUser user;
        synchronized (this) {
            account.signInProvider = provider;
            user = new FirebaseUser(this, account);
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult(() -> user);
    }

    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : listeners) listener.onAuthStateChanged(this);
        });
    }

    synchronized boolean exists(Account account) {
        return accounts.contains(account);
    }

    Task<Void> updateEmail(Account account, String email) {
        synchronized (this) {
            Account other = byEmail(email);
            if (other != null && other != account)
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
            account.email = email;
        }
        return Tasks.forResult(null);
    }

    Task<Void> delete(Account account) {
        synchronized (this) {
            if (!accounts.remove(account)) return Tasks.forException(noUser());
            if (currentUser == null || currentUser.account != account) return Tasks.forResult(null);
            currentUser = null;
        }
        notifyListeners();
        return Tasks.forResult(null);
    }

    synchronized String idToken(Account account) {
        long now = System.currentTimeMillis() / 1000L;
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("iss", "firebase-auth-stand-in");
        payload.put("sub", account.uid);
        payload.put("user_id", account.uid);
        if (account.email != null) payload.put("email", account.email);
        if (account.displayName != null) payload.put("name", account.displayName);
        payload.put("iat", now);
        payload.put("exp", now + 3600);
        payload.put("firebase", Collections.singletonMap("sign_in_provider", account.signInProvider));
        return jwt(payload);
    }

    private Account newAccount() {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        Account account = new Account(uid);
        accounts.add(account);
        return account;
    }

    private Account byEmail(String email) {
        for (Account a : accounts) if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts) if (a.uid.equals(uid)) return a;
        return null;
    }

    private static FirebaseAuthInvalidUserException noUser() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    /** An unsigned JWT (alg "none") with the given payload. */
    static String jwt(Map<String, Object> payload) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The payload of a JWT, or null when the text is not one. */
    @Nullable
    static Map<String, Object> claims(@Nullable String jwt) {
        if (jwt == null) return null;
        String[] parts = jwt.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
