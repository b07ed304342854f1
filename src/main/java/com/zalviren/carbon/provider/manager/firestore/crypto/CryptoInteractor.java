/*
 * Sets up a client from an Android Context as a Completable, then offers encrypt and decrypt steps
 * that each emit one Message or GroupChatMessage; the group forms also take the sender's id.
 */
package com.zalviren.carbon.provider.manager.firestore.crypto;

import android.content.Context;

import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.GroupChatMessage;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CryptoInteractor {

    Completable initClient(Context context);

    Single<Message> decryptMessage(Message message);

    Single<Message> encryptMessage(Message message);

    Single<GroupChatMessage> decryptGroupChatMessage(GroupChatMessage message, long senderId);

    Single<GroupChatMessage> encryptGroupChatMessage(GroupChatMessage message, long senderId);
}
