/*
 * Declares the contract for Firestore-backed chat data: users and their online status, one-to-one
 * conversations and their messages, group chats and their messages, and generic document writes.
 * Most operations return an RxJava Single or Completable. The methods whose names end in Sync
 * return a Play services Task instead, and the reference getters return Firestore
 * CollectionReference and DocumentReference objects directly. The generic write methods take such
 * references, so callers can combine them with the getters. Several operations come in overloads
 * that differ only in whether ids are passed as List<Long> or String[], or whether a sender or
 * user id is given.
 */
package com.zalviren.carbon.provider.manager.firestore;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.chatkit.MessageStateHolder;
import com.zalviren.carbon.model.chatkit.entity.Image;
import com.zalviren.carbon.model.chatkit.entity.TimeSolver;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.groupchat.GroupChatMessageStateHolder;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

public interface FirestoreInteractor {
    CollectionReference getUsersCollectionRef();

    Single<User> getUser(long userId);

    DocumentReference getUserDocumentRef(long userId);

    /**
     * Returns nothing, so a caller cannot observe the write. Use updateUserOnlineStatusAsync when
     * completion or failure matters.
     */
    void updateUserOnlineStatus(boolean online);

    Completable updateUserOnlineStatusAsync(boolean online);

    Single<Long> updateConversationTypingStatus(String conversationId, boolean typing);

    /**
     * userId is boxed and eventId or groupId may be null. The result is a String id, while the
     * group-chat collection getter below takes a long.
     */
    Single<String> getGroupChatId(final Long userId, final @Nullable Long eventId, final @Nullable Long groupId);

    CollectionReference getGroupChatsCollectionRef(final long userId);

    CollectionReference getGroupChatMessagesCollectionRef(final long groupChatId);

    Single<GroupChatMessage> prepareGroupChatMessage(final GroupChatMessage message, final long senderId);

    /**
     * The argument order here is senderId first, the reverse of prepareGroupChatMessage. Swapping
     * them by mistake still compiles only if the types line up, so check call sites when changing
     * either.
     */
    Single<List<GroupChatMessage>> prepareGroupChatMessages(final long senderId, final List<GroupChatMessage> groupChatMessageList);

    Single<GroupChatMessage> createGroupChatMessage(final String body, final String conversationId, final long ownerId, final long senderId, final long ownerGroupId, final GroupChatMessageStateHolder stateHolder);

    DocumentReference getGroupChatMessageDocumentRef(final long messageId);

    /**
     * mode is a plain int. eventId may be null, like in getGroupChatId.
     */
    Single<List<GroupChatMessage>> getGroupChatMessages(final Long userId, final Long messageId, final String body, final int mode, final @Nullable Long eventId);

    Single<Conversation> getConversation(String conversationId);

    Single<List<Conversation>> getConversationList();

    /**
     * There are four getConversationList overloads, which vary by the presence of senderId, a long
     * conversationId and an int type. The long conversationId differs from the String ids used
     * elsewhere.
     */
    Single<List<Conversation>> getConversationList(long senderId);

    Single<List<Conversation>> prepareConversationList(List<Conversation> conversationList);

    Single<Conversation> prepareConversation(Conversation conversation);

    Single<Conversation> reJoinConversation(Conversation conversation, long senderId);

    Single<List<Conversation>> getConversationList(long senderId, long conversationId, int type);

    Single<List<Conversation>> getConversationList(long senderId, int type);

    CollectionReference getConversationsCollectionRef();

    DocumentReference getConversationDocumentRef(String conversationId);

    Single<Long> getConversationReadTime(long userId, Conversation conversation);

    /**
     * This overload omits userId, unlike the one above.
     */
    Single<Long> getConversationReadTime(Conversation conversation);

    Single<Conversation> addParticipantListToConversation(String conversationId, List<Long> participantList, List<Long> participantIdList);

    /**
     * Same operation as above, but the participant ids come as a String array instead of
     * List<Long>.
     */
    Single<Conversation> addParticipantListToConversation(String conversationId, List<Long> participantList, String[] participantIdList);

    Completable deleteConversation(String conversationId);

    Completable updateConversationRead(long userId, Conversation conversation);

    /**
     * The three updateConversationRead overloads take a whole Conversation, or a String id plus a
     * messageId.
     */
    Completable updateConversationRead(long userId, String conversationId, long messageId);

    Completable updateConversationRead(Conversation conversation);

    Single<List<Message>> getMessageList(String conversationId, long messageId, int type);

    /**
     * Adds a long form of the conversation id next to the String one.
     */
    Single<List<Message>> getMessageList(String conversationId, long messageId, long conversationIdLong, int type);

    Single<Message> getMessage(String conversationId, String m);

    Single<Conversation> createConversation(List<Long> participantList);

    /**
     * Each createConversation form has a List<Long> variant and a String[] variant. The
     * two-argument-plus forms also take a message and an imageUrl.
     */
    Single<Conversation> createConversation(String[] participantList);

    Single<Conversation> createConversation(String message, String imageUrl, List<Long> participantList);

    Single<Conversation> createConversation(String message, String imageUrl, String[] participantList);

    Single<List<Conversation>> checkConversationExistsWithParticipants(String[] participantList);

    Single<List<Conversation>> checkConversationExistsWithParticipants(List<Long> participantList);

    Single<Message> createTextMessage(String conversationId, List<Long> participantIdList, long senderId, String body, MessageStateHolder stateHolder);

    /**
     * Mirrors createTextMessage but takes an Image instead of a String body.
     */
    Single<Message> createImageMessage(String conversationId, List<Long> participantIdList, long senderId, Image image, MessageStateHolder stateHolder);

    DocumentReference getMessageDocumentRef(String conversationId, String messageId);

    CollectionReference getMessagesCollectionRef(String conversationId);

    Completable deleteMessage(String conversationId, String messageId);

    Completable deleteMessageList(String conversationId, List<Message> messageList);

    Single<Message> prepareMessage(String conversationId, Message message, boolean isResend);

    /**
     * The three-argument form lacks isResendPrevious.
     */
    Single<Message> prepareMessage(String conversationId, Message message, boolean isResend, boolean isResendPrevious);

    Completable updateDocumentFields(DocumentReference documentRef, Map<String, Object> updateDataMap);

    <T> Single<T> setDocumentWithMerge(final T entity, final DocumentReference documentReference);

    <T> Task<Void> setDocumentWithMergeSync(final T entity, final DocumentReference documentReference);

    <T> Single<T> setDocumentWithMergeAsync(final T entity, final DocumentReference documentReference);

    /**
     * Has the same signature as updateDocumentFields. Both return a Completable, so only the name
     * tells them apart.
     */
    Completable updateDocumentFieldsAsync(final DocumentReference documentRef, final Map<String, Object> updateDataMap);

    <T> Single<String> addDocumentDynamically(final T entity, final CollectionReference collectionReference);

    <T> Task<DocumentReference> addDocumentDynamicallySync(final T entity, final CollectionReference collectionReference);

    /**
     * Returns a TimeSolver through a Single like the other reads.
     */
    Single<TimeSolver> getTimeSolver();
}
