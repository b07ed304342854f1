/*
 * Presenter for the conversation list screen that reads and writes conversations in Firestore
 * through FirestoreInteractor and pushes the results to the view. fetchConversationList loads one
 * page and can then attach a live query for the current user's conversations newer than that page.
 * Each added, modified or removed document goes through initUpdate, which either schedules
 * executeUpdate or removes the item. Opening a conversation runs createConversation, then
 * getOrCreateConversation, then reJoinConversation, then prepareConversation, which marks it read,
 * opens it and re-fetches it once. Per-item update observers live in a separate
 * CompositeDisposable that attachView creates and detachView drops, so updates are only tracked
 * between those two calls.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenConversationForIdEvent;
import com.zalviren.carbon.model.event.OpenConversationForParticipantIdEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.ConversationOpener;
import com.zalviren.carbon.provider.helper.FirestoreHelper;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.base.BaseConversationListToolbarPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConversationListToolbarPresenterImpl extends BaseConversationListToolbarPresenterImpl<ConversationListToolbarView> implements ConversationListToolbarPresenter {

    private final FirestoreInteractor firestoreInteractor;
    private final CarbonTelemetryListener telemetry;
    /**
     * Non-null while a snapshot listener is attached; removeListener sets it back to null so a
     * later fetch can attach a new listener.
     */
    private ListenerRegistration listenerRegistration;
    /**
     * Holds the observers started by executeUpdate. It is replaced when a new conversation id is
     * updated, cleared when the same id is modified again, and set to null in detachView, after
     * which new observers are no longer tracked.
     */
    private CompositeDisposable updateConversationDisposable;
    /**
     * Id of the conversation scheduled by the last MODIFIED update. ADDED updates do not change
     * it. executeUpdate compares it only against non-empty ids, so the first MODIFIED update
     * always gets a new composite.
     */
    private String lastUpdatedConversationId = "";
    /**
     * updated_at of the first item when the listener was attached (0 for an empty page). It is
     * only read for logging in the ADDED branch.
     */
    private long lastMaxUpdatedAt;

    public ConversationListToolbarPresenterImpl(FirestoreInteractor firestoreInteractor, CarbonTelemetryListener telemetry) {
        this.firestoreInteractor = firestoreInteractor;
        this.telemetry = telemetry;
    }

    /**
     * Registers only while no registration is held, so repeated calls attach at most one listener.
     * removeListener() resets the field.
     */
    private synchronized void addConversationListener(long updatedAt) {
        Logger.d(TAG, "addConversationListener() called with: updatedAt = [" + updatedAt + "]");
        if (listenerRegistration == null) {
            final User currentUser = SessionManager.getCurrentUser();
            // Query ordered by updated_at descending, limited to documents whose member_uids
            // contains the user's uid and whose updated_at is strictly greater than updatedAt.
            // With updatedAt 0, every conversation of the user with a positive updated_at arrives
            // in the first snapshot as ADDED.
            listenerRegistration = firestoreInteractor.getConversationsCollectionRef()
                    .orderBy("updated_at", Query.Direction.DESCENDING)
                    .whereArrayContains("member_uids", currentUser.getUid())
                    .whereGreaterThan("updated_at", updatedAt)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                            Logger.d(TAG, "onEvent() called with: queryDocumentSnapshots = [" + queryDocumentSnapshots + "], e = [" + e + "]");
                            // On a listener error the event is only logged. listenerRegistration
                            // stays set, so addConversationListener will not register again until
                            // removeListener runs.
                            if (e != null) {
                                Logger.e(TAG, "onEvent: ", e);
                                return;
                            }
                            // FirestoreHelper receives the snapshot and reports DocumentChange
                            // values to the callback below.
                            FirestoreHelper.initDocumentChangeList(queryDocumentSnapshots, new FirestoreHelper.DocumentChangeListener() {
                                @Override
                                public void onDocumentChange(DocumentChange change) {
                                    QueryDocumentSnapshot snapshot = change.getDocument();
                                    switch (change.getType()) {
                                        case ADDED:
                                            Logger.d(TAG, "onEvent: onDocumentChange: added lastMaxUpdatedAt: " + lastMaxUpdatedAt);
                                            // A new document is shown at once: isAdded true skips
                                            // the 750 ms delay in executeUpdate.
                                            Conversation conversation = snapshot.toObject(Conversation.class);
                                            initUpdate(conversation, true);
                                            break;
                                        case MODIFIED:
                                            Logger.d(TAG, "onEvent: onDocumentChange: modified");
                                            // Modified documents take the debounced path in
                                            // executeUpdate.
                                            conversation = snapshot.toObject(Conversation.class);
                                            initUpdate(conversation, false);
                                            break;
                                        case REMOVED:
                                            Logger.d(TAG, "onEvent: onDocumentChange: removed");
                                            // Removal uses the document id, since no Conversation
                                            // object is built for removed documents.
                                            removeItemById(snapshot.getId());
                                            break;
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Drops the observer from tracking when no composite exists, which is the case before
     * attachView or after detachView.
     */
    private synchronized void addUpdateConversationDisposable(Disposable disposable) {
        if (updateConversationDisposable != null) {
            updateConversationDisposable.add(disposable);
        }
    }

    /**
     * Reuses the first existing conversation with these participants; only an empty or missing
     * list leads to createConversation. Returns a raw SingleSource so it can be used inside the
     * untyped flatMap chain.
     */
    private SingleSource getOrCreateConversation(String[] participantIds, final List<Conversation> conversations) throws Exception {
        if (ListUtils.isNotEmpty(conversations)) {
            return Single.just(conversations.get(0));
        } else {
            return firestoreInteractor.createConversation(participantIds);
        }
    }

    /**
     * CompositeDisposable.clear disposes the pending observers but keeps the composite usable, so
     * the next observer for the same id can still be added.
     */
    private synchronized void clearUpdateConversationDisposable() {
        if (updateConversationDisposable != null) {
            updateConversationDisposable.clear();
        }
    }

    /**
     * The previous composite is neither cleared nor disposed here, so updates already scheduled
     * for another conversation keep running. The new one is registered with addDisposable so the
     * base presenter can dispose it.
     */
    private synchronized void createNextUpdateCompositeDisposable() {
        updateConversationDisposable = new CompositeDisposable();
        addDisposable(updateConversationDisposable);
    }

    /**
     * Rejoins using the numeric id of the session user, unlike the listener query, which filters
     * on the string uid.
     */
    private SingleSource reJoinConversation(Conversation conversation) throws Exception {
        final long userId = SessionManager.getCurrentUser().getId();
        return firestoreInteractor.reJoinConversation(conversation, userId);
    }

    /**
     * Requests one page of getItemPerPage() items, bounded by maxUpdatedAt.
     */
    private Single<List<Conversation>> executeConversationTask(long maxUpdatedAt) {
        return firestoreInteractor.getConversationList(maxUpdatedAt, getItemPerPage());
    }

    /**
     * Re-reads a conversation after it was opened and marked read. It pushes an update only when
     * the unread count went down: for example, 3 before and 0 after calls initUpdate(conversation,
     * false). This observer goes into the presenter's general disposables, not the update
     * composite.
     */
    private synchronized void executeSingleConversationUpdate(final Conversation inputConversation) {
        Single<Conversation> conversation = firestoreInteractor.getConversation(inputConversation.getId());
        FrameSingleObserver<Conversation> o = new FrameSingleObserver<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                super.onSuccess(conversation);
                if (conversation.getUnreadCount() < inputConversation.getUnreadCount()) {
                    initUpdate(conversation, false);
                }
            }
        };
        conversation.subscribe(o);
        addDisposable(o);
    }

    /**
     * Debounces updates per conversation. For a MODIFIED change on the same id as the previous
     * one, the pending update is cleared and a new 750 ms timer starts. For example, two changes
     * to conversation A 300 ms apart give one handleItemUpdate, 750 ms after the second. A change
     * to a different id gets a fresh composite, so A's pending update still completes.
     */
    private synchronized void executeUpdate(final Conversation conversation, final boolean isAdded) {
        final String conversationId = conversation.getId();
        if (TextUtilsFrame.isNotEmpty(conversationId)) {
            if (isAdded) {
                createNextUpdateCompositeDisposable();
            } else {
                if (!conversationId.equals(lastUpdatedConversationId)) {
                    lastUpdatedConversationId = conversationId;
                    createNextUpdateCompositeDisposable();
                } else {
                    clearUpdateConversationDisposable();
                }
            }
            Completable completable;
            if (isAdded) {
                completable = Completable.complete();
            } else {
                // The delay runs on the Android main thread before prepareConversation is
                // subscribed.
                completable = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
            }

            Single single = completable.andThen(firestoreInteractor.prepareConversation(conversation));

            FrameSingleObserver<Conversation> o = new FrameSingleObserver<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    super.onSuccess(conversation);
                    view.handleItemUpdate(conversation);
                }
            };

            // The subscription starts before it is tracked, so it runs even when
            // addUpdateConversationDisposable drops it.
            single.subscribe(o);
            addUpdateConversationDisposable(o);
        }
    }

    /**
     * Completes the read update and then emits the same opener, so the chain keeps the timestamp
     * computed in prepareConversation.
     */
    private SingleSource markConversationRead(Conversation conversation, ConversationOpener opener) throws Exception {
        return firestoreInteractor.updateConversationRead(conversation).toSingleDefault(opener);
    }

    private void removeItemFromView(String itemId) {
        view.removeItemById(itemId);
    }

    /**
     * Conversations hidden for the current user id are removed from the list instead of being
     * prepared and updated.
     */
    private void initUpdate(Conversation conversation, boolean isAdded) {
        final long currentUserId = SessionManager.getCurrentUser().getId();
        if (conversation.isVisible(currentUserId)) {
            executeUpdate(conversation, isAdded);
        } else {
            removeItemById(conversation.getId());
        }
    }

    /**
     * Goes through view.runOnMainThread, so removal requested from listener or observer callbacks
     * reaches the view on the main thread.
     */
    private synchronized void removeItemById(String id) {
        view.runOnMainThread(() -> removeItemFromView(id));
    }

    /**
     * Detaches the Firestore listener and nulls the field, so a later fetchConversationList(…,
     * true) can attach a new one.
     */
    private void removeListener() {
        Logger.d(TAG, "removeListener() called");
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }

    @Override
    public void createConversation(String[] participantIds) {
        // Entry point without a meeting request; the overload below holds the actual chain.
        createConversation(participantIds, false);
    }

    @Override
    public void deleteConversation(Conversation conversation) {
        // On success, telemetry is recorded before the item is removed from the view. On failure
        // the item stays, and only notifyAdapter is called on the view.
        final Completable completable = firestoreInteractor.deleteConversation(conversation.getId());
        WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                telemetry.trackConversationDelete(conversation);
                view.removeItemById(conversation.getId());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.notifyAdapter();
            }
        };
        completable.subscribeWith(o);
        addDisposable(o);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener is removed before the base detach. The update composite is then dropped so
        // later clear or add calls do nothing until attachView creates a new one.
        removeListener();
        super.detachView(retainInstance);
        updateConversationDisposable = null;
    }

    @Override
    public void fetchConversationList(long maxUpdatedAt) {
        fetchConversationList(maxUpdatedAt, false);
    }

    /**
     * Guava EventBus handler: loads the conversation by id and hands it to the view as if it had
     * been clicked.
     */
    @Subscribe
    protected void handleOpenConversationForIdEvent(OpenConversationForIdEvent event) {
        Logger.d(TAG, "handle() called with: openConversationForIdEvent = [" + event + "]");
        Single<Conversation> conversation = firestoreInteractor.getConversation(event.getConversationId());
        WorkerDisposableSingleObserver o = new WorkerDisposableSingleObserver<Conversation>(view, true){
            @Override
            public void onSuccess(Conversation conversation) {
                super.onSuccess(conversation);
                view.onDialogClick(conversation);
            }
        };
        conversation.subscribe(o);
        addDisposable(o);
    }

    @Subscribe
    protected void handleOpenConversationForParticipantId(OpenConversationForParticipantIdEvent event) {
        Logger.d(TAG, "handleOpenConversationForParticipantId() called with: openConversationForParticipantIdEvent = [" + event + "]");
        // Reuses the create-or-rejoin flow for a single participant, passing the event's
        // meeting-request flag through.
        createConversation(new String[]{event.getParticipantId()}, event.isOpenMeetingRequest());
    }

    @Subscribe
    public void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent event) {
        // Stops live updates on request. The next fetch with addListener true attaches a fresh
        // listener.
        removeListener();
    }

    @Override
    public void prepareConversation(final Conversation conversation, boolean openMeetingRequest) {
        // Computes the opener timestamp for the current user as the later of the "added" and
        // "deleted" action times, with a missing value treated as absent. For example, deleted 500
        // and added 300 gives 500; added 800 gives 800; neither present gives 0. This runs on a
        // new thread and is observed on the main thread.
        final Single single = Single.create(new SingleOnSubscribe<ConversationOpener>() {
            @Override
            public void subscribe(SingleEmitter<ConversationOpener> emitter) throws Exception {
                long deletedAt = 0;
                long createdAt;
                final Long deletedAtLong = (Long) FirestoreHelper.getDesiredActionTakenAt(conversation, SessionManager.getCurrentUser().getId(), "deleted");
                if (deletedAtLong != null) {
                    deletedAt = deletedAtLong;
                }
                final Long createdAtLong = (Long) FirestoreHelper.getDesiredActionTakenAt(conversation, SessionManager.getCurrentUser().getId(), "added");
                if (createdAtLong != null && createdAtLong > deletedAt) {
                    createdAt = createdAtLong;
                } else {
                    createdAt = deletedAt;
                }
                emitter.onSuccess(new ConversationOpener(createdAt));
            }
        }).flatMap(opener -> markConversationRead(conversation, (ConversationOpener) opener)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver<ConversationOpener> o = new WorkerDisposableSingleObserver<ConversationOpener>(view, true) {
            @Override
            public void onSuccess(ConversationOpener opener) {
                super.onSuccess(opener);
                // The view opens the conversation first. The single re-fetch then refreshes the
                // list item once the read update has lowered its unread count.
                view.openConversation(conversation, openMeetingRequest, opener);
                executeSingleConversationUpdate(conversation);
            }
        };
        single.subscribe(o);
        addDisposable(o);
    }

    @Override
    public void updateChatUserOnlineStatus(boolean online) {
        firestoreInteractor.updateUserOnlineStatus(online);
    }

    /**
     * Looks up conversations with these participants, reuses the first one or creates a new one,
     * and rejoins it for the current user. Start telemetry is recorded only when the rejoined
     * conversation is not visible for the user id; the conversation is then prepared and opened.
     */
    private void createConversation(String[] participantIds, final boolean openMeetingRequest) {
        Logger.d(TAG, "createConversation() called with: participantIds = [" + Arrays.toString(participantIds) + "], openMeetingRequest = [" + openMeetingRequest + "]");
        Single single = firestoreInteractor.checkConversationExistsWithParticipants(participantIds)
                .flatMap(list -> getOrCreateConversation(participantIds, (List<Conversation>) list))
                .flatMap(conversation -> reJoinConversation((Conversation) conversation));
        WorkerDisposableSingleObserver<Conversation> o = new WorkerDisposableSingleObserver<Conversation>(view, true) {
            @Override
            public void onSuccess(Conversation conversation) {
                super.onSuccess(conversation);
                final long userId = SessionManager.getCurrentUser().getId();
                if (!conversation.isVisible(userId)) {
                    telemetry.trackConversationStart(conversation);
                }
                prepareConversation(conversation, openMeetingRequest);
            }
        };
        single.subscribe(o);
        addDisposable(o);
    }

    @Override
    public void attachView(ConversationListToolbarView view, CompositeDisposable disposable) {
        super.attachView(view, disposable);
        // The update composite is created after the base attach, so executeUpdate has a composite
        // to add to while the view is attached.
        createNextUpdateCompositeDisposable();
    }

    /**
     * Fills the view with one page. When addListener is true, the first item's updatedAt (0 for an
     * empty page) becomes the listener threshold. addConversationListener ignores the call while a
     * listener is held, so a second fetch changes lastMaxUpdatedAt but not the live query.
     */
    @Override
    public void fetchConversationList(final long maxUpdatedAt, final boolean addListener) {
        Logger.d(TAG, "fetchConversationList() called with: maxUpdatedAt = [" + maxUpdatedAt + "], addListener = [" + addListener + "]");
        Single<List<Conversation>> single = executeConversationTask(maxUpdatedAt);
        WorkerDisposableSingleObserver o = new WorkerDisposableSingleObserver<List<Conversation>>(view, true) {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                super.onSuccess(conversations);
                view.fillDialogList(conversations);
                if (addListener) {
                    long updatedAt = 0;
                    if (ListUtils.isNotEmpty(conversations)) {
                        updatedAt = conversations.get(0).getUpdatedAt();
                    }
                    lastMaxUpdatedAt = updatedAt;
                    addConversationListener(updatedAt);
                }
            }
        };
        single.subscribe(o);
        addDisposable(o);
    }
}
