/*
 * Wraps a lazily created CryptLib in RxJava singles that encrypt and decrypt text with associated
 * data. Each call runs the blocking work in fromCallable and retries on error. Once retries run
 * out, decryption emits the input while encryption passes the error on. A null input or null
 * associated data yields an empty string without touching CryptLib. init lets callers create the
 * instance before the first call.
 */
package com.drarerex.frame.provider.manager.crypto;

import android.util.Log;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.CryptLib;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;

public class CryptoAesClient {

    private CryptLib cryptLib;

    /**
     * synchronized so that concurrent subscribers share one instance instead of each creating
     * their own.
     */
    private synchronized CryptLib getOrCreateCryptLib() {
        if (cryptLib == null) {
            Logger.d("CryptoAesClient", "initInstance: initializing instance");
            cryptLib = new CryptLib();
        }
        return cryptLib;
    }

    private String decryptBlocking(String inputText, String associatedData) throws Exception {
        final CryptLib cryptLib = getOrCreateCryptLib();
        return cryptLib.decrypt(inputText, associatedData);
    }

    private String encryptBlocking(String inputText, String associatedData) throws Exception {
        final CryptLib cryptLib = getOrCreateCryptLib();
        return cryptLib.encrypt(inputText, associatedData);
    }

    public Single<String> decrypt(String inputText, String associatedData) {
        Logger.d("CryptoAesClient", "decrypt() called");
        if (inputText != null && associatedData != null) {
            // retry(3) resubscribes after each error, so the callable runs at most four times
            // before the fallback applies.
            return Single.fromCallable(() -> decryptBlocking(inputText, associatedData))
                    .retry(3)
                    // on failure the input text is emitted unchanged
                    .onErrorResumeNext((Throwable throwable) -> {
                        Logger.e("CryptoAesClient", "apply: decrypt() failed", throwable);
                        return Single.just(inputText);
                    });
        } else {
            Log.e("CryptoAesClient", "decrypt: inputText or associatedData is NULL");
            return Single.just("");
        }
    }

    public Single<String> encrypt(String inputText, String associatedData) {
        Logger.d("CryptoAesClient", "encrypt() called");
        if (inputText != null && associatedData != null) {
            return Single.fromCallable(() -> encryptBlocking(inputText, associatedData))
                    .retry(3)
                    // on failure the error is passed on to the caller
                    .onErrorResumeNext((Throwable throwable) -> {
                        Logger.e("CryptoAesClient", "apply: encrypt() failed", throwable);
                        return Single.error(throwable);
                    });
        } else {
            Log.e("CryptoAesClient", "encrypt: inputText or associatedData is NULL");
            return Single.just("");
        }
    }

    public Completable init() {
        return Completable.create((CompletableEmitter emitter) -> {

            // The work runs on the subscribing thread and only when the Completable is subscribed.
            this.cryptLib = getOrCreateCryptLib();

            emitter.onComplete();
        });
    }
}
