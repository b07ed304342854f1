// Stand-in for Firebase instance ids (its SDK needs Firebase parts that are not served): this
// install's id and messaging token, made on first use and made anew after deleteInstanceId(); a new
// token is handed to the messaging service's onNewToken.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInScope;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.function.Consumer;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private static Object owner;
    private static final SecureRandom RANDOM = new SecureRandom();

    private String id;
    private String token;
    private Consumer<String> tokenListener;

    FirebaseInstanceId() {
    }

    @NonNull
    public static synchronized FirebaseInstanceId getInstance() {
        Object application = StandInScope.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseInstanceId();
            owner = application;
        }
        return instance;
    }

    @NonNull
    public Task<InstanceIdResult> getInstanceId() {
        String newToken = null;
        String currentId, currentToken;
        synchronized (this) {
            if (id == null) {
                id = random(8);
                token = id + ":" + random(96);
                newToken = token;
            }
            currentId = id;
            currentToken = token;
        }
        if (newToken != null && tokenListener != null) {
            Consumer<String> listener = tokenListener;
            String delivered = newToken;
            new Handler(Looper.getMainLooper()).post(() -> listener.accept(delivered));
        }
        return Tasks.forResult(new InstanceIdResult() {
            @NonNull
            @Override
            public String getId() {
                return currentId;
            }

            @NonNull
            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    /** Forgets the id and token; the next getInstanceId() makes new ones. */
    public synchronized void deleteInstanceId() {
        id = null;
        token = null;
    }

    /** Where the messaging service hears of new tokens. */
    public synchronized void setTokenListener(Consumer<String> listener) {
        tokenListener = listener;
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}
