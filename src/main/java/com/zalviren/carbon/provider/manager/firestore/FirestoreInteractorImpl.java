/*
 * Implements the chat and group-chat data layer on Cloud Firestore, wrapping reads and writes in
 * RxJava Singles and Completables that mostly subscribe on the io scheduler and deliver on the
 * Android main thread. Conversations, users, push notifications and time solvers live under a
 * "chat" document, while event group chats live under an "event_based" document's events
 * collection. Outgoing messages are encrypted through CryptoInteractor, saved, copied into the
 * conversation's last_message, announced by a push-notification document and then prepared for
 * display. Incoming messages get their sender attached, have received or read state written back
 * for the current user, and are decrypted. List reads page recursively until enough items visible
 * to the current user are gathered, with timestamps taken from ChatHelper.getNowForChat, often
 * after ChatHelper.correctServerDiffAsync has completed.
 */
package com.zalviren.carbon.provider.manager.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.ChatUser;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.chatkit.MessageStateHolder;
import com.zalviren.carbon.model.chatkit.entity.Image;
import com.zalviren.carbon.model.chatkit.entity.NotificationPusher;
import com.zalviren.carbon.model.chatkit.entity.TimeSolver;
import com.zalviren.carbon.model.entity.GroupChat;
import com.zalviren.carbon.model.entity.GroupChatMessage;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.groupchat.GroupChatMessageStateHolder;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ChatUserHelper;
import com.zalviren.carbon.provider.helper.FirestoreHelper;
import com.zalviren.carbon.provider.helper.UserHelper;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.service.FirestoreService;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Firestore Manager Class for Firestore Utilities
 */
public class FirestoreInteractorImpl implements FirestoreInteractor {

    private static final String TAG = "FirestoreInteractorImpl";

    private final Single<FirestoreService> firestoreServiceSingle;
    /**
     * Remote source consulted by getUserCachedOrRemote only when UserHelper has no cached User for
     * an id.
     */
    private final UserInteractor userInteractor;
    /**
     * Encrypts outgoing messages and decrypts stored ones; messages emitted by createMessage,
     * prepareMessage and the group-chat paths pass through it before reaching callers.
     */
    private final CryptoInteractor cryptoInteractor;

    /**
     * Stores the collaborators and switches Firestore SDK logging on or off from the is_developing
     * boolean resource; the Firestore client itself is fetched on each use through
     * FirebaseFirestore.getInstance.
     */
    public FirestoreInteractorImpl(Single<FirestoreService> firestoreServiceSingle, UserInteractor userInteractor, CryptoInteractor cryptoInteractor) {
        this.firestoreServiceSingle = firestoreServiceSingle;
        this.userInteractor = userInteractor;
        this.cryptoInteractor = cryptoInteractor;

        FirebaseFirestore.setLoggingEnabled(ResourceHelper.getBoolean(R.bool.is_developing));
    }

    @Override
    public <T> Single<String> addDocumentDynamically(T object, CollectionReference collectionReference) {
        // Firestore generates the document id; the Single emits that id once the add Task
        // succeeds, and the isDisposed checks drop a result or error that arrives after the
        // subscriber has gone.
        return Single.create(emitter ->
                addDocumentDynamicallySync(object, collectionReference).addOnSuccessListener(documentReference -> {
                    Logger.d(TAG, "onSuccess() called with: documentReference = [" + documentReference.toString() + "]");
                    if (!emitter.isDisposed())
                        emitter.onSuccess(documentReference.getId());
                }).addOnFailureListener(e -> {
                    Logger.e(TAG, "onFailure: ", e);
                    if (!emitter.isDisposed())
                        emitter.onError(e);
                }));
    }

    @Override
    public <T> Task<DocumentReference> addDocumentDynamicallySync(T object, CollectionReference collectionReference) {
        // Returns the raw Task without waiting, for callers that attach their own listeners.
        return collectionReference.add(object);
    }

    @Override
    public Single<Conversation> addParticipantListToConversation(String conversationId, List<Long> memberIds, String[] participantIds) {
        // Parses the string ids into Longs through ListUtils.parseLongList and delegates to the
        // list overload.
        return addParticipantListToConversation(conversationId, memberIds, ListUtils.parseLongList(participantIds));
    }

    @Override
    public Single<Conversation> addParticipantListToConversation(String conversationId, List<Long> memberIds, List<Long> participantIds) {
        // Order matters: the server-time correction completes first, then the member fields are
        // written with updateDocumentFieldsAsync, which waits for Firestore, and only then is the
        // conversation read back and prepared, so the emitted Conversation shows the new members.
        // The document reference is built when this method is called, not on subscription.
        return ChatHelper.correctServerDiffAsync()
                .andThen(Single.just(getConversationDocumentRef(conversationId)))
                .flatMapCompletable(conversationDocumentReference -> addParticipantsToConversation(memberIds, participantIds, conversationDocumentReference))
                .andThen(getConversation(conversationId));
    }

    @Override
    public Single<List<Conversation>> checkConversationExistsWithParticipants(String[] participantIds) {
        return checkConversationExistsWithParticipants(ListUtils.parseLongList(participantIds));
    }

    @Override
    public Single<List<Conversation>> checkConversationExistsWithParticipants(List<Long> participantIds) {
        // An empty participant list short-circuits to an empty result without reading the session
        // or Firestore.
        if (ListUtils.isEmpty(participantIds))
            return Single.just(new ArrayList<>());

        // Pipeline: append the current user's id to the participants, resolve every id to a User,
        // map those to member uids, then look up at most one conversation whose member_uids equals
        // that list. An equality filter on an array field matches only an identical array, so the
        // order of the uids that getMemberUids returns is part of the match.
        return Single
                .fromCallable(this::getCurrentUser)
                .flatMap(user -> {
                    long currentUserId = user.getId();
                    List<Long> memberIds = ListUtils.convertAll(participantIds, Long.class);
                    // The current user goes last, e.g. participants [4, 9] with current user 2
                    // give [4, 9, 2].
                    memberIds.add(currentUserId);
                    return Single.just(memberIds);
                })
                .flatMap(this::getUsers)
                .flatMap(ChatHelper::getMemberUids)
                .flatMap(memberUids -> queryConversationsByMembers(memberUids))
                .flatMap(this::loadConversations)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Conversation> createConversation(String[] participantIds) {
        // Default name is "Chat - " followed by DateHelper's current date text, with an empty
        // image URL.
        return createConversation("Chat - " + DateHelper.getCurrentDateText(), "", participantIds);
    }

    @Override
    public Single<Conversation> createConversation(String name, String imageUrl, String[] otherParticipantIds) {
        // Parsing runs inside Single.create, so an empty array or a non-numeric id (a
        // NumberFormatException from Long.parseLong) reaches the subscriber as an error instead of
        // being thrown to the caller.
        return Single.create((SingleOnSubscribe<List<Long>>) emitter -> {
            if (ListUtils.isEmptyArray(otherParticipantIds)) {
                emitter.onError(new RuntimeException("Participant list can not be empty"));
            } else {
                List<Long> memberIds = new ArrayList<>();
                // add all other participants to conversation list
                for (String otherParticipantId : otherParticipantIds) {
                    memberIds.add(Long.parseLong(otherParticipantId));
                }
                emitter.onSuccess(memberIds);
            }
        }).flatMap(memberIds -> createConversationWithMembers(name, imageUrl, memberIds));
    }

    @Override
    public Single<Conversation> createConversation(List<Long> memberIds) {
        return createConversation("Chat - " + DateHelper.getCurrentDateText(), "", memberIds);
    }

    @Override
    public Single<Conversation> createConversation(String name, String imageUrl, List<Long> memberIds) {
        // An empty list fails eagerly with an error Single. memberIds must accept add(), because
        // buildNewConversation appends the current user to this same list.
        if (ListUtils.isEmpty(memberIds)) {
            return Single.error(new RuntimeException("Participant list can not be empty"));
        } else {
            // Builds the Conversation, writes it with a merge that waits for Firestore, then
            // prepares it (members, unread count, last message) before emitting.
            return Single.fromCallable(this::getCurrentUser)
                    .flatMap(user -> buildNewConversation(memberIds, name, imageUrl, user))
                    .flatMap(this::saveConversation)
                    .flatMap(this::prepareConversation)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Single<GroupChatMessage> createGroupChatMessage(String chatId, String body, long senderId, long currentUserId, long eventId, GroupChatMessageStateHolder groupChatMessageStateHolder) {
        // Creates the base message for chatId and sender, sets its body, then hands it to the
        // private overload, which assigns a document id, notifies the state holder, encrypts,
        // saves and decrypts it.
        return FirestoreHelper.createBaseGroupChatMessageAsync(chatId, senderId)
                .flatMap(message -> {
                    message.setBody(body);
                    return Single.just(message);
                })
                .flatMap(message -> submitGroupChatMessage(currentUserId, eventId, groupChatMessageStateHolder, message));
    }

    @Override
    public Single<Message> createImageMessage(String conversationId, List<Long> memberIds, long senderId, Image image, MessageStateHolder messageStateHolder) {
        // message type 2: image message
        return FirestoreHelper.createBaseMessageAsync(senderId, 2, memberIds)
                .flatMap(message -> {
                    message.setImage(image);
                    return Single.just(message);
                })
                .flatMap(messageStateHolder::onMessageCreatedAsync)
                .flatMap(message -> submitImageMessage(conversationId, memberIds, message))
                .onErrorResumeNext(messageStateHolder::onMessageErrorAsync);
    }

    @Override
    public Single<Message> createTextMessage(String conversationId, List<Long> memberIds, long senderId, String text, MessageStateHolder messageStateHolder) {
        // message type 1: text message
        return FirestoreHelper.createBaseMessageAsync(senderId, 1, memberIds)
                .flatMap(message -> {
                    message.setText(text);
                    return Single.just(message);
                })
                .flatMap(messageStateHolder::onMessageCreatedAsync)
                .flatMap(message -> submitTextMessage(conversationId, memberIds, message))
                .onErrorResumeNext(messageStateHolder::onMessageErrorAsync);
    }

    @Override
    public Completable deleteConversation(String conversationId) {
        // Deletion is per user: it stores a "deleted" action for the current user and bumps the
        // conversation's updated_at, and no document or message is removed. The emitted timestamp
        // is discarded.
        return updateConversationDeleted(conversationId)
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable deleteMessage(String conversationId, String messageId) {
        // Marks the message deleted for the current user, then sets the conversation's updated_at
        // to the same value, e.g. both receive the now value N read once in
        // markMessageDeletedFields.
        return updateMessageDeleted(conversationId, messageId)
                .flatMapCompletable(actionTakenAt -> completeConversationUpdate(conversationId, actionTakenAt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable deleteMessageList(String conversationId, List<Message> messages) {
        // Each message gets its own deleteMessage; Single.zip runs them together and fails as soon
        // as one fails. The empty case is answered separately because Single.zip over no sources
        // signals NoSuchElementException instead of succeeding.
        if (ListUtils.isNotEmpty(messages)) {
            List<Single<Boolean>> singleList = new ArrayList<>();
            for (Message message : messages)
                singleList.add(deleteMessage(conversationId, message.getId()).toSingleDefault(Boolean.TRUE));

            return Single.zip(singleList, objects -> Boolean.TRUE).ignoreElement();
        } else
            return Completable.complete();
    }

    @Override
    public Single<Conversation> getConversation(String conversationId) {
        // Reads the document and prepares it; a missing document gives null from toObject, which
        // the emitter reports as a NullPointerException error.
        return getObjectFromDocument(Conversation.class, getConversationDocumentRef(conversationId))
                .flatMap(this::prepareConversation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Conversation>> getConversationList() {
        // getCurrentUser() is evaluated when this method is called, not on subscription.
        return getConversationList(getCurrentUser().getId());
    }

    @Override
    public Single<List<Conversation>> getConversationList(long userId) {
        // Long.MAX_VALUE as updatedBefore puts no upper bound on updated_at; the first call asks
        // for up to 10 visible conversations.
        return getConversationList(userId, Long.MAX_VALUE, 10);
    }

    @Override
    public Single<List<Conversation>> getConversationList(long updatedBefore, int limit) {
        return getConversationList(getCurrentUser().getId(), updatedBefore, limit);
    }

    @Override
    public Single<List<Conversation>> getConversationList(long userId, long updatedBefore, int limit) {
        // Collects visible conversations across as many pages as needed first, then prepares the
        // whole list in one pass.
        return getConversationListRecursive(new ArrayList<>(), userId, updatedBefore, limit).flatMap(this::prepareConversationList);
    }

    @Override
    public Single<Long> getConversationReadTime(Conversation conversation) {
        return getConversationReadTime(getCurrentUser().getId(), conversation);
    }

    @Override
    public Single<Long> getConversationReadTime(long userId, Conversation conversation) {
        // Reads the user's "read" action timestamp from the conversation; with none the result is
        // 0, so any positive updated_at compares as newer in updateUnreadCount and the
        // conversation counts as unread.
        return Single.create(emitter -> {
            Long readTime = (Long) FirestoreHelper.getDesiredActionTakenAt(conversation, userId, "read");

            emitter.onSuccess(readTime != null ? readTime : 0L);
        });
    }

    @Override
    public DocumentReference getConversationDocumentRef(String conversationId) {
        return getConversationsCollectionRef().document(conversationId);
    }

    @Override
    public CollectionReference getConversationsCollectionRef() {
        return getRootDocumentRef().collection("conversations");
    }

    @Override
    public Single<String> getGroupChatId(Long eventId, @Nullable Long sessionId, @Nullable Long liveStreamId) {
        // A positive sessionId selects the chat by relations.session_id; otherwise the lookup uses
        // relations.live_stream_id with liveStreamId as given, even when null. Each query fetches
        // at most one GroupChat, and an empty result makes get(0) throw IndexOutOfBoundsException,
        // which map turns into an error for the subscriber.
        if (sessionId != null && sessionId > 0L) {
            return Single
                    .fromCallable(() -> buildSessionGroupChatQuery(eventId, sessionId))
                    .flatMap(this::fetchSessionGroupChats)
                    .map(groupChats -> groupChats.get(0).getChatId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Single
                    .fromCallable(() -> buildLiveStreamGroupChatQuery(eventId, liveStreamId))
                    .flatMap(this::fetchLiveStreamGroupChats)
                    .map(groupChats -> groupChats.get(0).getChatId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public DocumentReference getGroupChatMessageDocumentRef(long eventId) {
        // document() with no argument makes a reference with a newly generated id locally; nothing
        // is written until the message is saved.
        return getGroupChatMessagesCollectionRef(eventId).document();
    }

    @Override
    public Single<List<GroupChatMessage>> getGroupChatMessages(Long eventId, Long userId, String chatId, int limit, @Nullable Long offset) {
        // Fetches the newest messages of one chat whose deleted_at is -1, newest first. A non-null
        // offset is a created_at value used as an exclusive upper bound, so passing the oldest
        // created_at already shown loads the next older page.
        Query query = getGroupChatMessagesCollectionRef(eventId)
                .whereEqualTo("chat_id", chatId)
                .whereEqualTo("deleted_at", -1)
                .orderBy("created_at", Query.Direction.DESCENDING)
                .limit(limit);

        if (offset != null) {
            query = query.whereLessThan("created_at", offset);
        }

        // decryptGroupChatMessages reverses the page to oldest-first before decrypting each
        // message with its own attendee id.
        return getListFromQuery(GroupChatMessage.class, query)
                .flatMap(dataList -> decryptGroupChatMessages(userId, dataList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public CollectionReference getGroupChatMessagesCollectionRef(long eventId) {
        return getEventDocumentRef(eventId).collection("group_chat_messages");
    }

    @Override
    public CollectionReference getGroupChatsCollectionRef(long eventId) {
        return getEventDocumentRef(eventId).collection("group_chats");
    }

    @Override
    public Single<Message> getMessage(String conversationId, String messageId) {
        // A message the current user has deleted is reported as a NullPointerException error
        // instead of being returned; otherwise it is prepared without writing read state.
        return getObjectFromDocument(Message.class, getMessageDocumentRef(conversationId, messageId))
                .flatMap(message -> validateMessageNotDeleted(conversationId, messageId, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public DocumentReference getMessageDocumentRef(String conversationId, String messageId) {
        return getMessagesCollectionRef(conversationId).document(messageId);
    }

    @Override
    public Single<List<Message>> getMessageList(String conversationId, long createdBefore, int limit) {
        // createdAfter 0 keeps only messages whose created_at is above 0.
        return getMessageList(conversationId, createdBefore, 0L, limit);
    }

    @Override
    public Single<List<Message>> getMessageList(String conversationId, long createdBefore, long createdAfter, int limit) {
        Logger.d(TAG, "getMessageList() called with: conversationId = [" + conversationId + "], maxCreatedAt = [" + createdBefore + "], limit = [" + limit + "]");

        // Gathers up to limit messages not deleted for the current user, paging backwards from
        // createdBefore, then prepares them, which writes read state for the current user on
        // messages still pending for them.
        return getMessageListRecursive(new ArrayList<>(), conversationId, createdBefore, createdAfter, limit)
                .flatMap(completeMessages -> wrapPreparedMessages(conversationId, completeMessages));
    }

    @Override
    public CollectionReference getMessagesCollectionRef(String conversationId) {
        return getConversationDocumentRef(conversationId).collection("messages");
    }

    @Override
    public Single<TimeSolver> getTimeSolver() {
        // Resolves the current user's time_solvers document, writes a fresh TimeSolver whose user
        // timestamp is the current UTC time, waits for that write, and then emits the stored
        // document as read back from Firestore.
        return Single
                .create((SingleOnSubscribe<DocumentReference>) this::emitTimeSolverRef)
                .flatMap(this::saveTimeSolver);
    }

    @Override
    public Single<User> getUser(long userId) {
        // fromCallable defers the cache lookup to subscription; the callable returns a Single that
        // flatMap then subscribes to. Any failure from the cache or the remote call is replaced by
        // ChatHelper.getUnknownUser(userId).
        return Single
                .fromCallable(() -> getUserCachedOrRemote(userId))
                .flatMap(userSingle -> userSingle)
                .onErrorResumeNext(ChatHelper.getUnknownUser(userId));
    }

    @Override
    public DocumentReference getUserDocumentRef(long userId) {
        // User documents are keyed by the numeric id as a decimal string, e.g. 42 becomes "42".
        return getUsersCollectionRef().document(String.valueOf(userId));
    }

    @Override
    public CollectionReference getUsersCollectionRef() {
        return getRootDocumentRef().collection("users");
    }

    @Override
    public Single<Conversation> prepareConversation(Conversation conversation) {
        // Resolves every member id to a ChatUser and stores them on the conversation, then
        // recomputes the unread count and prepares the last message. The Conversation is changed
        // in place, and updateConversationUnread receives that same object twice.
        return getChatUsers(conversation.getMemberIds())
                .flatMap(members -> {
                    conversation.setMembers(members);
                    return Single.just(conversation);
                })
                .flatMap(conversationIn -> updateConversationUnread(conversation, conversationIn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Conversation>> prepareConversationList(List<Conversation> conversations) {
        // The per-conversation Singles are built on subscription and zipped, so results keep the
        // input order and one failed preparation fails the whole list. An empty list is answered
        // directly because Single.zip over no sources errors with NoSuchElementException.
        return Single
                .create((SingleOnSubscribe<List<Single<Conversation>>>) emitter -> {
                    List<Single<Conversation>> singleList = new ArrayList<>();
                    for (Conversation conversation : conversations)
                        singleList.add(prepareConversation(conversation));

                    emitter.onSuccess(singleList);
                })
                .flatMap(dataList -> {
                    if (ListUtils.isNotEmpty(dataList)) {
                        return Single.zip(dataList, objects -> {
                            List<Conversation> resultList = new ArrayList<>();
                            for (Object o : objects)
                                resultList.add((Conversation) o);
                            return resultList;
                        });
                    } else
                        return Single.just(new ArrayList<>());
                });
    }

    @Override
    public Single<GroupChatMessage> prepareGroupChatMessage(GroupChatMessage inputMessage, long userId) {
        // Decrypts using the message's own attendee id, then delivers on the main thread.
        return cryptoInteractor.decryptGroupChatMessage(inputMessage, inputMessage.getAttendeeId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<GroupChatMessage>> prepareGroupChatMessages(long userId, List<GroupChatMessage> dataList) {
        // Single.concat subscribes the decryptions one after another, so the list keeps dataList's
        // order and stops at the first failure; an empty dataList yields an empty list, since
        // concat of nothing just completes and toList emits [].
        List<Single<GroupChatMessage>> singleList = new ArrayList<>();
        for (GroupChatMessage message : dataList)
            singleList.add(prepareGroupChatMessage(message, userId));

        return Single.concat(singleList).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Conversation> reJoinConversation(Conversation conversation, long myselfId) {
        // Rejoins only when myselfId is missing from the member ids; the user is then appended
        // through addParticipantListToConversation, which records an "added" action and returns
        // the conversation read back. A current member gets the conversation back unchanged with
        // nothing written.
        return Single.create((SingleOnSubscribe<Boolean>) emitter ->
                        emitter.onSuccess(!conversation.getMemberIds().contains(myselfId)))
                .flatMap(rejoinNeeded -> addSelfIfRejoining(conversation, myselfId, rejoinNeeded));
    }

    @Override
    public <T> Single<T> setDocumentWithMerge(T object, DocumentReference documentReference) {
        Logger.d(TAG, "setDocumentWithMerge() called with: object = [" + object + "], documentReference = [" + documentReference.toString() + "]");
        // Emits the object right after starting the merge write, without waiting on the Task;
        // setDocumentWithMergeAsync is the variant that waits for Firestore's result.
        return Single.create(emitter -> {
            setDocumentWithMergeSync(object, documentReference);
            emitter.onSuccess(object);
        });
    }

    @Override
    public <T> Single<T> setDocumentWithMergeAsync(T object, DocumentReference documentReference) {
        Logger.d(TAG, "setDocumentWithMerge() called with: object = [" + object + "], documentReference = [" + documentReference.toString() + "]");
        // Emits the object only after Firestore reports success and errors with the Task's
        // exception; a write that has not finished within 110 seconds ends in a TimeoutException.
        return Single.create((SingleOnSubscribe<T>) emitter ->
                setDocumentWithMergeSync(object, documentReference).addOnSuccessListener(aVoid -> emitter.onSuccess(object)).addOnFailureListener(e -> emitter.onError(e))).timeout(110, TimeUnit.SECONDS);
    }

    @Override
    public <T> Task<Void> setDocumentWithMergeSync(T object, DocumentReference documentReference) {
        // SetOptions.merge() writes only the object's fields and leaves other fields of an
        // existing document in place, creating the document if absent.
        return documentReference.set(object, SetOptions.merge());
    }

    @Override
    public Completable updateConversationRead(Conversation conversation) {
        return updateConversationRead(getCurrentUser().getId(), conversation);
    }

    @Override
    public Completable updateConversationRead(long userId, Conversation conversation) {
        // With no last message the timestamp is 0, and updateMessageReadTime then writes nothing.
        Message latestMessage = conversation.getLastMessage();

        return updateConversationRead(userId, conversation.getId(), latestMessage != null ? latestMessage.getUpdatedAt() : 0);
    }

    @Override
    public Completable updateConversationRead(long userId, String conversationId, long updatedAt) {
        // The reference is built immediately; the field update itself happens on subscription.
        return Single
                .just(getConversationDocumentRef(conversationId))
                .flatMapCompletable(reference -> updateMessageReadTime(updatedAt, userId, reference));
    }

    @Override
    public Single<Long> updateConversationTypingStatus(String conversationId, boolean isUserTyping) {
        // With the is_bypass flag set, nothing is written and only the current chat time is
        // emitted.
        if (ResourceHelper.getBoolean(R.bool.is_bypass))
            return Single.just(ChatHelper.getNowForChat());

        return Single.just(getConversationDocumentRef(conversationId))
                .flatMap(reference -> updateTypingStatusFields(isUserTyping, reference));
    }

    @Override
    public Completable updateDocumentFields(DocumentReference documentReference, Map<String, Object> fieldMap) {
        // Completes as soon as update() has been called, without observing the Task's outcome;
        // updateDocumentFieldsAsync is the variant that waits. Firestore's update() applies only
        // to an existing document and treats the map keys as field paths.
        return Completable.create(emitter -> {
            documentReference.update(fieldMap);

            emitter.onComplete();
        });
    }

    @Override
    public Completable updateDocumentFieldsAsync(DocumentReference documentReference, Map<String, Object> fieldMap) {
        return Completable.create(emitter -> {
            // Waits for the update Task: success completes, failure errors, and no answer within
            // 110 seconds ends in a TimeoutException.
            documentReference.update(fieldMap).addOnSuccessListener(aVoid -> emitter.onComplete())
                    .addOnFailureListener(e -> emitter.onError(e));
        }).timeout(110, TimeUnit.SECONDS);
    }

    @Override
    public void updateUserOnlineStatus(boolean isOnline) {
        // Builds the current ChatUser, sets its online flag and merges it into users/<its id>
        // without waiting on the Task; skipped entirely when is_bypass is set.
        if (!ResourceHelper.getBoolean(R.bool.is_bypass)) {
            ChatUser chatUser = ChatUserHelper.initCurrentUser();
            chatUser.setOnline(isOnline);
            setDocumentWithMergeSync(chatUser, getRootDocumentRef().collection("users")
                    .document(chatUser.getId()));
        }
    }

    @Override
    public Completable updateUserOnlineStatusAsync(boolean isOnline) {
        if (ResourceHelper.getBoolean(R.bool.is_bypass))
            return Completable.complete();

        // Same write as updateUserOnlineStatus but built on subscription; setUserOnlineState goes
        // through setDocumentWithMerge, so the Completable finishes right after the write starts.
        return Single
                .fromCallable(ChatUserHelper::initCurrentUser)
                .flatMapCompletable(user -> setUserOnlineState(isOnline, user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Message> prepareMessage(String conversationId, Message inputMessage, boolean updateReadState) {
        // Defaults markConversationRead to false, so read state may be written on the message but
        // the conversation's read action is left alone.
        return prepareMessage(conversationId, inputMessage, updateReadState, false);
    }

    // send inputMessage wrapped by Single, apply executor thread for UI
    @Override
    public Single<Message> prepareMessage(String conversationId, Message inputMessage, boolean updateReadState, boolean markConversationRead) {
        // Attaches the sender as a ChatUser, writes received or read state for the current user
        // when still pending, then decrypts. The message object is changed in place and passed
        // along; decryptMessage supplies the emitted value.
        return getChatUser(inputMessage.getSenderId())
                .flatMap(sender -> {
                    inputMessage.setUser(sender);
                    return Single.just(inputMessage);
                })
                .flatMap(message -> applyMessageStateUpdate(updateReadState, conversationId, markConversationRead, inputMessage, message))
                .flatMap(cryptoInteractor::decryptMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One getChatUser per id, zipped so the result follows userIds in order; a failure in any one
     * fails the whole Single, and the isNotEmpty guard avoids Single.zip's NoSuchElementException
     * when there are no ids.
     */
    public Single<ArrayList<ChatUser>> getChatUsers(List<Long> userIds) {
        List<Single<ChatUser>> userSingleList = new ArrayList<>();
        for (int index = 0, size = userIds.size(); index < size; index++) {
            userSingleList.add(getChatUser(userIds.get(index)));
        }

        if (ListUtils.isNotEmpty(userSingleList)) {
            return Single.zip(userSingleList, objects -> {
                ArrayList<ChatUser> result = new ArrayList<>();
                for (Object obj : objects)
                    result.add((ChatUser) obj);
                return result;
            });
        } else
            return Single.just(new ArrayList<>());
    }

    private CollectionReference getEventsCollectionRef() {
        return getEventBasedRootDocumentRef().collection("events");
    }

    private DocumentReference getEventDocumentRef(long eventId) {
        return getEventsCollectionRef().document(String.valueOf(eventId));
    }

    private DocumentReference getEventBasedRootDocumentRef() {
        // Event group chats sit in the "event_based" document of the collection named by the
        // realtime_database_ref string resource, next to the "chat" document.
        return getDatabase().collection(ResourceHelper.getString(R.string.realtime_database_ref)).document("event_based");
    }

    private Single<List<Conversation>> getConversationListFromQuery(Query query, long currentUserId) {
        return getListFromQuery(Conversation.class, query)
                .flatMap(this::prepareConversationList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One page of the conversation list: resolve the user to get the uid, query conversations
     * listing that uid in member_uids with updated_at below updatedBefore, newest first, keep
     * those visible to the user and recurse while short of limit.
     */
    private Single<List<Conversation>> getConversationListRecursive(List<Conversation> targetConversations, long currentUserId, long updatedBefore, int limit) {
        return getUser(currentUserId)
                .flatMap(user -> buildConversationQuery(limit, updatedBefore, user))
                .flatMap(this::fetchConversationsFromQuery)
                .flatMap(rawConversations -> appendVisibleConversations(targetConversations, currentUserId, limit, rawConversations))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private FirebaseFirestore getDatabase() {
        return FirebaseFirestore.getInstance();
    }

    private User getCurrentUser() {
        // Read from SessionManager on every call; this class keeps no user of its own.
        return SessionManager.getCurrentUser();
    }

    private DocumentReference getRootDocumentRef() {
        // Conversations, users, push_notifications and time_solvers all hang off the "chat"
        // document of the resource-named collection.
        return getDatabase().collection(ResourceHelper.getString(R.string.realtime_database_ref)).document("chat");
    }

    /**
     * Runs the query once and maps each existing snapshot to inputClass in query order; a null
     * snapshot yields an empty list. The isDisposed checks drop late results, and the 110-second
     * timeout errors with TimeoutException if Firestore never answers.
     */
    private <T> Single<List<T>> getListFromQuery(Class<T> inputClass, Query query) {
        return Single.create(new SingleOnSubscribe<List<T>>() {
            @Override
            public void subscribe(SingleEmitter<List<T>> singleEmitter) throws Exception {
                query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        List<T> list = new ArrayList<>();
                        if (queryDocumentSnapshots != null)
                            for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                                Logger.d(TAG, "onSuccess: documentSnapshot: " + documentSnapshot.toString());
                                if (documentSnapshot.exists())
                                    list.add(documentSnapshot.toObject(inputClass));
                            }
                        if (!singleEmitter.isDisposed())
                            singleEmitter.onSuccess(list);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (!singleEmitter.isDisposed())
                            singleEmitter.onError(e);
                    }
                });
            }
        }).timeout(110, TimeUnit.SECONDS);
    }

    /**
     * Builds the page query on subscription: created_at strictly between createdAfter and
     * createdBefore, newest first, at most limit documents. targetMessages is the accumulator
     * shared by every level of the recursion and is filled in place.
     */
    private Single<List<Message>> getMessageListRecursive(final List<Message> targetMessages, String conversationId, long createdBefore, long createdAfter, int limit) {
        return Single
                .create(new SingleOnSubscribe<Query>() {
                    @Override
                    public void subscribe(SingleEmitter<Query> singleEmitter) throws Exception {
                        getCurrentUser().getId();
                        singleEmitter.onSuccess(getMessagesCollectionRef(conversationId)
                                .orderBy("created_at", Query.Direction.DESCENDING)
                                .limit(limit)
                                .whereLessThan("created_at", createdBefore)
                                .whereGreaterThan("created_at", createdAfter)
                        );
                    }
                })
                .flatMap(this::fetchMessages)
                .flatMap(rawMessages -> handleMessagePage(targetMessages, limit, conversationId, createdAfter, rawMessages))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private <T> Single<T> getObjectFromDocument(Class<T> inputClass, DocumentReference documentReference) {
        Logger.d(TAG, "getObjectFromDocument() called with: inputClass = [" + inputClass + "], documentReference = [" + documentReference.toString() + "]");
        // Reads one document with a 110-second timeout; fetchObjectIntoEmitter does the actual
        // get.
        return Single.create((SingleOnSubscribe<T>) emitter -> fetchObjectIntoEmitter(documentReference, inputClass, emitter)).timeout(110, TimeUnit.SECONDS);
    }

    private <T> void fetchObjectIntoEmitter(DocumentReference documentReference, Class<T> inputClass, SingleEmitter<T> emitter) throws Exception {
        documentReference.get().addOnSuccessListener(documentSnapshot -> {
            Logger.d(TAG, "onSuccess() called with: documentSnapshot = [" + documentSnapshot.toString() + "]");
            // toObject returns null for a missing document, and RxJava's emitter turns
            // onSuccess(null) into a NullPointerException error; getChatUser relies on that to
            // fall back to a user built from the id.
            if (!emitter.isDisposed())
                emitter.onSuccess(documentSnapshot.toObject(inputClass));
        }).addOnFailureListener(e -> {
            if (!emitter.isDisposed())
                emitter.onError(e);
        });
    }

    private DocumentReference getPushNotificationDocumentRef(String pushNotificationId) {
        // Push-notification documents are keyed by message id, so writing again for the same
        // message merges into the same document.
        return getPushNotificationsCollectionRef().document(pushNotificationId);
    }

    private CollectionReference getPushNotificationsCollectionRef() {
        return getRootDocumentRef().collection("push_notifications");
    }

    private DocumentReference getTimeSolverDocumentRef(String uid) {
        // Each user's time-solver document is keyed by that user's uid.
        return getTimeSolversCollectionRef().document(uid);
    }

    private CollectionReference getTimeSolversCollectionRef() {
        return getRootDocumentRef().collection("time_solvers");
    }

    /**
     * One getUser per id, zipped in input order; getUser resumes on errors with its fallback user,
     * so a single unknown id does not fail the list. The isNotEmpty guard avoids zip's
     * NoSuchElementException on no sources.
     */
    private Single<ArrayList<User>> getUsers(List<Long> userIds) {
        List<Single<User>> userSingleList = new ArrayList<>();
        for (int index = 0, size = userIds.size(); index < size; index++) {
            userSingleList.add(getUser(userIds.get(index)));
        }

        if (ListUtils.isNotEmpty(userSingleList)) {
            return Single.zip(userSingleList, objects -> {
                ArrayList<User> result = new ArrayList<>();
                for (Object obj : objects)
                    result.add((User) obj);
                return result;
            });
        } else
            return Single.just(new ArrayList<>());
    }

    private Single<User> getUserCachedOrRemote(long userId) throws Exception {
        // A cached user wins; only an id missing from UserHelper triggers the remote
        // userInteractor call.
        User user = UserHelper.getUser(userId);
        return user != null ? Single.just(user) : userInteractor.getUser(userId);
    }

    /**
     * Dotted field path into the relations map of a group-chat document; the session variant below
     * works the same way.
     */
    private String getLiveStreamChatPath() {
        return "relations.live_stream_id";
    }

    private String getSessionChatPath() {
        return "relations.session_id";
    }

    /**
     * member_ids becomes memberIds followed by participantIds, concatenated as given, e.g. [1, 2]
     * plus [3] gives [1, 2, 3]; every id in it is resolved to a uid for member_uids.
     */
    private CompletableSource addParticipantsToConversation(List<Long> memberIds, List<Long> participantIds, DocumentReference conversationDocumentReference) throws Exception {
        List<Long> allMemberIds = ListUtils.convertAll(memberIds, Long.class);
        allMemberIds.addAll(participantIds);

        return getUsers(allMemberIds)
                .flatMap(ChatHelper::getMemberUids)
                .flatMapCompletable(memberUids -> updateConversationMemberFields(participantIds, allMemberIds, conversationDocumentReference, memberUids));
    }

    /**
     * One timestamp is used for every "added" action and for updated_at, so all newly added
     * members share it; member_ids and member_uids replace the stored arrays whole.
     */
    private CompletableSource updateConversationMemberFields(List<Long> addedIds, List<Long> memberIds, DocumentReference conversationDocumentReference, List<String> memberUids) throws Exception {
        long now = ChatHelper.getNowForChat();

        Map<String, Object> updateFieldMap = new HashMap<>();
        for (Long addedId : addedIds)
            FirestoreHelper.putActionForType(updateFieldMap, addedId, "added", now, true);
        updateFieldMap.put("member_ids", memberIds);
        updateFieldMap.put("member_uids", memberUids);
        // update updated_at
        updateFieldMap.put("updated_at", now);

        return updateDocumentFieldsAsync(conversationDocumentReference, updateFieldMap);
    }

    /**
     * Message deletion is per user: the id leaves not_deleted_list through arrayRemove, a
     * "deleted" action is stored, and the timestamp is emitted so deleteMessage can stamp the
     * conversation with the same value.
     */
    private SingleSource<Long> markMessageDeletedFields(long currentUserId, DocumentReference messageDocumentReference) throws Exception {
        long now = ChatHelper.getNowForChat();

        Map<String, Object> updateFieldMap = new HashMap<>();
        updateFieldMap.put("not_deleted_list", FieldValue.arrayRemove(currentUserId));
        FirestoreHelper.putActionForType(updateFieldMap, currentUserId, "deleted", now, true);
        // update updated_at
        updateFieldMap.put("updated_at", now);

        return updateDocumentFields(messageDocumentReference, updateFieldMap).andThen(Single.just(now));
    }

    private SingleSource<List<Conversation>> loadConversations(Query getConversationListQuery) throws Exception {
        return getListFromQuery(Conversation.class, getConversationListQuery);
    }

    private SingleSource<Query> queryConversationsByMembers(List<String> memberUids) throws Exception {
        // limit(1) with newest-first order returns only the most recently updated match.
        return Single.just(getConversationsCollectionRef()
                .whereEqualTo("member_uids", memberUids)
                .orderBy("updated_at", Query.Direction.DESCENDING)
                .limit(1));
    }

    private SingleSource<GroupChatMessage> submitGroupChatMessage(long currentUserId, long eventId, GroupChatMessageStateHolder groupChatMessageStateHolder, GroupChatMessage message) throws Exception {
        return createGroupChatMessage(message, currentUserId, eventId, groupChatMessageStateHolder);
    }

    /**
     * The document reference, and so the message id, is fixed before subscription and set on the
     * message before the state holder sees it, so the pending and saved message share one id. The
     * encrypted form is saved and the emitted one is decrypted again; any error is replaced by the
     * state holder's onMessageErrorAsync Single.
     */
    private Single<GroupChatMessage> createGroupChatMessage(GroupChatMessage inputMessage, long currentUserId, long eventId, GroupChatMessageStateHolder groupChatMessageStateHolder) {
        DocumentReference messageDocumentReference = getGroupChatMessageDocumentRef(eventId);

        return Single.create((SingleOnSubscribe<GroupChatMessage>) emitter -> {
                    inputMessage.setId(messageDocumentReference.getId());

                    groupChatMessageStateHolder.onMessageCreated(inputMessage);

                    emitter.onSuccess(inputMessage);
                })
                .flatMap(message -> encryptGroupChatMessageForUser(message.getAttendeeId(), message))
                .flatMap(messageIn -> saveGroupChatMessage(messageDocumentReference, messageIn))
                .flatMap(messageIn -> decryptGroupChatMessageAsync(currentUserId, messageIn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(groupChatMessageStateHolder::onMessageErrorAsync);
    }

    private SingleSource<Conversation> addSelfIfRejoining(Conversation conversation, long myselfId, Boolean rejoinNeeded) throws Exception {
        if (rejoinNeeded) {
            return addParticipantListToConversation(conversation.getId(), conversation.getMemberIds(), Collections.singletonList(myselfId));
        } else
            return Single.just(conversation);
    }

    private SingleSource<Message> validateMessageNotDeleted(String conversationId, String messageId, Message inputMessage) throws Exception {
        long currentUserId = getCurrentUser().getId();

        if (inputMessage.isNotDeleted(currentUserId)) {
            return prepareMessage(conversationId, inputMessage);
        } else {
            return Single.error(new NullPointerException("message with id: " + messageId + " is deleted"));
        }
    }

    private SingleSource<Conversation> createConversationWithMembers(String name, String imageUrl, List<Long> memberIds) throws Exception {
        return createConversation(name, imageUrl, memberIds);
    }

    /**
     * Only the first matching group chat is fetched; the live-stream query below does the same.
     */
    private Query buildSessionGroupChatQuery(Long eventId, Long sessionId) throws Exception {
        return getGroupChatsCollectionRef(eventId)
                .whereEqualTo(getSessionChatPath(), sessionId)
                .limit(1);
    }

    private SingleSource<List<GroupChat>> fetchSessionGroupChats(Query query) throws Exception {
        return getListFromQuery(GroupChat.class, query);
    }

    private Query buildLiveStreamGroupChatQuery(Long eventId, Long liveStreamId) throws Exception {
        return getGroupChatsCollectionRef(eventId)
                .whereEqualTo(getLiveStreamChatPath(), liveStreamId)
                .limit(1);
    }

    private SingleSource<List<GroupChat>> fetchLiveStreamGroupChats(Query query) throws Exception {
        return getListFromQuery(GroupChat.class, query);
    }

    /**
     * Appends the creator to memberIds, resolves all members to uids after the server-time
     * correction, and builds a Conversation whose id comes from
     * FirestoreHelper.getDynamicId(creator id, now); the creator is the only admin and created_at
     * equals updated_at.
     */
    private SingleSource<Conversation> buildNewConversation(List<Long> memberIds, String name, String imageUrl, User currentUser) throws Exception {
        long currentUserId = currentUser.getId();
        // Changes the caller's list; an unmodifiable list makes this add throw
        // UnsupportedOperationException, which becomes an error of the Single.
        memberIds.add(currentUserId);

        return ChatHelper.correctServerDiffAsync().andThen(getUsers(memberIds)).flatMap(ChatHelper::getMemberUids).flatMap(memberUids -> {
            long now = ChatHelper.getNowForChat();
            // create conversion object
            Conversation conversation = new Conversation();
            conversation.setId(FirestoreHelper.getDynamicId(currentUserId, now));
            conversation.setName(name);
            conversation.setImage(new Image(imageUrl));
            conversation.setMemberIds(memberIds);
            conversation.setAdminIds(Collections.singletonList(currentUserId));
            conversation.setCreatedAt(now);
            conversation.setUpdatedAt(now);
            conversation.setMemberUids(memberUids);

            return Single.just(conversation);
        });
    }

    private SingleSource<Conversation> saveConversation(Conversation conversation) throws Exception {
        // The document id is the conversation's own id, so the write lands at conversations/<id>
        // and waits for Firestore.
        return setDocumentWithMergeAsync(conversation, getConversationDocumentRef(conversation.getId()));
    }

    private Completable deleteDocument(DocumentReference documentReference) {
        return Completable.create(emitter -> {
            documentReference.delete();

            emitter.onComplete();
        });
    }

    private SingleSource<GroupChatMessage> decryptGroupChatMessageAsync(long currentUserId, GroupChatMessage message) throws Exception {
        return prepareGroupChatMessage(message, currentUserId);
    }

    private SingleSource<List<Message>> fetchMessages(Query getMessageListQuery) throws Exception {
        return getListFromQuery(Message.class, getMessageListQuery);
    }

    private SingleSource<List<Conversation>> fetchConversationsFromQuery(Query getConversationListQuery) throws Exception {
        return getListFromQuery(Conversation.class, getConversationListQuery);
    }

    /**
     * whereArrayContains selects conversations that list the user's uid in member_uids, and
     * whereLessThan on updated_at is the paging cursor handed down by appendVisibleConversations.
     */
    private SingleSource<Query> buildConversationQuery(int limit, long updatedBefore, User user) throws Exception {
        return Single.just(getConversationsCollectionRef()
                .orderBy("updated_at", Query.Direction.DESCENDING)
                .limit(limit)
                .whereLessThan("updated_at", updatedBefore)
                .whereArrayContains("member_uids", user.getUid()));
    }

    /**
     * A timestamp of 0 or less means there is nothing to mark and completes without writing.
     * Otherwise the user leaves the last message's not_received_ids and not_read_ids, and the
     * timestamp is stored as last_message.updated_at, as the user's "read" action and as the
     * conversation's updated_at, e.g. createdAt 1700 sets all three to 1700.
     */
    private CompletableSource updateMessageReadTime(long createdAt, long currentUserId, DocumentReference reference) throws Exception {
        if (createdAt > 0L) {
            Map<String, Object> updateFieldMap = new HashMap<>();

            updateFieldMap.put(ChatHelper.getLastMessageInnerFieldPath("not_received_ids"), FieldValue.arrayRemove(currentUserId));
            updateFieldMap.put(ChatHelper.getLastMessageInnerFieldPath("not_read_ids"), FieldValue.arrayRemove(currentUserId));
            updateFieldMap.put(ChatHelper.getLastMessageInnerFieldPath("updated_at"), createdAt);
            FirestoreHelper.putActionForType(updateFieldMap, currentUserId, "read", createdAt, true);
            // update updated_at
            updateFieldMap.put("updated_at", createdAt);

            return updateDocumentFields(reference, updateFieldMap);
        } else
            return Completable.complete();
    }

    private SingleSource<List<Conversation>> appendVisibleConversations(List<Conversation> targetConversations, long currentUserId, int limit, List<Conversation> rawConversations) throws Exception {
        if (ListUtils.isEmpty(rawConversations)) {
            return Single.just(targetConversations);
        }

        // The cursor is the updated_at of the last raw conversation, taken before filtering, so
        // conversations hidden from the user still move the cursor past them; an empty page above
        // ends the recursion with what was gathered.
        long lastConversationUpdateAt = rawConversations.get(rawConversations.size() - 1).getUpdatedAt();
        return Observable.just(rawConversations).flatMapIterable(list -> list).filter(conversation -> conversation.isVisible(currentUserId)).toList()
                .flatMap(completeConversations -> appendConversationPage(targetConversations, limit, currentUserId, lastConversationUpdateAt, completeConversations));
    }

    /**
     * Adds or removes the current user in typing_ids with arrayUnion or arrayRemove, which leave
     * other users' entries alone and never add a duplicate; emits the local chat time.
     */
    private SingleSource<Long> updateTypingStatusFields(boolean userTyping, DocumentReference conversationDocumentRef) throws Exception {
        long currentUserId = getCurrentUser().getId();
        long now = ChatHelper.getNowForChat();

        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("typing_ids", userTyping ? FieldValue.arrayUnion(currentUserId) : FieldValue.arrayRemove(currentUserId));

        return updateDocumentFields(conversationDocumentRef, updateMap).andThen(Single.just(now));
    }

    private SingleSource<List<Message>> handleMessagePage(List<Message> targetMessages, int limit, String conversationId, long createdAfter, List<Message> rawMessages) throws Exception {
        if (ListUtils.isEmpty(rawMessages))
            return Single.just(targetMessages);

        // get current user id for check visibility
        long currentUserId = getCurrentUser().getId();
        // Cursor from the last raw message before filtering, so messages deleted for the user
        // still advance paging; an empty page above ends the recursion.
        long lastMessageCreatedAt = rawMessages.get(rawMessages.size() - 1).getCreatedAtLong();
        return Observable.just(rawMessages).flatMapIterable(list -> list).filter(message -> message.isNotDeleted(currentUserId)).toList()
                .flatMap(completeMessages -> appendMessageListPage(targetMessages, limit, conversationId, lastMessageCreatedAt, createdAfter, completeMessages));
    }

    private SingleSource<List<Message>> wrapPreparedMessages(String conversationId, List<Message> messages) throws Exception {
        return prepareMessageList(conversationId, messages);
    }

    private SingleSource<GroupChatMessage> saveGroupChatMessage(DocumentReference messageDocumentReference, GroupChatMessage message) throws Exception {
        return setDocumentWithMergeAsync(message, messageDocumentReference);
    }

    /**
     * Example: limit 20 and a page of 20 raw messages with 15 not deleted for the user adds 15 and
     * recurses for 5 more older than the last raw created_at. Once a page's visible count reaches
     * the remaining limit, the accumulated list is emitted.
     */
    private SingleSource<List<Message>> appendMessageListPage(List<Message> targetMessages, int limit, String conversationId, long lastMessageCreatedAt, long createdAfter, List<Message> completeMessages) throws Exception {
        targetMessages.addAll(completeMessages);
        int completeMessageCount = completeMessages.size();
        if (completeMessageCount < limit) {
            return getMessageListRecursive(targetMessages, conversationId, lastMessageCreatedAt, createdAfter, limit - completeMessageCount);
        } else {
            return Single.just(targetMessages);
        }
    }

    private SingleSource<List<Conversation>> appendConversationPage(List<Conversation> targetConversations, int limit, long currentUserId, long lastConversationUpdatedAt, List<Conversation> completeConversations) throws Exception {
        targetConversations.addAll(completeConversations);
        int completeConversationCount = completeConversations.size();
        // Same rule as the message pages: recurse for the shortfall, e.g. limit 10 with 7 visible
        // asks for 3 more older than the cursor.
        if (completeConversationCount < limit) {
            return getConversationListRecursive(targetConversations, currentUserId, lastConversationUpdatedAt, limit - completeConversations.size());
        } else {
            return Single.just(targetConversations);
        }
    }

    private Single<Message> updateMessageRead(String conversationId, Message message) {
        // Writes read state to the message document using the message's own updated_at, then
        // mirrors it on the local object.
        return updateMessageRead(conversationId, message.getId(), message.getUpdatedAt()).flatMap(actionTakenAt -> applyMessageReadState(message, actionTakenAt));
    }

    private SingleSource<Message> applyMessageReadState(Message message, Long actionTakenAt) throws Exception {
        long currentUserId = getCurrentUser().getId();

        // Keeps the in-memory message in step with updateMessageReadFields: the current user
        // leaves both pending lists.
        message.removeNotReceivedId(currentUserId);
        message.removeNotReadId(currentUserId);
        message.setUpdatedAt(actionTakenAt);

        return Single.just(message);
    }

    private Single<Message> updateMessageReceived(String conversationId, Message message) {
        return updateMessageReceived(conversationId, message.getId(), message.getUpdatedAt()).flatMap(actionTakenAt -> applyMessageReceivedState(message, actionTakenAt));
    }

    private SingleSource<Message> applyMessageReceivedState(Message message, Long actionTakenAt) throws Exception {
        long currentUserId = getCurrentUser().getId();

        // Only receipt changes here; the user stays in not_read_ids.
        message.removeNotReceivedId(currentUserId);
        message.setUpdatedAt(actionTakenAt);

        return Single.just(message);
    }

    private SingleSource<Conversation> updateConversationUnread(Conversation conversation, Conversation conversationIn) throws Exception {
        // Both arguments are the same Conversation when called from prepareConversation, so the
        // read time and count apply to that one object.
        return getConversationReadTime(conversationIn).flatMap(conversationUnreadTime -> updateUnreadCount(conversationIn, conversation, conversationUnreadTime));
    }

    /**
     * With a last message, the count grows by one when the user's read time is older than the
     * conversation's updated_at and resets to 0 otherwise, e.g. read at 100, updated at 150 turns
     * a stored count of 2 into 3. The last message is then prepared without writing read state;
     * with no last message the stored count is kept.
     */
    private SingleSource<Conversation> updateUnreadCount(Conversation progressConversation, Conversation targetConversation, Long conversationReadTime) throws Exception {
        Message lastMessage = progressConversation.getLastMessage();

        if (lastMessage != null) {
            if (conversationReadTime < targetConversation.getUpdatedAt()) {
                // increase unread count
                progressConversation.setUnreadCount(progressConversation.getUnreadCount() + 1);
            } else
                progressConversation.setUnreadCount(0);

            return prepareMessage(progressConversation.getId(), lastMessage).flatMap(message -> {
                progressConversation.setLastMessage(message);
                return Single.just(progressConversation);
            });
        } else
            return Single.just(progressConversation);
    }

    private SingleSource<GroupChatMessage> encryptGroupChatMessageForUser(long currentUserId, GroupChatMessage message) throws Exception {
        return cryptoInteractor.encryptGroupChatMessage(message, currentUserId);
    }

    private SingleSource<Message> prepareMessageFull(String conversationId, Message message) throws Exception {
        // Used on the sender's freshly saved message: read state and the conversation's read
        // action are written if the current user is still pending on it.
        return prepareMessage(conversationId, message, true, true);
    }

    private Single<Long> updateMessageDeleted(String conversationId, String messageId, long currentUserId) {
        return ChatHelper.correctServerDiffAsync()
                .andThen(Single.just(getMessageDocumentRef(conversationId, messageId)))
                .flatMap(messageDocumentReference -> markMessageDeletedFields(currentUserId, messageDocumentReference));
    }

    private SingleSource<NotificationPusher> savePushNotification(NotificationPusher notificationPusher) throws Exception {
        return setDocumentWithMerge(notificationPusher, getPushNotificationDocumentRef(notificationPusher.getMessageId()));
    }

    /**
     * Messages deleted for the current user are filtered out here too, and each remaining one is
     * prepared with updateReadState true, so loading a page writes read state for still-pending
     * messages. Zip keeps order; an empty list is answered directly because zip over nothing
     * errors.
     */
    private Single<List<Message>> prepareMessageList(String conversationId, List<Message> dataList) {
        return Single.create((SingleOnSubscribe<List<Single<Message>>>) emitter -> {
                    // get current user id for check visibility
                    long currentUserId = getCurrentUser().getId();
                    List<Single<Message>> singleList = new ArrayList<>();
                    for (Message message : dataList) {
                        if (message.isNotDeleted(currentUserId))
                            singleList.add(prepareMessage(conversationId, message, true));
                    }
                    emitter.onSuccess(singleList);
                })
                .flatMap(singleList -> {
                    if (ListUtils.isNotEmpty(singleList)) {
                        return Single.zip(singleList, objects -> {
                            List<Message> resultList = new ArrayList<>();
                            for (Object o : objects)
                                resultList.add((Message) o);
                            return resultList;
                        });
                    } else
                        return Single.just(new ArrayList<>());
                });
    }

    private Single<Long> updateConversationDeleted(String conversationId) {
        return updateConversationDeleted(conversationId, getCurrentUser().getId());
    }

    private Single<Long> updateConversationDeleted(String conversationId, long currentUserId) {
        return ChatHelper.correctServerDiffAsync()
                .andThen(Single.just(getConversationDocumentRef(conversationId)))
                .flatMap(conversationDocumentReference -> updateMessageDeletedFields(currentUserId, conversationDocumentReference));
    }

    /**
     * Conversation deletion stores only a "deleted" action for the user and bumps updated_at;
     * member lists and messages stay as they are.
     */
    private SingleSource<Long> updateMessageDeletedFields(long currentUserId, DocumentReference conversationDocumentReference) throws Exception {
        long now = ChatHelper.getNowForChat();

        Map<String, Object> updateFieldMap = new HashMap<>();
        FirestoreHelper.putActionForType(updateFieldMap, currentUserId, "deleted", now, true);
        // update updated_at
        updateFieldMap.put("updated_at", now);

        return updateDocumentFields(conversationDocumentReference, updateFieldMap).andThen(Single.just(now));
    }

    private Single<Long> updateConversationUpdatedAt(String conversationId, long actionTakenAt) {
        return Single.just(getConversationDocumentRef(conversationId)).flatMap(conversationDocumentReference -> updateDocumentUpdatedAt(actionTakenAt, conversationDocumentReference));
    }

    /**
     * Sets only updated_at and emits the same value, letting deleteMessage align the conversation
     * with the message.
     */
    private SingleSource<Long> updateDocumentUpdatedAt(long actionTakenAt, DocumentReference conversationDocumentReference) throws Exception {
        Map<String, Object> updateFieldMap = new HashMap<>();
        updateFieldMap.put("updated_at", actionTakenAt);

        return updateDocumentFields(conversationDocumentReference, updateFieldMap).andThen(Single.just(actionTakenAt));
    }

    private CompletableSource completeConversationUpdate(String conversationId, Long actionTakenAt) throws Exception {
        return updateConversationUpdatedAt(conversationId, actionTakenAt).ignoreElement();
    }

    /**
     * Callers pass the message's existing updated_at, which is stored on the document and emitted
     * back to update the local copy.
     */
    private SingleSource<Long> updateMessageReadFields(long createdAt, DocumentReference messageDocumentReference) throws Exception {
        long currentUserId = getCurrentUser().getId();

        Map<String, Object> updateFieldMap = new HashMap<>();
        updateFieldMap.put("not_received_ids", FieldValue.arrayRemove(currentUserId));
        updateFieldMap.put("not_read_ids", FieldValue.arrayRemove(currentUserId));
        // update updated_at
        updateFieldMap.put("updated_at", createdAt);

        return updateDocumentFields(messageDocumentReference, updateFieldMap).andThen(Single.just(createdAt));
    }

    /**
     * Receipt only: the current user leaves not_received_ids and updated_at takes the passed
     * value.
     */
    private SingleSource<Long> updateMessageReceivedFields(long createdAt, DocumentReference messageDocumentReference) throws Exception {
        Map<String, Object> updateFieldMap = new HashMap<>();
        updateFieldMap.put("not_received_ids", FieldValue.arrayRemove(getCurrentUser().getId()));
        // update updated_at
        updateFieldMap.put("updated_at", createdAt);

        return updateDocumentFields(messageDocumentReference, updateFieldMap).andThen(Single.just(createdAt));
    }

    private Single<Long> updateMessageDeleted(String conversationId, String messageId) {
        return updateMessageDeleted(conversationId, messageId, getCurrentUser().getId());
    }

    private Single<Long> updateMessageRead(String conversationId, String messageId, long createdAt) {
        Logger.d(TAG, "updateMessageRead() called with: conversationId = [" + conversationId + "], messageId = [" + messageId + "], updatedAt = [" + createdAt + "]");

        return Single
                .just(getMessageDocumentRef(conversationId, messageId))
                .flatMap(messageDocumentReference -> updateMessageReadFields(createdAt, messageDocumentReference));
    }

    private Single<Long> updateMessageReceived(String conversationId, String messageId, long createdAt) {
        Logger.d(TAG, "updateMessageReceived() called with: conversationId = [" + conversationId + "], messageId = [" + messageId + "], updatedAt = [" + createdAt + "]");

        return Single.just(getMessageDocumentRef(conversationId, messageId)).flatMap(messageDocumentReference -> updateMessageReceivedFields(createdAt, messageDocumentReference));
    }

    private SingleSource<Message> submitTextMessage(String conversationId, List<Long> memberIds, Message message) throws Exception {
        return createMessage(conversationId, memberIds, message);
    }

    private SingleSource<Message> submitImageMessage(String conversationId, List<Long> memberIds, Message message) throws Exception {
        return createMessage(conversationId, memberIds, message);
    }

    private SingleSource<Message> submitMeetingResponseMessage(String conversationId, List<Long> memberIds, Message message) throws Exception {
        return createMessage(conversationId, memberIds, message);
    }

    private SingleSource<Message> notifyPushMessage(String conversationId, List<Long> memberIds, Message message) throws Exception {
        // Waits for the notification write to finish and passes the same message on.
        return sendNotificationPusher(conversationId, memberIds, message).toSingleDefault(message);
    }

    private SingleSource<Message> saveMessageDocument(String conversationId, Message inputMessage) throws Exception {
        // The document id comes from the current user id and the message's created_at through
        // FirestoreHelper.getDynamicId, so two messages from one user with the same created_at map
        // to one document and merge. setDocumentWithMerge emits without waiting for the write.
        return setDocumentWithMerge(inputMessage, getMessageDocumentRef(conversationId, FirestoreHelper.getDynamicId(getCurrentUser().getId(), inputMessage.getCreatedAtLong())));
    }

    /**
     * Stores the message passed in, the encrypted one on the createMessage path, as last_message.
     * The sender's read action uses the message's updated_at, so in updateUnreadCount the read
     * time equals updated_at and the sender's own message does not count as unread for them.
     */
    private SingleSource<Message> updateConversationLastMessage(String conversationId, Message message) throws Exception {
        long senderId = message.getSenderId();
        long updatedAt = message.getUpdatedAt();

        Map<String, Object> updateFieldMap = new HashMap<>();
        // set latest message to Conversation
        updateFieldMap.put("last_message", message);
        // set Conversation.updated_at with message.updated_at
        updateFieldMap.put("updated_at", updatedAt);
        // set my own action (as a sender) as read
        FirestoreHelper.putActionForType(updateFieldMap, senderId, "read", updatedAt, true);

        return updateDocumentFields(getConversationDocumentRef(conversationId), updateFieldMap).andThen(Single.just(message));
    }

    private SingleSource<TimeSolver> saveTimeSolver(DocumentReference timeSolverDocumentRef) throws Exception {
        return Completable
                .create(emitter -> {
                    TimeSolver timeSolver = new TimeSolver();
                    // The user-side timestamp is the current time in the Etc/UTC zone; the stored
                    // document is read back only after this write succeeds.
                    timeSolver.setUserTimestamp(DateHelper.getCurrentTimeInTimezone("Etc/UTC"));

                    setDocumentWithMergeSync(timeSolver, timeSolverDocumentRef)
                            .addOnSuccessListener(aVoid -> {
                                if (!emitter.isDisposed())
                                    emitter.onComplete();
                            })
                            .addOnFailureListener(e -> {
                                if (!emitter.isDisposed())
                                    emitter.onError(e);
                            });
                })
                .timeout(110, TimeUnit.SECONDS)
                .andThen(getObjectFromDocument(TimeSolver.class, timeSolverDocumentRef));
    }

    /**
     * An empty uid is reported as a NullPointerException error; any exception from the session
     * lookup is logged and forwarded to the emitter the same way.
     */
    private void emitTimeSolverRef(SingleEmitter<DocumentReference> emitter) throws Exception {
        try {
            String uid = getCurrentUser().getUid();

            if (TextUtilsFrame.isNotEmpty(uid)) {
                emitter.onSuccess(getTimeSolverDocumentRef(uid));
            } else {
                NullPointerException e = new NullPointerException("uid is null");
                Logger.e(TAG, "getTimeSolver: subscribe: ", e);
                emitter.onError(e);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getTimeSolver: subscribe: ", e);
            emitter.onError(e);
        }
    }

    /**
     * Changes the passed ChatUser's online flag before the merge write to users/<its id>.
     */
    private CompletableSource setUserOnlineState(boolean isOnline, ChatUser user) throws Exception {
        user.setOnline(isOnline);
        return setDocumentWithMerge(user, getRootDocumentRef().collection("users").document(user.getId())).ignoreElement();
    }

    /**
     * Reverses dataList in place, turning the newest-first query order into oldest-first, e.g.
     * created_at [30, 20, 10] becomes [10, 20, 30]; concat then decrypts one message at a time in
     * that order.
     */
    private SingleSource<List<GroupChatMessage>> decryptGroupChatMessages(Long currentUserId, List<GroupChatMessage> dataList) throws Exception {
        Collections.reverse(dataList);
        List<Single<GroupChatMessage>> singleList = new ArrayList<>();
        for (GroupChatMessage message : dataList)
            singleList.add(cryptoInteractor.decryptGroupChatMessage(message, message.getAttendeeId()));

        return Single.concat(singleList).toList();
    }

    @Deprecated
    private Completable respondMeeting(String conversationId, Message inputMessage, boolean accepted) {
        // Marks the meeting message as responded, records the user's meeting_response action with
        // accepted as its value, then posts a text message announcing the answer; the meeting is
        // taken from inputMessage when this method is called.
        return ChatHelper.correctServerDiffAsync()
                .andThen(Single.just(getMessageDocumentRef(conversationId, inputMessage.getId())))
                .flatMapCompletable(messageDocumentReference -> updateMeetingResponse(accepted, messageDocumentReference))
                .andThen(Single.just(inputMessage.getMeeting()))
                .flatMapCompletable(meeting -> sendMeetingResponse(accepted, conversationId, meeting));
    }

    private CompletableSource updateMeetingResponse(boolean accepted, DocumentReference messageDocumentReference) throws Exception {
        long now = ChatHelper.getNowForChat();
        long currentUserId = getCurrentUser().getId();

        Map<String, Object> updateFieldMap = new HashMap<>();
        // mark the meeting as responded
        updateFieldMap.put(FirestoreHelper.getMeetingResponsePath(), Boolean.TRUE);
        // record the meeting response action
        FirestoreHelper.putActionForType(updateFieldMap, currentUserId, "meeting_response", now, accepted);
        // update updated_at
        updateFieldMap.put("updated_at", now);

        return updateDocumentFields(messageDocumentReference, updateFieldMap);
    }

    private CompletableSource sendMeetingResponse(boolean accepted, String conversationId, Meeting meeting) throws Exception {
        // The meeting name fills %1$s, e.g. name "Review" with accepted true gives "Meeting
        // request for Review is Accepted".
        String messageTitle = String.format(accepted ? "Meeting request for %1$s is Accepted" : "Meeting request for %1$s is Declined", meeting.getName());

        // These two ids become the memberIds handed to createMessage and so the basis of the
        // push-notification recipients.
        List<Long> mentionMemberIds = Arrays.asList(meeting.getSourceId(), meeting.getTargetId());

        return createMeetingResponseMessage(conversationId, mentionMemberIds, meeting, messageTitle, accepted).ignoreElement();
    }

    @Deprecated
    private Single<Message> createMeetingResponseMessage(String conversationId, List<Long> memberIds, Meeting meeting, String messageTitle, boolean accepted) {
        // Sent with the meeting target as sender; the message carries a meeting_response action
        // for that target with accepted as its value, stamped with the chat time.
        return Single
                .just(meeting.getTargetId())
                .flatMap(mentionerId -> FirestoreHelper.createBaseMessageAsync(mentionerId, 1, memberIds).flatMap(
                        message -> {
                            long now = ChatHelper.getNowForChat();
                            message.setText(messageTitle);
                            message.addAction(FirestoreHelper.prepareActionForType(mentionerId.longValue(), "meeting_response", now, accepted), mentionerId);

                            return Single.just(message);
                        })
                ).flatMap(inputMessage -> submitMeetingResponseMessage(conversationId, memberIds, inputMessage));
    }

    @Deprecated
    private Completable requestMeeting(List<Long> memberIds, long targetId, String conversationId, String meetingTitle, long startTime, long duration, String address, String zoneId) {
        long currentUserId = getCurrentUser().getId();

        return Single
                .create((SingleOnSubscribe<Meeting>) singleEmitter -> {
                    Meeting meeting = new Meeting();
                    // The id is the negated chat time, e.g. now 5000 gives -5000.
                    meeting.setId(ChatHelper.getNowForChat() * -1L);
                    meeting.setSourceId(currentUserId);
                    meeting.setTargetId(targetId);
                    meeting.setConversationId(conversationId);
                    meeting.setName(meetingTitle);
                    meeting.setStartTime(startTime);
                    meeting.setDuration(duration);
                    meeting.setLocation(address);
                    meeting.setTimezone(zoneId);

                    singleEmitter.onSuccess(meeting);
                })
                .flatMapCompletable(meeting -> createMeetingMessage(currentUserId, targetId, conversationId, memberIds, meeting));
    }

    private CompletableSource createMeetingMessage(long currentUserId, long targetId, String conversationId, List<Long> memberIds, Meeting meeting) throws Exception {
        // message type 3: meeting message
        return FirestoreHelper.createBaseMessageAsync(currentUserId, 3, Arrays.asList(currentUserId, targetId)).flatMap(message -> attachMeetingToMessage(meeting, conversationId, memberIds, message)).ignoreElement();
    }

    private SingleSource<Message> attachMeetingToMessage(Meeting inputMeeting, String conversationId, List<Long> memberIds, Message message) throws Exception {
        message.setMeeting(inputMeeting);
        // The meeting name doubles as the message text, which the push notification then carries.
        message.setText(inputMeeting.getName());
        return createMessage(conversationId, memberIds, message);
    }

    /**
     * Steps run in order and a failure stops the rest: encrypt, save under an id from the current
     * user and created_at, copy into the conversation as last_message, write the push-notification
     * document, then prepare with read state so the emitted message is decrypted and has its
     * sender attached.
     */
    private Single<Message> createMessage(String conversationId, List<Long> memberIds, Message inputMessage) {
        return cryptoInteractor.encryptMessage(inputMessage)
                .flatMap(cryptedMessage -> saveMessageDocument(conversationId, cryptedMessage))
                .flatMap(message -> updateConversationLastMessage(conversationId, message))
                .flatMap(message -> notifyPushMessage(conversationId, memberIds, message))
                .flatMap(message -> prepareMessageFull(conversationId, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Recipients are memberIds minus the sender. Long.valueOf makes remove() drop the value
     * instead of treating the id as an index, e.g. [5, 7, 9] with sender 7 gives [5, 9]. The
     * sender's uid comes from getUser, and the write is keyed by the message id.
     */
    private Completable sendNotificationPusher(String conversationId, List<Long> memberIds, Message inputMessage) {
        long senderId = inputMessage.getSenderId();

        return getUser(senderId).flatMap(sender -> {
            NotificationPusher notificationPusher = new NotificationPusher();
            notificationPusher.setMessageId(inputMessage.getId());
            notificationPusher.setConversationId(conversationId);
            notificationPusher.setSenderId(senderId);
            notificationPusher.setType(inputMessage.getType());
            notificationPusher.setText(inputMessage.getText());

            List<Long> memberIdsForPusherNotification = new ArrayList<>(memberIds);
            memberIdsForPusherNotification.remove(Long.valueOf(senderId));

            notificationPusher.setMemberIds(memberIdsForPusherNotification);
            notificationPusher.setSenderUid(sender.getUid());

            return Single.just(notificationPusher);
        }).flatMap(this::savePushNotification).ignoreElement();
    }

    /**
     * Shorthand with updateReadState false, used for single fetched messages and a conversation's
     * last message, so only receipt, not read state, can be written.
     */
    private Single<Message> prepareMessage(String conversationId, Message message) {
        return prepareMessage(conversationId, message, false);
    }

    private SingleSource<Message> updateConversationRead(boolean updateReadState, long currentUserId, String conversationId, Message inputMessage, Message completeMessage) throws Exception {
        // The flag passed in is markConversationRead; when set, the conversation's read time moves
        // to the message's updated_at, and either way the completed message is emitted.
        return updateReadState ? updateConversationRead(currentUserId, conversationId, inputMessage.getUpdatedAt()).toSingleDefault(completeMessage) : Single.just(completeMessage);
    }

    /**
     * For the current user: with receivingMessage true and the user in not_read_ids or
     * not_received_ids, both lists are cleared and the conversation may be marked read; otherwise,
     * if receipt is still pending, only not_received_ids is cleared; else nothing is written.
     * Example: receivingMessage false with the user in not_received_ids writes receipt only.
     */
    private SingleSource<Message> applyMessageStateUpdate(boolean receivingMessage, String conversationId, boolean markConversationRead, Message inputMessage, Message message) throws Exception {
        long currentUserId = getCurrentUser().getId();
        List<Long> notReceivedIds = message.getNotReceivedIds();
        List<Long> notReadIds = message.getNotReadIds();

        if (receivingMessage && (notReadIds.contains(currentUserId) || notReceivedIds.contains(currentUserId))) {
            return updateMessageRead(conversationId, message).flatMap(messageIn -> updateConversationRead(markConversationRead, currentUserId, conversationId, inputMessage, messageIn));
        } else if (notReceivedIds.contains(currentUserId)) {
            return updateMessageReceived(conversationId, message);
        }

        return Single.just(message);
    }

    /**
     * Fills name and avatar from the User that getUser resolves for the ChatUser's primary id,
     * changing and returning the same ChatUser.
     */
    private Single<ChatUser> getChatUser(ChatUser user) {
        return getUser(user.getPrimaryId())
                .flatMap(userIn -> {
                    user.setName(userIn.getFullName());
                    user.setAvatar(new Image(userIn.getPictureUrl()));
                    return Single.just(user);
                });
    }

    /**
     * With is_bypass the ChatUser is built locally from the id; otherwise the users document is
     * read. A NullPointerException, which is what a missing document produces, falls back to
     * ChatUserHelper.fromId, while other errors propagate. Either way name and avatar are then
     * filled from getUser.
     */
    private Single<ChatUser> getChatUser(long userId) {
        boolean isBypassEnabled = ResourceHelper.getBoolean(R.bool.is_bypass);
        if (isBypassEnabled) {
            return Single.fromCallable(() -> ChatUserHelper.fromId(userId)).flatMap(user -> getChatUser(user));
        } else {
            return getObjectFromDocument(ChatUser.class, getUserDocumentRef(userId))
                    .onErrorResumeNext(throwable -> {
                        Logger.d(TAG, "apply: throwable: " + String.valueOf(throwable));

                        if (throwable instanceof NullPointerException) {
                            return Single.just(ChatUserHelper.fromId(userId));
                        }
                        return Single.error(throwable);
                    })
                    .flatMap(user -> getChatUser(user));
        }
    }
}
