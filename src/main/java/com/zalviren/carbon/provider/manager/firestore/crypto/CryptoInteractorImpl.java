/*
 * Encrypts and decrypts chat message content with a CryptoAesClient and returns the same message
 * object, changed in place, inside a Single. For a one-to-one Message, the field picked by type
 * (video URL, image URL or text) is processed with a key prefix built from the message id. For a
 * GroupChatMessage, only the body is processed, with a prefix built from the sender id and
 * creation time. Null or empty content returns the message unchanged without calling the client.
 * initClient delegates to the client's init and ignores its Context argument.
 */
package com.zalviren.carbon.provider.manager.firestore.crypto;

import android.content.Context;

import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.GroupChatHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.crypto.CryptoAesClient;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class CryptoInteractorImpl implements CryptoInteractor {
    private static final String TAG = "CryptoInteractorImpl";
    /**
     * One client per interactor, created at construction. Whatever state init sets up lives on
     * this instance.
     */
    private final CryptoAesClient cryptoClient = new CryptoAesClient();

    @Override
    public Completable initClient(Context context) {
        return cryptoClient.init();
    }

    @Override
    public Single<Message> decryptMessage(Message message) {
        // The flag stops already-decrypted text from being fed back into decrypt. encryptMessage
        // neither checks nor resets this flag.
        if (message.isDecrypted()) {
            Logger.debug(TAG, "decryptMessage: already decrypted: " + message.getId());
            return Single.just(message);
        }

        final int type = message.getType();
        // getSpecifiedPart runs before any Single exists, so a null video or image on a type 5 or
        // 2 message throws straight to the caller instead of through onError.
        String stringToEncrypt = getSpecifiedPart(message, type);
        if (!TextUtilsFrame.isNotEmpty(stringToEncrypt)) {
            return Single.just(message);
        }

        // encryptMessage uses the same id-based prefix, so the message id must stay the same
        // between encryption and decryption.
        return cryptoClient.decrypt(stringToEncrypt, ChatHelper.getWithPrefix(message.getId()))
                .flatMap(stepText -> {
                    Logger.debug(TAG, "decryptMessage: decrypted stepText");
                    setSpecifiedPart(message, stepText, type);
                    // The flag is set only after a successful decrypt. On error, the message keeps
                    // its encrypted content and stays unmarked.
                    message.setDecrypted(true);
                    return Single.just(message);
                });
    }

    @Override
    public Single<GroupChatMessage> decryptGroupChatMessage(GroupChatMessage message, final long senderId) {
        final String stringToDecrypt = message.getBody();
        if (!TextUtilsFrame.isNotEmpty(stringToDecrypt)) {
            return Single.just(message);
        }

        // The prefix depends on both senderId and createdAt, so decrypting with a different
        // senderId or creation time than encryption used gives a different prefix.
        return cryptoClient.decrypt(stringToDecrypt, GroupChatHelper.getPrefix(senderId, message.getCreatedAt()))
                .flatMap(stepText -> {
                    Logger.debug(TAG, "decryptGroupChatMessage: decrypted stepText");
                    message.setBody(stepText);
                    return Single.just(message);
                });
    }

    @Override
    public Single<GroupChatMessage> encryptGroupChatMessage(GroupChatMessage message, final long senderId) {
        final String stringToEncrypt = message.getBody();
        if (!TextUtilsFrame.isNotEmpty(stringToEncrypt)) {
            return Single.just(message);
        }

        return cryptoClient.encrypt(stringToEncrypt, GroupChatHelper.getPrefix(senderId, message.getCreatedAt()))
                .flatMap(stepText -> {
                    Logger.debug(TAG, "encryptGroupChatMessage: encrypted stepText: " + stepText);
                    message.setBody(stepText);
                    return Single.just(message);
                });
    }

    @Override
    public Single<Message> encryptMessage(Message message) {
        final int type = message.getType();
        String stringToEncrypt = getSpecifiedPart(message, type);
        if (!TextUtilsFrame.isNotEmpty(stringToEncrypt)) {
            return Single.just(message);
        }

        return cryptoClient.encrypt(stringToEncrypt, ChatHelper.getWithPrefix(message.getId()))
                .flatMap(stepText -> applyEncryptedPart(message, type, stepText));
    }

    // type 5 is a video message, type 2 an image message; others carry text
    private String getSpecifiedPart(Message message, final int type) {
        // With type 2 this reads the image URL. Any type other than 5 or 2 reads the text.
        return 5 == type
                ? message.getVideo().getUrl()
                : 2 == type
                ? message.getImage().getUrl()
                : message.getText();
    }

    /**
     * Mirrors getSpecifiedPart, so each type reads and writes the same field.
     */
    private void setSpecifiedPart(Message message, String stepText, final int type) {
        if (5 == type) {
            message.getVideo().setUrl(stepText);
        } else if (2 == type) {
            message.getImage().setUrl(stepText);
        } else {
            message.setText(stepText);
        }
    }

    /**
     * Does the same thing as the decrypt lambda, moved out of line, and returns a raw SingleSource
     * holding the changed message.
     */
    private SingleSource applyEncryptedPart(Message message, final int type, String stepText) throws Exception {
        Logger.debug(TAG, "encryptMessage: encrypted stepText: " + stepText);
        setSpecifiedPart(message, stepText, type);
        return Single.just(message);
    }
}
