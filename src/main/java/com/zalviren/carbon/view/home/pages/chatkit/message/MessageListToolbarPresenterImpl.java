/*
 * Presenter for a chat message screen. It loads a page of messages from Firestore, optionally
 * after loading the conversation first, and can then attach live snapshot listeners on the
 * conversation document and the message collection. Those listeners feed inserts, updates and
 * removals to the view. It also sends text and image messages, deletes messages, proposes and
 * answers meetings, and uploads picked or captured media. Shared state includes the two listener
 * registrations, lastMaxCreatedAt, lastUpdatedMessageId and the current update batch. attachView
 * must run before any modification arrives, a fetch with addListener true starts live updates, and
 * detachView or the remove event stops them.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.chatkit.MessageStateHolder;
import com.zalviren.carbon.model.chatkit.MessageStateListener;
import com.zalviren.carbon.model.chatkit.entity.Image;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.FirestoreHelper;
import com.zalviren.carbon.provider.manager.firebase.storage.FirebaseStorageInteractor;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.utils.FileStackUtil;
import com.zalviren.carbon.view.home.pages.chatkit.message.base.BaseMessageListToolbarPresenterImpl;
import com.filestack.StorageOptions;
import com.filestack.transforms.ImageTransformTask;
import com.filestack.transforms.tasks.CompressTask;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.renvotro.renvotroCamera.internal.RenvotroCamera;
import com.renvotro.renvotroCamera.internal.ui.model.Media;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.PermissionHelper;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.RenvotroHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.imagepicker.PickerBuilder;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Uses inherited members such as view, TAG, addDisposable and getItemPerPage, which the methods
 * below rely on throughout.
 */
public class MessageListToolbarPresenterImpl extends BaseMessageListToolbarPresenterImpl<MessageListToolbarView>
        implements MessageListToolbarPresenter {

    /**
     * Set once in the constructor. The Firestore interactor serves conversation and message reads,
     * writes and listeners, the storage interactor serves chat uploads, and the meeting interactor
     * sends meeting responses.
     */
    private final FirestoreInteractor firestoreInteractor;
    private final FirebaseStorageInteractor firebaseStorageInteractor;
    private final MeetingInteractor meetingInteractor;

    /**
     * Current batch of pending message updates. It is replaced on every attach and on every
     * modification of a different message. Each new batch is also added to the presenter's
     * disposables.
     */
    private CompositeDisposable updateMessageDisposable;

    /**
     * Null while no listener is attached. The add methods register only when the field is null, so
     * repeated fetches with addListener do not stack listeners, and removeListener resets both
     * fields so a later fetch can attach again.
     */
    private ListenerRegistration listenerRegistrationMessageList;
    private ListenerRegistration listenerRegistrationConversation;

    /**
     * Set just before the message listener attaches. ADDED changes whose createdAt is not above
     * this value are skipped by the listener.
     */
    private long lastMaxCreatedAt;
    /**
     * Id of the message whose modification batch is current. executeUpdate drops empty ids, so the
     * first modification never matches the initial value and always opens a new batch.
     */
    private String lastUpdatedMessageId = "";

    // called on success/error creating a message
    private MessageStateHolder messageStateHolder = new MessageStateHolder(new MessageStateListener() {
        @Override
        public void onMessageCreated(Message message) {
            updateOrAddMessage(message);
        }

        @Override
        public void onMessageError(Message message) {
            // A failed send takes the message back out of the list by its id.
            view.onMessageRemove(message.getId());
        }
    });

    public MessageListToolbarPresenterImpl(FirestoreInteractor firestoreInteractor,
                                           FirebaseStorageInteractor firebaseStorageInteractor,
                                           MeetingInteractor meetingInteractor) {
        this.firestoreInteractor = firestoreInteractor;
        this.firebaseStorageInteractor = firebaseStorageInteractor;
        this.meetingInteractor = meetingInteractor;
    }

    /*** Listeners ***/

    /**
     * Add conversation listener for updating
     */
    private synchronized void addConversationListener(String conversationId) {
        // Registers only once. Afterwards the listener pushes each snapshot of the conversation
        // document to the view, so fields such as the member ids stay current for later sends and
        // meeting proposals.
        if (listenerRegistrationConversation == null) {
            listenerRegistrationConversation = firestoreInteractor.getConversationDocumentRef(conversationId)
                    .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                        @Override
                        public void onEvent(@Nullable DocumentSnapshot documentSnapshot,
                                            @Nullable FirebaseFirestoreException e) {
                            Logger.debug(TAG, "onEvent() called with: documentSnapshot = [" + documentSnapshot + "], e = [" + e + "]");
                            // On error the event is only logged, and the registration stays in
                            // place.
                            if (e != null) {
                                Logger.e(TAG, "onEvent: ", e);
                                return;
                            }

                            // A null or absent document is ignored, so the view keeps the last
                            // conversation it was given.
                            if (documentSnapshot != null && documentSnapshot.exists()) {
                                view.setConversation(documentSnapshot.toObject(Conversation.class));
                            }
                        }
                    });
        }
    }

    /**
     * Add message listener for updating
     * Update must start at this point
     */
    private synchronized void addMessageListener(String conversationId, long lastUpdateAt) {
        Logger.debug(TAG, "addMessageListener() called with: conversationId = [" + conversationId + "], lastUpdateAt = [" + lastUpdateAt + "]");
        // The query returns messages updated after lastUpdateAt, latest update first. Both the
        // range filter and the ordering use updated_at, which Firestore requires when a range
        // filter is combined with orderBy.
        if (listenerRegistrationMessageList == null) {
            listenerRegistrationMessageList = firestoreInteractor
                    .getMessagesCollectionRef(conversationId)
                    .orderBy("updated_at", Query.Direction.DESCENDING)
                    .whereGreaterThan("updated_at", lastUpdateAt)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots,
                                            @Nullable FirebaseFirestoreException e) {
                            Logger.debug(TAG, "onEvent() called with: queryDocumentSnapshots = [" + queryDocumentSnapshots + "], e = [" + e + "]");

                            if (e != null) {
                                Logger.e(TAG, "onEvent: ", e);
                                return;
                            }

                            // Changes in the snapshot are dispatched through the helper to the
                            // callback below, which switches on the change type.
                            FirestoreHelper.initDocumentChangeList(queryDocumentSnapshots, new FirestoreHelper.DocumentChangeListener() {
                                @Override
                                public void onDocumentChange(DocumentChange change) {
                                    QueryDocumentSnapshot queryDocumentSnapshot = change.getDocument();
                                    switch (change.getType()) {
                                        case ADDED:
                                            Logger.debug(TAG, "onEvent: onDocumentChange: added");
                                            Message addedMessage = queryDocumentSnapshot.toObject(Message.class);
                                            // Firestore reports documents already matching the
                                            // query as ADDED in the first snapshot. This
                                            // comparison skips those created no later than
                                            // lastMaxCreatedAt. For example, with lastMaxCreatedAt
                                            // 1000, createdAt 1000 is skipped and 1001 is
                                            // inserted.
                                            if (addedMessage.getCreatedAtLong() > lastMaxCreatedAt) {
                                                initUpdate(conversationId, addedMessage, true);
                                            }
                                            break;
                                        case MODIFIED:
                                            Logger.debug(TAG, "onEvent: onDocumentChange: modified");
                                            // Modifications always go to initUpdate with isAdded
                                            // false, which leads to the per-message 750 ms
                                            // debounce in executeUpdate.
                                            Message message = queryDocumentSnapshot.toObject(Message.class);
                                            initUpdate(conversationId, message, false);
                                            break;
                                        case REMOVED:
                                            Logger.debug(TAG, "onEvent: onDocumentChange: removed");
                                            // Only the document id is needed for removal;
                                            // onMessageRemove posts it to the main thread.
                                            onMessageRemove(queryDocumentSnapshot.getId());
                                            break;
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Handle RemoveChangeListenerEvent by removing the Firestore listeners
     *
     * @param event RemoveChangeListenerEvent
     */
    @Subscribe
    public void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent event) {
        // Guava's @Subscribe makes this an event bus handler for whatever bus the presenter is
        // registered on. Detaching both listeners lets a later fetch with addListener attach new
        // ones.
        removeListener();
    }

    /*** PickerBuilder listeners ***/

    private final PickerBuilder.OnImageReceivedListener onImageReceivedListener = this::handleReceivedImage;

    private final PickerBuilder.OnPermissionRefusedListener onPermissionRefusedListener = new PickerBuilder.OnPermissionRefusedListener() {
        @Override
        public void onPermissionRefused() {
            Logger.debug(TAG, "onPermissionRefused() called");
            PermissionHelper.onPermissionRefused(view.getBaseActivity());
        }
    };


    /*** Lifecycle methods ***/

    @CallSuper
    @Override
    public void attachView(MessageListToolbarView view, CompositeDisposable disposable) {
        // Calling super first means the presenter's disposables exist before the first update
        // batch is created and registered with them.
        super.attachView(view, disposable);

        // Ensures updateMessageDisposable is non-null before any modification update arrives.
        createNextUpdateCompositeDisposable();
    }

    @CallSuper
    @Override
    public void detachView(boolean retainInstance) {
        // Listeners are removed before super detaches the view, since their callbacks call into
        // the view.
        removeListener();
        super.detachView(retainInstance);
    }

    /*** Public methods ***/

    @Override
    public void fetchMessageList(String conversationId, long maxCreatedAt, long minCreatedAt) {
        // With addListener false, the conversation is not reloaded and no listeners are attached;
        // only the message page is fetched.
        fetchMessageList(conversationId, maxCreatedAt, minCreatedAt, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for RenvotroCamera.REQUEST_CODE carrying a Media extra is
        // handled; any other result is ignored without feedback.
        if (resultCode == Activity.RESULT_OK && requestCode == RenvotroCamera.REQUEST_CODE && data != null &&
                data.getSerializableExtra(RenvotroCamera.MEDIA_EXTRA) instanceof Media) {

            Media media = (Media) data.getSerializableExtra(RenvotroCamera.MEDIA_EXTRA);
            if (media != null) {
                String mediaPath = media.getPath();
                int mediaType = media.getType();

                Logger.debug(TAG, "onActivityResult: media path: " + mediaPath + " type: " + mediaType);
                // The captured media's path and type go to the Firebase upload, together with the
                // conversation id currently shown in the view.
                uploadFileToFirebaseStorage(mediaPath, mediaType, view.getConversationId());
            } else {
                view.showSnackbarError(R.string.please_try_again);
            }
        }
    }

    @Override
    public void chooseFromLibrary() {
        Logger.debug(TAG, "chooseFromLibrary() called");
        // Both picker entry points share startPickerBuilder and differ only in the select type
        // passed: 0 here, 1 in takePhoto.
        startPickerBuilder(0);
    }

    @Override
    public void takePhoto() {
        Logger.debug(TAG, "takePhoto() called");
        startPickerBuilder(1);
    }

    @Override
    public void launchCamera() {
        // check for internet connection
        if (isConnectionErrorShown()) {
            return;
        }

        // launch the camera to capture
        RenvotroHelper.Builder builder = new RenvotroHelper.Builder();
        builder.setPortrait(true);
        builder.setRequestCode(101);
        builder.setAppendDateToFileName(true);
        builder.launch(view.getBaseActivity());
    }

    /**
     * Show the no connection error when offline
     *
     * @return true if no internet and show snackbar error with connection message
     */
    private boolean isConnectionErrorShown() {
        if (!NetworkUtil.isConnected()) {
            view.showSnackbarError(R.string.error_no_connection);
            return true;
        }
        return false;
    }

    @Override
    public void updateTypingStatus(String conversationId, boolean typing) {
        Logger.debug(TAG, "updateTypingStatus() called with: conversationId = [" + conversationId + "], isTyping = [" + typing + "]");
    }

    @Override
    public void sendTextMessage(String conversationId, String message) {
        // Member ids come from the conversation already set on the view. When none is loaded,
        // checkConversation backs out of the screen and nothing is sent.
        final Conversation conversation = view.getConversation();

        // conversation not loaded => return
        if (!checkConversation(conversation)) {
            return;
        }
        Single<Message> single = firestoreInteractor.createTextMessage(conversationId, conversation.getMemberIds(),
                getMyself().getId(), message, messageStateHolder);

        // Unlike sendImageMessage, which keeps the observer's default onStart, the text send
        // overrides it.
        WorkerDisposableSingleObserver<Message> observer = new WorkerDisposableSingleObserver<Message>(view, true) {
            @Override
            protected void onStart() {
                // skip the default onStart behaviour
            }
        };

        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void deleteMessages(String conversationId, List<Message> deletionList) {
        Logger.debug(TAG, "deleteMessages() called with: conversationId = [" + conversationId + "], deletionList = [" + deletionList + "]");

        // check NotEmpty
        if (!ListUtils.isNotEmpty(deletionList)) {
            return;
        }

        // The deletion runs on the io scheduler and completes on the main thread, where onComplete
        // tells the view to drop the deleted messages.
        Completable completable = firestoreInteractor.deleteMessageList(conversationId, deletionList)
                .subscribeOn(Schedulers.io()) // exec background
                .observeOn(AndroidSchedulers.mainThread()); // call on UI

        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                view.onMessageListRemove();
            }
        };

        completable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void proposeMeeting(final Conversation conversation) {
        Logger.debug(TAG, "requestMeeting() called with: conversation = [" + conversation + "]");

        // check for conversation
        if (!checkConversation(conversation)) {
            return;
        }

        // Picks the first member id that is not the current user. With members [7, 3] and current
        // user 7, the meeting is proposed to 3. If every member is the current user or the list is
        // empty, an error is shown.
        long memberId, myUserId = getMyself().getId();

        // for every item in list
        for (long itemId : conversation.getMemberIds()) {
            // found that is not myself => propose a meeting
            if (itemId != myUserId) {
                memberId = itemId;
                proposeMeeting(conversation, memberId);
                return;
            }
        }
        // not found any members in conversation => show error
        view.showSnackbarError(R.string.please_try_again);
    }

    /**
     * Checks the conversation and membership again before opening the request-meeting fragment for
     * that member and conversation id.
     */
    private void proposeMeeting(Conversation conversation, long memberId) {
        // check null
        if (!checkConversation(conversation)) {
            return;
        }

        // if conversation has this member
        if (conversation.getMemberIds().contains(memberId)) {
            view.addRequestMeetingFragment(memberId, conversation.getId());
        } else {
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    @Override
    public void respondMeeting(String conversationId, Message message, boolean isAccepted) {
        // A response is sent only when the message carries a meeting that is not yet stored in the
        // local Realm; a stored meeting shows an error instead.
        final Meeting meeting = message.getMeeting();

        // not has Meeting => return
        if (meeting == null) {
            view.showSnackbarError(R.string.please_try_again);
            return;
        }

        // try-with-resources closes the Realm instance before the network call starts; the copied
        // meeting is only checked for null.
        try (Realm realm = Realm.getDefaultInstance()) {
            final Meeting dbMeeting = RealmInteractorImpl.getAndCopyFromRealmById(realm, Meeting.class, meeting.getId());
            // meeting already stored => show error
            if (dbMeeting != null) {
                view.showSnackbarError(R.string.please_try_again);
                return;
            }
        }

        // concatWith starts the 800 ms main-thread timer only after the response completes. If the
        // response fails, the timer is skipped and the error reaches the observer.
        Completable completable = meetingInteractor.respondMeeting(meeting.getId(), isAccepted)
                // delay for processing
                .concatWith(Completable.timer(800L, TimeUnit.MILLISECONDS,
                        // call on UI
                        AndroidSchedulers.mainThread()));
        final WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);

        completable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * @param croppedImagePath the full path to the media file
     */
    private void uploadFileToFirebaseStorage(String croppedImagePath, int mediaType, String conversationId) {
        // Being offline, or having no loaded conversation, stops the upload before any media
        // processing.
        if (isConnectionErrorShown()) {
            return;
        }
        Conversation conversation = view.getConversation();
        if (!checkConversation(conversation)) {
            return;
        }

        // mediaType 1 maps to upload type 5 and any other value maps to 2. For example, a picked
        // image arriving as 0 is uploaded as type 2.
        int type = mediaType == 1 ? 5 : 2;

        // Media processing must complete before the upload starts. The upload is addressed to the
        // conversation's member uids.
        Single single = RenvotroHelper.processMedia(view.getBaseActivity(), croppedImagePath, mediaType)
                .andThen(firebaseStorageInteractor.uploadToChat(croppedImagePath, type, conversationId,
                        conversation.getMemberUids()));

        final WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<String>(view, true) {
            @Override
            public void onSuccess(String url) {
                super.onSuccess(url);

                // Only mediaType 0 becomes an image message; other media types are uploaded but
                // nothing is sent from here.
                if (mediaType == 0) {
                    Image image = new Image();
                    image.setUrl(url);
                    sendImageMessage(conversationId, image);
                }
            }
        };

        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * @param uri the image to upload
     */
    private void uploadFileToFileStack(Uri uri, int mediaType) {
        Logger.debug(TAG, "uploadFileToFileStack() called with: imageUri = [" + uri + "], mediaType = [" + mediaType + "]");
        // The FileStack client is built with an API key read from a string resource.
        final FileStackUtil fileStackUtil = new FileStackUtil(ResourceHelper.getString(R.string.filestack_api_key));

        String croppedImagePath = uri.getPath();

        // A path that is null or empty is logged and reported to the user before any upload work
        // begins.
        if (!TextUtilsFrame.isNotEmpty(croppedImagePath)) {
            Logger.e(TAG, "uploadFileToFileStack: ", new NullPointerException("croppedImagePath is null"));
            view.showSnackbarError(R.string.please_try_again);
            return;
        }

        // The stored file is named from the uri and labelled image/jpeg, whatever the source file
        // is.
        StorageOptions.Builder builder = new StorageOptions.Builder();
        builder.filename(fileStackUtil.extractFileNameFromUri(uri));
        builder.mimeType("image/jpeg");
        final StorageOptions options = builder.build();

        // Processing and upload subscribe on a new thread. The returned link is then transformed
        // by a resize followed by compression. The URL is built from the transformed link's handle
        // and delivered on the main thread.
        Single single = RenvotroHelper.processMedia(view.getBaseActivity(), croppedImagePath, mediaType)
                .andThen(fileStackUtil.uploadFile(croppedImagePath, options))
                .subscribeOn(Schedulers.newThread())
                .flatMap(link -> {
                    List<ImageTransformTask> imageTransformTaskList = new ArrayList<>(2);
                    imageTransformTaskList.add(fileStackUtil.getStandardResizeTask());
                    imageTransformTaskList.add(new CompressTask());

                    // Passing a zero-length array lets toArray allocate one of the right size for
                    // the two tasks.
                    return fileStackUtil.transformFileLink(link, imageTransformTaskList.toArray(new ImageTransformTask[0]));
                })
                .map(link -> fileStackUtil.buildUrlFromHandle(link.getHandle()))
                .observeOn(AndroidSchedulers.mainThread());

        final WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<String>(view, true) {
            @Override
            public void onSuccess(String photoUrl) {
                super.onSuccess(photoUrl);
                Logger.debug(TAG, "onSuccess: photoUrl: " + photoUrl);

                if (mediaType == 0) {
                    Image image = new Image();
                    image.setUrl(photoUrl);
                    // Reads the conversation id from the view when the upload succeeds, not when
                    // it started.
                    sendImageMessage(view.getConversationId(), image);
                }
            }
        };

        single.subscribe(observer);
        addDisposable(observer);
    }

    /*** Private methods ***/

    private void startPickerBuilder(int selectPhotoType) {
        Logger.debug(TAG, "startPickerBuilder() called with: type = [" + selectPhotoType + "]");

        // check for internet connection
        if (isConnectionErrorShown()) {
            return;
        }

        // The picker starts from the hosting activity with the given select type. A received image
        // reaches handleReceivedImage, and a refused permission reaches the helper.
        PickerBuilder pickerBuilder = new PickerBuilder(view.getBaseActivity(), selectPhotoType);
        pickerBuilder.setImageReceivedListener(onImageReceivedListener); // treat picker result
        pickerBuilder.setToolbarColor(R.color.white);
        pickerBuilder.setPermissionRefusedListener(onPermissionRefusedListener);
        pickerBuilder.start();
    }

    private void handleReceivedImage(Uri imageUri) {
        Logger.debug(TAG, "onImageReceived() called with: imageUri = [" + imageUri + "]");

        // Always uploads as mediaType 0, so a picked image is sent as an image message once the
        // upload succeeds.
        uploadFileToFirebaseStorage(imageUri.getPath(), 0, view.getConversationId());
    }

    private void removeListener() {
        Logger.debug(TAG, "removeListener() called");

        // Each registration is removed and set to null, so the add methods, which register only
        // when the field is null, can attach new listeners later.
        if (listenerRegistrationMessageList != null) {
            listenerRegistrationMessageList.remove();
            listenerRegistrationMessageList = null;
        }

        if (listenerRegistrationConversation != null) {
            listenerRegistrationConversation.remove();
            listenerRegistrationConversation = null;
        }
    }

    /**
     * A null conversation backs out of the screen via onBackPressed and returns false; every
     * caller stops on false.
     */
    private boolean checkConversation(Conversation conversation) {
        // conversation not loaded => return
        if (conversation == null) {
            view.onBackPressed();
            return false;
        }
        return true;
    }

    /**
     * Sets the fetched conversation on the view, then starts the live conversation listener, then
     * completes at once. As the flatMapCompletable step, it runs only after the first load
     * succeeded.
     */
    private CompletableSource applyConversationAndListen(String conversationId,
                                                         Conversation conversation) throws Exception {

        view.setConversation(conversation);
        addConversationListener(conversationId);

        return Completable.complete();
    }

    /**
     * With addListener true, the conversation is fetched first, and a failure both closes the
     * screen and propagates as an error, so the message page is never requested. With false, it
     * completes at once and leaves the view's conversation untouched.
     */
    private Completable initConversation(final String conversationId, final boolean addListener) {
        Completable completable;
        if (addListener) {
            completable = firestoreInteractor.getConversation(conversationId)
                    .flatMapCompletable(conversation -> applyConversationAndListen(conversationId, conversation))
                    // error occurs
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.onBackPressed();
                        }
                    });
        } else {
            completable = Completable.complete();
        }
        return completable;
    }

    private void sendImageMessage(String conversationId, Image image) {
        final Conversation conversation = view.getConversation();

        // conversation not loaded => return
        if (!checkConversation(conversation)) {
            return;
        }

        // Uses the same holder as text messages, so creation and failure are reported to the list
        // in the same way.
        Single<Message> single = firestoreInteractor.createImageMessage(conversationId, conversation.getMemberIds(),
                getMyself().getId(), image, messageStateHolder);

        WorkerDisposableSingleObserver<Message> observer = new WorkerDisposableSingleObserver<>(view, true);

        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Replaces the batch reference without clearing or disposing the previous batch. Its pending
     * update still lands: if message A is modified at 0 ms and B at 100 ms, A still updates at
     * about 750 ms.
     */
    private synchronized void createNextUpdateCompositeDisposable() {
        updateMessageDisposable = new CompositeDisposable();
        addDisposable(updateMessageDisposable);
    }

    /**
     * When isNotDeleted returns false for the current user's id, the message is removed from the
     * view instead of being prepared and shown.
     */
    private void initUpdate(String conversationId, Message message, boolean isAdded) {
        if (message.isNotDeleted(getMyself().getId())) {
            executeUpdate(conversationId, message, isAdded);
        } else {
            onMessageRemove(message.getId());
        }
    }

    private User getMyself() {
        return SessionManager.getCurrentUser();
    }

    private void removeMessageFromView(String messageId) {
        view.onMessageRemove(messageId);
    }

    /**
     * Tries an in-place update first and inserts only when onMessageUpdate returns false. Being
     * synchronized, two deliveries of the same message cannot interleave this check and the
     * insert.
     */
    private synchronized void updateOrAddMessage(Message message) {
        if (!view.onMessageUpdate(message)) {
            view.onMessageInsert(message);
        }
    }

    /**
     * The null guard covers calls made before attachView created the first batch; in that case the
     * observer is not tracked.
     */
    private synchronized void addUpdateMessageDisposable(Disposable disposable) {
        if (updateMessageDisposable != null) {
            updateMessageDisposable.add(disposable);
        }
    }

    /**
     * clear disposes the pending update but keeps the batch usable, so executeUpdate can add the
     * re-issued update to it right after.
     */
    private synchronized void clearUpdateMessageDisposable() {
        if (updateMessageDisposable != null) {
            updateMessageDisposable.clear();
        }
    }

    /**
     * Applies one message change coming from the snapshot listener. Insertions run at once, outside
     * the update batch. A modification waits 750 ms. If the same message is modified again while
     * that wait is pending, the earlier pending update is cancelled. For example, edits to message
     * X at 0 ms and 300 ms: the second call finds X in lastUpdatedMessageId and clears the batch,
     * so only the second update lands, at about 1050 ms.
     */
    private synchronized void executeUpdate(String conversationId, Message message, boolean isInsertion) {
        Logger.debug(TAG, "executeUpdate() called with: conversationId = [" + conversationId + "], message = [" + message + "], isInsertion = [" + isInsertion + "]");

        // called when message updated
        String messageId = message.getId();
        // Without an id, the message can neither be debounced nor matched in the view, so it is
        // dropped.
        if (!TextUtilsFrame.isNotEmpty(messageId)) {
            return;
        }

        if (!isInsertion) {
            if (!messageId.equals(lastUpdatedMessageId)) { // is different
                lastUpdatedMessageId = messageId;
                createNextUpdateCompositeDisposable();
            } else {
                // same message updated again => cancel its pending update to avoid duplicates in the list
                clearUpdateMessageDisposable();
            }
        }

        // Insertions are prepared immediately. Modifications first wait 750 ms on the main thread,
        // and the prepare Single is subscribed only after that delay, so a cleared timer never
        // subscribes it.
        Single single = (isInsertion ? Completable.complete() :
                Completable.timer(750L, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread())) // call on UI
                .andThen(firestoreInteractor.prepareMessage(conversationId, message, true, isInsertion));

        // The prepared message goes through updateOrAddMessage, so a modified message the view
        // does not hold yet is inserted.
        FrameSingleObserver observer = new FrameSingleObserver<Message>() {
            @Override
            public void onSuccess(Message message) {
                super.onSuccess(message);
                updateOrAddMessage(message);
            }
        };

        single.subscribe(observer);
        // Modifications are tracked in the current batch so that a later modification of the same
        // message can cancel them before the 750 ms timer fires.
        if (isInsertion) {
            addDisposable(observer);
        } else {
            addUpdateMessageDisposable(observer);
        }
    }

    /**
     * Posts the removal through view.runOnMainThread, so the list change runs on the UI thread
     * wherever the call came from.
     */
    private synchronized void onMessageRemove(final String messageId) {
        view.runOnMainThread(() -> removeMessageFromView(messageId));
    }

    /**
     * Fetch new batch/page of message listed from minCreatedAt to maxCreatedAt
     *
     * @param conversationId Conversation.id
     * @param maxCreatedAt   the starting point (the greatest value)
     * @param minCreatedAt   the ending point (the smallest value)
     * @param addListener    true if update will go on after fetching messages
     */
    @Override
    public void fetchMessageList(String conversationId, long maxCreatedAt, long minCreatedAt, boolean addListener) {
        Logger.debug(TAG, "fetchMessageList() called with: conversationId = [" + conversationId + "], maxCreatedAt = [" + maxCreatedAt + "], minCreatedAt = [" + minCreatedAt + "], addListener = [" + addListener + "]");

        // need conversationId
        if (!TextUtilsFrame.isNotEmpty(conversationId)) {
            view.onBackPressed();
            return;
        }

        // When requested, the conversation step must finish before the page query runs. The query
        // is bounded by maxCreatedAt, minCreatedAt and the base page size.
        Single<List<Message>> listSingle = initConversation(conversationId, addListener)
                .andThen(firestoreInteractor.getMessageList(conversationId, maxCreatedAt, minCreatedAt, getItemPerPage()));

        WorkerDisposableSingleObserver<List<Message>> observer = new WorkerDisposableSingleObserver<List<Message>>(view, true) {
            @Override
            public void onSuccess(List<Message> messageList) {
                super.onSuccess(messageList);

                view.addToEnd(messageList);

                if (addListener) {
                    // The listener starts from the first item's updated_at, or from minCreatedAt
                    // when the page is empty. For example, a first item updated at 5000 makes the
                    // listener watch updated_at > 5000 and skip ADDED changes created at or before
                    // 5000.
                    long lastUpdateAt = minCreatedAt;
                    // get last updatedAt
                    if (ListUtils.isNotEmpty(messageList)) {
                        lastUpdateAt = messageList.get(0).getUpdatedAt();
                    }

                    // Assigned before the listener is added, so the first ADDED events are already
                    // compared against this page's value.
                    lastMaxCreatedAt = lastUpdateAt;
                    addMessageListener(conversationId, lastUpdateAt);
                }
            }
        };

        listSingle.subscribe(observer);
        addDisposable(observer);
    }
}
