/*
 * Loads one conversation for the detail screen and keeps it current. executeConversationDetail
 * fetches the conversation and hands it to the view. It then registers a Firestore snapshot
 * listener, pushes the mute flag read from Realm and resolves the member ids into Connection
 * objects for the participant list. Later snapshots schedule a debounced reload along the same
 * path without registering another listener, and adding participants reloads the same way before
 * recording telemetry. The Realm instance and the listener registration are shared state:
 * attachView opens Realm before any query, and detachView removes the listener and closes Realm.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.chatkit.ChatUser;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.realm.MutedConversation;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.util.Executors;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ConversationDetailPresenterImpl extends BaseToolbarFragmentPresenterImpl<ConversationDetailView>
        implements ConversationDetailPresenter {

    private final FirestoreInteractor firestoreInteractor;
    private final ConnectionInteractor connectionInteractor;
    private final UserInteractor userInteractor;
    private final CarbonTelemetryListener telemetry;
    /**
     * Default Realm instance opened in attachView and closed in detachView; updateMuteStatus and
     * fetchConversationIsMuted query it in between.
     */
    private Realm realm;
    /**
     * Registration of the conversation snapshot listener; non-null while one is active, which is
     * what stops addConversationListener from registering a second one.
     */
    private ListenerRegistration listenerRegistrationConversation;

    public ConversationDetailPresenterImpl(FirestoreInteractor firestoreInteractor, ConnectionInteractor connectionInteractor, UserInteractor userInteractor, CarbonTelemetryListener telemetry) {
        this.firestoreInteractor = firestoreInteractor;
        this.connectionInteractor = connectionInteractor;
        this.userInteractor = userInteractor;
        this.telemetry = telemetry;
    }

    @Override
    public void attachView(ConversationDetailView view, CompositeDisposable compositeDisposable) {
        // Opened before super.attachView so the instance is ready as soon as the view is attached.
        realm = Realm.getDefaultInstance();

        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener goes first so later snapshots no longer schedule reloads that would query
        // the Realm instance closed on the next step.
        removeListener();

        RealmInteractorImpl.closeRealmInstance(realm);

        super.detachView(retainInstance);
    }

    @Override
    public void executeConversationDetail(final String conversationId) {
        // Steps run in order: getConversation, then conversationDetailTask with the listener flag
        // set (setConversation, listener registration, mute flag), then the member lookup.
        final Single<ArrayList<Connection>> listSingle = firestoreInteractor.getConversation(conversationId)
                .flatMap(this::loadConversationWithListener);

        final WorkerDisposableSingleObserver<ArrayList<Connection>> observer = new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Connection> connections) {
                super.onSuccess(connections);

                view.fillParticipantList(connections);
            }
        };

        listSingle.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Keeps or drops the conversation's MutedConversation row, which fetchConversationIsMuted reads.
     */
    @Override
    public void updateMuteStatus(String conversationId, boolean isMute) {
        realm.executeTransaction(realmIn -> {
            final MutedConversation muted = realmIn.where(MutedConversation.class).equalTo("id", conversationId).findFirst();
            // Each branch acts only when the stored state differs, so muting an already muted
            // conversation or unmuting one with no row leaves Realm unchanged.
            if (isMute && muted == null) realmIn.copyToRealmOrUpdate(new MutedConversation(conversationId));
            else if (!isMute && muted != null) RealmObject.deleteFromRealm(muted);
        });
        // The view gets the requested state after the transaction returns, whether or not a row
        // actually changed.
        view.updateConversationMute(isMute);
    }

    @Override
    public void addParticipantsToConversation(final Conversation conversation, final String[] participantIdList) {
        Logger.debug(TAG, "addParticipantsToConversation() called with: conversationId = [" + conversation.getId() + "], participantIds = [" + Arrays.toString(participantIdList) + "]");
        // loadConversationAfterAdd rebuilds the detail without registering a listener and records
        // telemetry only after the participant list is resolved.
        final Single<ArrayList<Connection>> connectionListSingle = firestoreInteractor.addParticipantListToConversation(conversation.getId(), conversation.getMemberIds(), participantIdList)
                .flatMap(added -> loadConversationAfterAdd(participantIdList, added));

        final WorkerDisposableSingleObserver<ArrayList<Connection>> observer = new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Connection> connections) {
                super.onSuccess(connections);
                view.fillParticipantList(connections);
            }
        };

        connectionListSingle.subscribe(observer);
        addDisposable(observer);
    }

    private Single<ArrayList<Connection>> loadConversationWithListener(final Conversation conversation) throws Exception {
        return conversationDetailTask(conversation, true);
    }

    private Single<ArrayList<Connection>> loadConversationDetail(final Conversation conversation) throws Exception {
        return conversationDetailTask(conversation, false);
    }

    /**
     * Shared by the initial load, the snapshot reloads and the participant add; is2AddListener is
     * true only on the initial load, and addConversationListener still guards against a second
     * registration.
     */
    private Single<ArrayList<Connection>> conversationDetailTask(final Conversation conversation, boolean is2AddListener) {
        return Single.create(new SingleOnSubscribe<Conversation>() {
            @Override
            public void subscribe(SingleEmitter<Conversation> emitter) throws Exception {
                // Runs at subscription time, so the view receives the conversation before the mute
                // flag and participant list are fetched.
                view.setConversation(conversation);

                if (is2AddListener) addConversationListener(conversation.getId());

                emitter.onSuccess(conversation);
            }
        })
                .flatMap(loadedConversation -> fetchMuteAndParticipants(conversation, loadedConversation));
    }

    private SingleSource<ArrayList<Connection>> fetchMuteAndParticipants(final Conversation conversation, Conversation loadedConversation) throws Exception {
        // andThen subscribes to the participant lookup only after the mute flag has reached the
        // view, so the mute update always precedes fillParticipantList; an error in the mute query
        // ends the chain with no participant fetch.
        return fetchConversationIsMuted(conversation)
                .flatMapCompletable(isMute -> {
                    view.updateConversationMute(isMute);

                    return Completable.complete();
                })
                .andThen(fetchParticipantList(conversation));
    }

    private Single<ArrayList<Connection>> fetchParticipantList(Conversation conversation) {
        Logger.debug(TAG, "fetchParticipantList() called with: conversation = [" + conversation + "]");
        return Single.create(new SingleOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<String>> emitter) throws Exception {
                // Ids are collected in member order with duplicates kept; a conversation without
                // members yields an empty id list for ConnectionHelper.fetchUnknownUserList.
                final ArrayList<String> userIdList = new ArrayList<>();
                for (final ChatUser chatUser : conversation.getMembers()) {
                    userIdList.add(chatUser.getId());
                }

                emitter.onSuccess(userIdList);
            }
        })
                .flatMap(this::fetchUnknownUsers);
    }

    private Single<Boolean> fetchConversationIsMuted(final Conversation conversation) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // True exactly when Realm holds a MutedConversation with this id, the same row
                // updateMuteStatus inserts or deletes.
                final MutedConversation mutedConversation = realm.where(MutedConversation.class)
                        .equalTo("id", conversation.getId())
                        .findFirst();
                emitter.onSuccess(mutedConversation != null);
            }
        });
    }

    private SingleSource<ArrayList<Connection>> fetchUnknownUsers(final ArrayList<String> userIdList) throws Exception {
        return ConnectionHelper.fetchUnknownUserList(firestoreInteractor, userIdList);
    }

    /**
     * Registers at most one listener per presenter: later calls, even with a different id, do
     * nothing until removeListener clears the field. DIRECT_EXECUTOR runs onEvent on whichever
     * thread Firestore delivers the event on.
     */
    private synchronized void addConversationListener(final String conversationId) {
        if (listenerRegistrationConversation == null) {
            listenerRegistrationConversation = firestoreInteractor.getConversationDocumentRef(conversationId)
                    .addSnapshotListener(Executors.DIRECT_EXECUTOR, new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                            Logger.debug(TAG, "onEvent() called with: documentSnapshot = [" + documentSnapshot + "], e = [" + e + "]");
                            // Errors are only logged; no reload is scheduled and the view keeps
                            // its current data.
                            if (e != null) {
                                Logger.e(TAG, "onEvent: ", e);
                                return;
                            }

                            // Null snapshots, snapshots failing the exists() check, and snapshots that
                            // don't map to a Conversation are all ignored.
                            if (documentSnapshot != null && documentSnapshot.exists()) {
                                final Conversation conversation = documentSnapshot.toObject(Conversation.class);

                                if (conversation != null) {
                                    // Executes update task
                                    executeUpdate(conversation);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Debounces reloads: each call disposes the pending one and starts a new 750 ms timer, so
     * snapshots at 0 ms and 500 ms give one reload, started at 1250 ms with the later
     * conversation. A conversation with an empty id is skipped.
     */
    private synchronized void executeUpdate(final Conversation conversation) {
        if (TextUtilsFrame.isNotEmpty(conversation.getId())) {
            // Clear previous disposable
            clearUpdateItemDisposable();

            // Waits briefly before reloading the conversation
            final Single<ArrayList<Connection>> disposable = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(firestoreInteractor.prepareConversation(conversation))
                    .flatMap(this::loadConversationDetail);

            final FrameSingleObserver<ArrayList<Connection>> observer = new FrameSingleObserver<ArrayList<Connection>>() {
                @Override
                public void onSuccess(ArrayList<Connection> userList) {
                    super.onSuccess(userList);

                    view.fillParticipantList(userList);
                }
            };

            disposable.subscribe(observer);

            // Adds disposable
            addUpdateItemDisposable(observer);
        }
    }

    /**
     * Telemetry is recorded only when the detail reload succeeds, and it receives the requested
     * participant ids rather than the resolved connections.
     */
    private SingleSource<ArrayList<Connection>> loadConversationAfterAdd(final String[] session, final Conversation loadedConversation) throws Exception {
        return conversationDetailTask(loadedConversation, false)
                .flatMap(connectionList -> trackParticipantsAdded(loadedConversation, session, connectionList));
    }

    private SingleSource<ArrayList<Connection>> trackParticipantsAdded(final Conversation conversation, final String[] session, ArrayList<Connection> connectionList) throws Exception {
        telemetry.trackConversationUserAdd(conversation, session);

        return Single.just(connectionList);
    }

    /**
     * Nulling the field lets a later addConversationListener call register again.
     */
    private void removeListener() {
        Logger.debug(TAG, "removeListener() called");

        if (listenerRegistrationConversation != null) {
            listenerRegistrationConversation.remove();
            listenerRegistrationConversation = null;
        }
    }
}
