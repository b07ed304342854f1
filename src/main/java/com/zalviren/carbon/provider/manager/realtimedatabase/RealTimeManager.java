/*
 * Keeps the app's local Realm store in step with a Firebase Realtime Database change feed and
 * announces each change on the app event bus. A caller asks addItemChangeListenersCompletable to
 * watch a reference. After an optional random delay it reads the user's last seen timestamp from
 * Realm or from the database. It then attaches child listeners to the "set/all" and
 * "set/single_item" children, and these deliver only entries newer than that timestamp. Each
 * delivered snapshot is parsed into a RealTime object and queued on a QueueManager picked by
 * entity class; the queued work runs the caller's getters, updates or deletes local rows, posts
 * update events and stores the new timestamp. Every attached listener is kept in one static map,
 * so it can be removed by reference, by event id or all at once, and queue managers exist only
 * after an instance is built with isListener true.
 */
package com.zalviren.carbon.provider.manager.realtimedatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.Poll;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Question;
import com.zalviren.carbon.model.entity.QuestionAndAnswer;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.PostLike;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.entity.realtime.SessionJoin;
import com.zalviren.carbon.model.entity.realtime.SessionRating;
import com.zalviren.carbon.model.entity.realtime.UpdateHolder;
import com.zalviren.carbon.model.entity.realtime.UserBoard;
import com.zalviren.carbon.model.event.ClearSessionEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateComponentEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.model.event.UpdateLiveStreamEvent;
import com.zalviren.carbon.model.event.UpdateMeetingEvent;
import com.zalviren.carbon.model.event.UpdatePollEvent;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
import com.zalviren.carbon.model.event.UpdateQuestionEvent;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.queue.QueueManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractorImpl;
import com.zalviren.carbon.provider.widget.CarbonChildEventListener;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.network.error.exception.NoContentException;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmModel;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RealTimeManager {

    protected static final String TAG = RealTimeManager.class.getSimpleName();

    /**
     * SecureRandom supplies the jitter drawn in getRandomTimerCompletable; one shared instance
     * serves every caller.
     */
    protected static final Random random = new SecureRandom();
    /**
     * Base delay for getRandomTimerCompletable; it is passed to Completable.timer with
     * TimeUnit.MILLISECONDS, so it means 300 ms.
     */
    protected static final int MIN_RANDOM_SEC_BOUND = 300;
    /**
     * Exclusive upper bound of the extra delay when isHigh is false: 0 to 99 ms are added, giving
     * 300 to 399 ms in total.
     */
    protected static final int MAX_RANDOM_SEC_BOUND_LOW = 100;
    /**
     * Exclusive upper bound of the extra delay when isHigh is true: 0 to 299 ms are added, giving
     * 300 to 599 ms in total.
     */
    protected static final int MAX_RANDOM_SEC_BOUND_HIGH = 300;
    /**
     * Used by getUserBoard as the timeout, in seconds, for the single-value read of the board
     * timestamp; once it passes, the read falls back to 0.
     */
    protected static final int RETRY_DELAY = 3;
    /**
     * Every child listener attached by this class, keyed by the plain child reference it was
     * registered under, so it can be detached later. It is only touched from static synchronized
     * methods, which all lock RealTimeManager.class.
     */
    private static final HashMap<DatabaseReference, CarbonChildEventListener> realTimeListenerHashMap = new HashMap<>();

    /**
     * Bus captured once when the class loads; listener instances register and unregister
     * themselves through it.
     */
    private static final EventBusManager EVENT_BUS_MANAGER = BasePresenterImpl.getEventBusManager();

    /**
     * One QueueManager per routing group, keyed by the representative class that getQueueManager
     * maps to. The map stays empty until initQueueManager runs, and it is filled or replaced under
     * the class lock.
     */
    private static final HashMap<Class<?>, QueueManager> QUEUE_MANAGER_MAP = new HashMap<>();
    /**
     * Root reference named by the realtime_database_ref string resource; getDatabaseReference
     * hands it out.
     */
    private final DatabaseReference databaseRef;

    /**
     * A plain instance only resolves the root reference: it builds no queue managers and does not
     * receive bus events.
     */
    public RealTimeManager() {
        this(false);
    }

    public RealTimeManager(boolean isListener) {
        databaseRef = FirebaseDatabase.getInstance()
                .getReference(ResourceHelper.getString(R.string.realtime_database_ref));
        if (isListener) {
            // Each call replaces all six managers, so building a second listener instance swaps in
            // new QueueManager objects for every group.
            initQueueManager();
            EVENT_BUS_MANAGER.register(this);
        }
    }

    /**
     * Records a listener for later removal. A second put for an equal reference replaces the
     * stored listener, and this method does not detach the earlier one from Firebase.
     */
    public static synchronized void addChildEventReference(DatabaseReference databaseReference, CarbonChildEventListener childEventListener) {
        RealTimeManager.realTimeListenerHashMap.put(databaseReference, childEventListener);
    }

    /**
     * Shorthand that parses snapshots as plain RealTime and turns component events on; it forwards
     * to the nine-argument overload with isComponentUpdate true.
     */
    public static synchronized <T extends RealmModel>
    Completable addItemChangeListenersCompletable(DatabaseReference databaseReference,
                                                  Class<T> inputClass,
                                                  OnAsyncGetter<RealTime, Completable> realTimeGetter,
                                                  OnAsyncGetter<RealTime, Completable> itemGetter,
                                                  User user1,
                                                  boolean notFireEventAtFirst) {
        return addItemChangeListenersCompletable(databaseReference,
                inputClass,
                RealTime.class, realTimeGetter, itemGetter, user1, true, notFireEventAtFirst);
    }

    /**
     * Hands a running subscription to the QueueManager chosen for its classes. When no manager
     * exists the subscription is only logged; it is not disposed and keeps running.
     */
    private static synchronized void addUpdateDisposable(Disposable disposable, Class<?> inputClass, Class<?> realTimeClass) {
        QueueManager queueManager = getQueueManager(inputClass, realTimeClass);
        if (queueManager != null) {
            queueManager.addUpdateDisposable(disposable);
        } else {
            Logger.e(TAG, "addUpdateDisposable: queueManager is null", new NullPointerException());
        }
    }

    /**
     * Wraps one change into an UpdateHolder and returns the Completable that the routed
     * QueueManager gives back for it; onChildAll and onChildSingle subscribe to that returned
     * value. Without a manager the holder is never built: the result completes at once, and
     * neither singleCompletable nor allCompletable is handed anywhere.
     */
    private static synchronized Completable addUpdateQueue(Class<?> inputClass,
                                                           Class<?> realTimeClass,
                                                           RealTime realTimeObject,
                                                           int position,
                                                           Completable singleCompletable,
                                                           Completable allCompletable) {
        QueueManager queueManager = getQueueManager(inputClass, realTimeClass);
        if (queueManager != null) {
            return queueManager.addUpdateQueue(
                    new UpdateHolder(inputClass, realTimeObject, position, singleCompletable, allCompletable));
        } else {
            Logger.e(TAG, "addUpdateQueue: queueManager is null", new NullPointerException());
        }
        return Completable.complete();
    }

    /**
     * Lazy wrapper over getObjectSync: parsing runs on subscription, and a snapshot that yields no
     * object becomes a NullPointerException error, which isAcceptableError counts as acceptable.
     */
    public static <T> Single<T> getObject(final DataSnapshot dataSnapshot, final Class<T> dataSnapshotType) {
        return Single.create(emitter -> {
            T object = getObjectSync(dataSnapshot, dataSnapshotType);
            if (object != null) {
                emitter.onSuccess(object);
            } else {
                emitter.onError(new NullPointerException("object is null"));
            }
        });
    }

    @Nullable
    public static <T> T getObjectSync(final DataSnapshot dataSnapshot, final Class<T> dataSnapshotType) {
        // Parses the string form of the raw snapshot value with the app's Gson instance. A null
        // value, an empty string, or any exception while reading or parsing (logged as a
        // breadcrumb) gives null, so callers never see the exception.
        try {
            Gson gson = CarbonApp.getInstance().getAppComponent().gson();
            Object objectFuture = dataSnapshot.getValue();
            if (objectFuture != null) {
                String snapshotAsString = objectFuture.toString();
                if (TextUtilsFrame.isNotEmpty(snapshotAsString)) {
                    return gson.fromJson(snapshotAsString, dataSnapshotType);
                }
            }
        } catch (Exception e) {
            BreadcrumbHelper.logException(TAG, "getObjectSync: ", e);
        }
        return null;
    }

    /**
     * Routes a change to one of six queues. The checks run top to bottom, so a SessionJoin or
     * SessionRating always goes to the Session queue whatever its inputClass. Example: inputClass
     * Meeting with realTimeClass RealTime lands in the User queue, while inputClass Item matches
     * no branch and falls to the Event queue. Returns null while the map is unfilled.
     */
    @Nullable
    private static QueueManager getQueueManager(Class<?> inputClass, Class<?> realTimeClass) {
        synchronized (RealTimeManager.class) {
            if (realTimeClass == SessionJoin.class || realTimeClass == SessionRating.class || inputClass == Session.class) {
                return QUEUE_MANAGER_MAP.get(Session.class);
            } else if (realTimeClass == PostLike.class || inputClass == Post.class) {
                return QUEUE_MANAGER_MAP.get(Post.class);
            } else if (inputClass == Connection.class || inputClass == Attendee.class || inputClass == Meeting.class || inputClass == Account.class || inputClass == User.class) {
                return QUEUE_MANAGER_MAP.get(User.class);
            } else if (inputClass == Question.class || inputClass == QuestionAndAnswer.class) {
                return QUEUE_MANAGER_MAP.get(Question.class);
            } else if (inputClass == Poll.class) {
                return QUEUE_MANAGER_MAP.get(Poll.class);
            } else {
                return QUEUE_MANAGER_MAP.get(Event.class);
            }
        }
    }

    /**
     * Long-jitter form: completes after 300 to 599 ms on the computation scheduler.
     */
    public static synchronized Completable getRandomTimerCompletable() {
        return getRandomTimerCompletable(true);
    }

    /**
     * Reads board/<userId> once from the database and maps it to a timestamp. A missing value
     * becomes 0. A cancelled read, a value that cannot convert to Long, or no answer within
     * RETRY_DELAY seconds is logged and also becomes 0, so the result never errors, and a
     * subscription built from it starts at last_updated_at 1.
     */
    private static synchronized Single<Long> getUserBoard(DatabaseReference databaseReference, long userId) {
        String userIdAsString = String.valueOf(userId);
        DatabaseReference userBoardDatabase = databaseReference.child("board").child(userIdAsString);

        // The Firebase callback is bridged into a Single, which accepts only one terminal signal,
        // either the snapshot or the converted error.
        return Single.<DataSnapshot>create(emitter -> userBoardDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Exception exception = databaseError.toException();
                Logger.e(TAG, "onCancelled: ", exception);
                emitter.onError(new RuntimeException(exception.getMessage()));
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                emitter.onSuccess(dataSnapshot);
            }
        }))
                .timeout(RETRY_DELAY, TimeUnit.SECONDS)
                .flatMap(dataSnapshot -> {
                    Long lastUpdatedAt = getValueSync(dataSnapshot, Long.class);
                    long timestamp = lastUpdatedAt != null ? lastUpdatedAt : 0L;
                    return Single.just(timestamp);
                })
                .onErrorResumeNext(throwable -> {
                    Logger.e(TAG, "getUserBoard apply: ", throwable);
                    return Single.just(0L);
                });
    }

    /**
     * Uses the timestamp cached in Realm under the board path string, and asks the database only
     * when no cached row exists. The cache key is the full string form of the board reference, the
     * same key setUserBoardToLocal writes, so a value stored after one update is found on the next
     * subscription.
     */
    public static synchronized Single<Long> getUserBoardFromLocal(DatabaseReference databaseReference, long userId) {
        return Single.<UserBoard>create(emitter -> {
            String userIdAsString = String.valueOf(userId);
            String userBoardPath = databaseReference.child("board").child(userIdAsString).toString();

            // try-with-resources closes this Realm instance at the end of the block, so the found
            // row goes through copyObjectProperties before it is emitted.
            try (Realm realm = Realm.getDefaultInstance()) {
                UserBoard userBoardDb = realm.where(UserBoard.class)
                        .equalTo("id", userBoardPath)
                        .findFirst();
                UserBoard userBoard = RealmInteractorImpl.copyObjectProperties(realm, userBoardDb);
                // -1 stands for no cached row; it steers the flatMap below to the database read.
                emitter.onSuccess(userBoard != null ? userBoard : new UserBoard(userBoardPath, -1L));
            }
        })
                .flatMap(userBoard -> {
                    long lastUpdatedAt = userBoard.getTimestamp();
                    // Any cached value of 0 or more is used as is. Example: a cached 1500 skips
                    // the network, and the listeners then start at 1501.
                    if (lastUpdatedAt > -1) {
                        return Single.just(lastUpdatedAt);
                    } else {
                        return getUserBoard(databaseReference, userId);
                    }
                });
    }

    /**
     * Same contract as getObject but using Firebase's own typed conversion; a null value becomes a
     * NullPointerException error.
     */
    public static <T> Single<T> getValue(final DataSnapshot dataSnapshot, final Class<T> dataSnapshotType) {
        return Single.create(emitter -> {
            T object = getValueSync(dataSnapshot, dataSnapshotType);
            if (object != null) {
                emitter.onSuccess(object);
            } else {
                emitter.onError(new NullPointerException("value is null"));
            }
        });
    }

    @Nullable
    public static <T> T getValueSync(final DataSnapshot dataSnapshot, final Class<T> dataSnapshotType) {
        return dataSnapshot.getValue(dataSnapshotType);
    }

    /**
     * Fills QUEUE_MANAGER_MAP with the six group keys that getQueueManager returns from.
     */
    private synchronized void initQueueManager() {
        // The class lock is taken because the map is shared with static methods that synchronize
        // on RealTimeManager.class, and the instance monitor alone would not exclude them.
        synchronized (RealTimeManager.class) {
            QUEUE_MANAGER_MAP.put(Session.class, new QueueManager(true, true));
            QUEUE_MANAGER_MAP.put(Post.class, new QueueManager(true, true));
            QUEUE_MANAGER_MAP.put(User.class, new QueueManager(true, true));
            QUEUE_MANAGER_MAP.put(Event.class, new QueueManager(true, true));
            QUEUE_MANAGER_MAP.put(Question.class, new QueueManager(true, true));
            QUEUE_MANAGER_MAP.put(Poll.class, new QueueManager(true, true));
        }
    }

    /**
     * True only for NoContentException and NullPointerException. The latter is what getObject and
     * getValue emit when a snapshot yields nothing, so empty snapshots count as acceptable. Every
     * call is logged at debug level.
     */
    public static synchronized boolean isAcceptableError(Throwable throwable) {
        Logger.d(TAG, "isAcceptableError() called with: throwable = [" + throwable + "]");
        return throwable instanceof NoContentException ||
                throwable instanceof NullPointerException;
    }

    /**
     * Classes listed here subscribe with no startup delay. Every other class first waits a random
     * 300 to 599 ms in addItemChangeListenersCompletable, which staggers the first reads of those
     * feeds.
     */
    private static <T> boolean isPrioritized(Class<T> inputClass) {
        return inputClass == Session.class ||
                inputClass == Post.class ||
                inputClass == Announcement.class ||
                inputClass == Event.class ||
                inputClass == Component.class ||
                inputClass == Connection.class ||
                inputClass == Question.class ||
                inputClass == QuestionAndAnswer.class ||
                inputClass == Poll.class;
    }

    /**
     * Completes at once without using its argument; updateAll and updateSingle chain it before the
     * getter, so it adds no work.
     */
    private static Completable logRealtimeObject(final RealTime realTime) {
        return Completable.complete();
    }

    /**
     * Handles one snapshot from a set/all listener. The snapshot is parsed into realTimeClass,
     * realTimeGetter runs, then the timestamp is saved locally and a component event may be
     * posted. This chain is queued on the routed QueueManager with position 4 and no single-item
     * step. A parse failure reaches onError and is only logged.
     */
    private static synchronized <T extends RealmModel, RealTimeT extends RealTime>
    void onChildAll(@NonNull DataSnapshot dataSnapshot, String previousChildName,
                    Class<T> inputClass, Class<RealTimeT> realTimeClass,
                    OnAsyncGetter<RealTimeT, Completable> realTimeGetter,
                    OnAsyncGetter<RealTimeT, Completable> itemGetter,
                    User user, boolean isComponentUpdate, boolean[] notFireEventAtFirst, long lastUpdatedAt) {
        Completable completable = getObject(dataSnapshot, realTimeClass)
                .flatMapCompletable(realTimeObject -> {
                    synchronized (RealTimeManager.class) {
                        // if first response and notFireEventAtFirst then consider first response handled
                        boolean internalNotFireEventAtFirst = notFireEventAtFirst[0];
                        if (internalNotFireEventAtFirst) {
                            notFireEventAtFirst[0] = false;
                        }

                        // The event flag uses the value read before clearing, so only the first
                        // object this listener delivers stays silent. With notFireEventAtFirst
                        // true, the first child passes false to sendSuccessfulResultLocal, and
                        // every later child passes isComponentUpdate.
                        Completable updateCompletable = updateAll(realTimeObject, realTimeGetter)
                                .andThen(sendSuccessfulResultLocal(isComponentUpdate && !internalNotFireEventAtFirst, realTimeObject,
                                        dataSnapshot, user));
                        // The observer below subscribes to the queue's Completable, not to
                        // updateCompletable itself, so the QueueManager decides when the update
                        // runs.
                        return addUpdateQueue(inputClass, realTimeClass, realTimeObject, 4, null, updateCompletable);
                    }
                })
                .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation());
        // Completion needs no action; errors from parsing, the getters or the queue are logged
        // together with both classes.
        DisposableCompletableObserver disposableCompletableObserver = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onChildChanged all onError: inputClass: " + String.valueOf(inputClass) + " realTimeClass: " + String.valueOf(realTimeClass), e);
            }
        };
        // The subscription starts right away on the computation scheduler, and the observer is
        // then passed through addUpdateDisposable to the routed QueueManager.
        completable.subscribe(disposableCompletableObserver);

        addUpdateDisposable(disposableCompletableObserver, inputClass, realTimeClass);
    }

    /**
     * Handles one snapshot from a set/single_item listener. It builds two chains: a single-item
     * chain that refreshes or deletes one local row through updateSingle, and a list chain like
     * onChildAll's. Both chains end by saving the timestamp. They are queued together with
     * position 3, and the list chain is null when no realTimeGetter was given.
     */
    private static synchronized <T extends RealmModel, RealTimeT extends RealTime>
    void onChildSingle(@NonNull DataSnapshot dataSnapshot, String previousChildName,
                       Class<T> inputClass, Class<RealTimeT> realTimeClass,
                       OnAsyncGetter<RealTimeT, Completable> realTimeGetter,
                       OnAsyncGetter<RealTimeT, Completable> itemGetter,
                       User user, boolean isComponentUpdate, boolean[] notFireEventAtFirst, long lastUpdatedAt) {
        Completable completable = getObject(dataSnapshot, realTimeClass)
                .flatMapCompletable(realTimeObject -> {
                    synchronized (RealTimeManager.class) {
                        // if first response and notFireEventAtFirst then consider first response handled
                        boolean internalNotFireEventAtFirst = notFireEventAtFirst[0];
                        if (internalNotFireEventAtFirst) {
                            notFireEventAtFirst[0] = false;
                        }

                        Completable singleCompletable = updateSingle(realTimeObject, inputClass, itemGetter)
                                .andThen(sendSuccessfulResultLocal(isComponentUpdate && !internalNotFireEventAtFirst, realTimeObject,
                                        dataSnapshot, user));

                        // Both chains read the same captured flag, so whichever of them the queue
                        // runs gets the same component-event decision for this object.
                        Completable updateCompletable = realTimeGetter != null ? updateAll(realTimeObject, realTimeGetter)
                                .andThen(sendSuccessfulResultLocal(isComponentUpdate && !internalNotFireEventAtFirst, realTimeObject,
                                        dataSnapshot, user)) : null;
                        return addUpdateQueue(inputClass, realTimeClass, realTimeObject, 3, singleCompletable, updateCompletable);
                    }
                })
                .subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation());
        DisposableCompletableObserver disposableCompletableObserver = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onChildChanged single onError: inputClass: " + String.valueOf(inputClass) + " realTimeClass: " + String.valueOf(realTimeClass), e);
            }
        };
        completable.subscribe(disposableCompletableObserver);

        addUpdateDisposable(disposableCompletableObserver, inputClass, realTimeClass);
    }

    /**
     * Builds the Completable that attaches the change listeners; nothing is attached until it is
     * subscribed. On subscription it schedules a set/all listener when realTimeGetter is given and
     * a set/single_item listener when itemGetter is given, then completes without waiting for
     * either one. With both getters null it attaches nothing and still completes.
     */
    private static synchronized <T extends RealmModel, RealTimeT extends RealTime>
    Completable prepareSubscription(final DatabaseReference changeItemReference,
                                    final Class<T> inputClass, final Class<RealTimeT> realTimeClass,
                                    OnAsyncGetter<RealTimeT, Completable> realTimeGetter,
                                    OnAsyncGetter<RealTimeT, Completable> itemGetter,
                                    final User user,
                                    final boolean isComponentUpdate,
                                    final boolean notFireEventAtFirst,
                                    final long lastUpdatedAt) {
        return Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        String TAG = RealTimeManager.TAG;
                        Logger.d(TAG, "prepareSubscription: getUserBoard: lastMillis: " + lastUpdatedAt + " inputClass: " + String.valueOf(inputClass));

                        // A single-thread pool runs the registrations in submission order, so the
                        // all listener, when present, is attached before the single_item one.
                        ExecutorService executorService = Executors.newFixedThreadPool(1);

                        // List of all items
                        if (realTimeGetter != null) {
                            // Snapshots from this child sit three levels below the watched
                            // reference (root/set/all/<key>); sendSuccessfulResultLocal relies on
                            // that depth to find the board path.
                            DatabaseReference allRef = changeItemReference.child("all");

                            CarbonChildEventListener childEventListener = new CarbonChildEventListener(RealTimeManager.TAG) {
                                // Each listener owns its own one-element flag array, so
                                // first-response suppression is tracked per listener and persists
                                // across callbacks; onChildAll clears it under the class lock.
                                private final boolean[] internalNotFireEventAtFirst = {notFireEventAtFirst};


                                // Added and changed children take the same path into onChildAll;
                                // the flag passed on is always this listener's own array.
                                private void addAllChild(DataSnapshot dataSnapshot, String previousChildName,
                                                         Class inputClass, Class realTimeClass, OnAsyncGetter realTimeGetter,
                                                         OnAsyncGetter itemGetter, User user, boolean isComponentUpdate, long lastUpdatedAt) {
                                    onChildAll(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter,
                                            itemGetter, user, isComponentUpdate, internalNotFireEventAtFirst, lastUpdatedAt);
                                }

                                private void changeAllChild(DataSnapshot dataSnapshot, String previousChildName,
                                                            Class inputClass, Class realTimeClass, OnAsyncGetter realTimeGetter,
                                                            OnAsyncGetter itemGetter, User user, boolean isComponentUpdate, long lastUpdatedAt) {
                                    onChildAll(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter,
                                            itemGetter, user, isComponentUpdate, internalNotFireEventAtFirst, lastUpdatedAt);
                                }

                                @Override
                                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                                    // The super call runs first, and the parsing and queueing work
                                    // is then given to executeRunnable rather than run inline in
                                    // the callback.
                                    super.onChildAdded(dataSnapshot, previousChildName);

                                    executeRunnable(() -> addAllChild(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter, itemGetter, user, isComponentUpdate, lastUpdatedAt));
                                }

                                @Override
                                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                                    super.onChildChanged(dataSnapshot, previousChildName);

                                    executeRunnable(() -> changeAllChild(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter, itemGetter, user, isComponentUpdate, lastUpdatedAt));
                                }
                            };
                            // The map entry is written before the listener is attached. The map
                            // key is the plain allRef, while the listener itself goes on the
                            // ordered query.
                            executorService.submit(() -> {
                                try {
                                    addChildEventReference(allRef, childEventListener);
                                    // Children are ordered by last_updated_at and start at
                                    // lastUpdatedAt + 1, so only entries newer than the saved
                                    // board time arrive. Example: with a saved 1000, an entry
                                    // stamped 1000 is skipped and one stamped 1001 is delivered.
                                    allRef.orderByChild("last_updated_at").startAt(lastUpdatedAt + 1).addChildEventListener(childEventListener);
                                } catch (Exception e) {
                                    Logger.e(RealTimeManager.TAG, "prepareSubscription subscribe: executor submit all", e);
                                }
                            });
                        }

                        // single item changes
                        if (itemGetter != null) {
                            // Snapshots from set/single_item go through onChildSingle, so besides
                            // the list update they can refresh or delete a single local row.
                            DatabaseReference itemRef = changeItemReference.child("single_item");

                            CarbonChildEventListener childEventListener = new CarbonChildEventListener(RealTimeManager.TAG) {
                                // Separate flag from the all listener, so each of the two
                                // listeners keeps its own first object silent.
                                private final boolean[] internalNotFireEventAtFirst = {notFireEventAtFirst};

                                private void addAllChild(DataSnapshot dataSnapshot, String previousChildName,
                                                         Class inputClass, Class realTimeClass, OnAsyncGetter realTimeGetter,
                                                         OnAsyncGetter itemGetter, User user, boolean isComponentUpdate, long lastUpdatedAt) {
                                    onChildSingle(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter,
                                            itemGetter, user, isComponentUpdate, internalNotFireEventAtFirst, lastUpdatedAt);
                                }

                                private void changeAllChild(DataSnapshot dataSnapshot, String previousChildName,
                                                            Class inputClass, Class realTimeClass, OnAsyncGetter realTimeGetter,
                                                            OnAsyncGetter itemGetter, User user, boolean isComponentUpdate, long lastUpdatedAt) {
                                    onChildSingle(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter,
                                            itemGetter, user, isComponentUpdate, internalNotFireEventAtFirst, lastUpdatedAt);
                                }

                                @Override
                                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                                    super.onChildAdded(dataSnapshot, previousChildName);

                                    executeRunnable(() -> addAllChild(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter, itemGetter, user, isComponentUpdate, lastUpdatedAt));
                                }

                                @Override
                                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildName) {
                                    super.onChildChanged(dataSnapshot, previousChildName);

                                    executeRunnable(() -> changeAllChild(dataSnapshot, previousChildName,
                                            inputClass, realTimeClass, realTimeGetter, itemGetter, user, isComponentUpdate, lastUpdatedAt));
                                }
                            };
                            executorService.submit(() -> {
                                try {
                                    addChildEventReference(itemRef, childEventListener);
                                    // Same window as the all listener: only entries stamped after
                                    // lastUpdatedAt are delivered.
                                    itemRef.orderByChild("last_updated_at").startAt(lastUpdatedAt + 1).addChildEventListener(childEventListener);
                                } catch (Exception e) {
                                    Logger.e(RealTimeManager.TAG, "prepareSubscription subscribe: executor submit all", e);
                                }
                            });
                        }
                        // shutdown still lets the already submitted registrations run but accepts
                        // no new tasks, so the pool thread ends once they finish.
                        executorService.shutdown();
                        // Completion means the registrations were scheduled, not that the
                        // listeners are attached; work chained after this Completable may run
                        // before them.
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread());
    }

    /**
     * Only event_dependent/<id> references are dropped. Matching is by whole path segment, so id 1
     * does not match event_dependent/12.
     */
    public static synchronized void removeChildEventDependentReferences(long eventId) {
        // The loop walks a copy of the key set, because each removal deletes from the map being
        // iterated.
        String pathToFind = "event_dependent/" + eventId;

        // iterate over event dependent references and check if it contains eventId

        for (DatabaseReference key : new HashSet<>(RealTimeManager.realTimeListenerHashMap.keySet())) {
            String path = key.toString();
            if (path.contains(pathToFind + "/") || path.endsWith(pathToFind)) {
                // Each match goes through the exact-reference removal, so a listener whose detach
                // throws stays in the map.
                removeChildEventReference(key);
            }
        }
    }

    /**
     * Exact removal: detaches only the listener stored for this very reference.
     */
    public static synchronized void removeChildEventReference(DatabaseReference databaseReference) {
        removeChildEventReference(databaseReference, false);
    }

    /**
     * Detaches every registered listener, iterating over a copy of the keys because each call
     * removes its entry. An entry whose detach throws is logged and stays in the map.
     */
    public static synchronized void removeChildEventReferences() {
        for (DatabaseReference key : new HashSet<>(RealTimeManager.realTimeListenerHashMap.keySet())) {
            removeChildEventReference(key);
        }
    }

    /**
     * Database counterpart of sendSuccessfulResultLocal: it writes the object's last_updated_at to
     * board/<userId> in the database instead of Realm, then applies the same component-event rule.
     * A null object skips both steps and just completes.
     */
    private static synchronized Completable sendSuccessfulResult(boolean isComponentUpdate, final RealTime realTimeObject,
                                                                 DataSnapshot dataSnapshot,
                                                                 final User user) {
        return Completable.create(emitter -> {
            if (realTimeObject != null) {
                String userIdAsString = String.valueOf(user.getId());
                long lastUpdatedAt = realTimeObject.getLastUpdatedAt();
                // Three getParent calls climb from root/set/<list>/<child> back to the watched
                // reference that holds the board child.
                DatabaseReference dataReference = dataSnapshot.getRef().getParent().getParent().getParent();
                setAndPushValue(dataReference.child("board").child(userIdAsString), lastUpdatedAt);

                boolean isComponent;
                long componentId;
                if (isComponentUpdate && (dataReference.getKey() != null) &&
                        ((componentId = (isComponent = dataReference.getKey().equals("component"))
                                ? realTimeObject.getId() : realTimeObject.getComponentId()) > 0) && (isComponent || realTimeObject.isNotifyUser())) {
                    try (final Realm realm = Realm.getDefaultInstance()) {
                        Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);
                        if (component != null) {
                            BasePresenterImpl.getEventBusManager().post(new UpdateComponentEvent(component, isComponent && realTimeObject.getType() == 2, realTimeObject.isNotifyUser()));
                        }
                    }
                }
            }
            emitter.onComplete();
        });
    }

    /**
     * Stores the object's last_updated_at in Realm as the user's board timestamp for the watched
     * reference, then may post an UpdateComponentEvent. When the object is non-null, user must be
     * non-null too, since its id is read.
     */
    private static synchronized Completable sendSuccessfulResultLocal(boolean isComponentUpdate, final RealTime realTimeObject,
                                                                     DataSnapshot dataSnapshot,
                                                                     final User user) {
        return Completable.create(emitter -> {
            if (realTimeObject != null) {
                long lastUpdatedAt = realTimeObject.getLastUpdatedAt();
                // From root/set/all/<child> or root/set/single_item/<child>, three getParent calls
                // reach root. That is the same reference whose board path getUserBoardFromLocal
                // reads, so the next subscription starts after this timestamp.
                DatabaseReference dataReference = dataSnapshot.getRef().getParent().getParent().getParent();
                setUserBoardToLocal(dataReference, lastUpdatedAt, user.getId());

                boolean isComponent;
                long componentId;
                // A component event needs isComponentUpdate, a positive id, and either a watched
                // reference keyed "component" or the notifyUser flag. Under "component" the id is
                // the object's own id; elsewhere it is its componentId. Example: key "session",
                // componentId 7 and notifyUser true post for component 7, while componentId 0
                // posts nothing.
                if (isComponentUpdate && (dataReference.getKey() != null) &&
                        ((componentId = (isComponent = dataReference.getKey().equals("component"))
                                ? realTimeObject.getId() : realTimeObject.getComponentId()) > 0) && (isComponent || realTimeObject.isNotifyUser())) {
                    try (final Realm realm = Realm.getDefaultInstance()) {
                        Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);
                        if (component != null) {
                            // The second argument is true only for a type 2 object under the
                            // component reference, the type that updateSingle handles by deleting.
                            // No event is posted when no Component with that id is stored locally.
                            BasePresenterImpl.getEventBusManager().post(new UpdateComponentEvent(component, isComponent && realTimeObject.getType() == 2, realTimeObject.isNotifyUser()));
                        }
                    }
                }
            }
            emitter.onComplete();
        });
    }

    /**
     * Writes without waiting for the server. Exceptions that setValue throws at once are logged
     * and swallowed; the outcome of the write itself is not observed here.
     */
    private static synchronized void setAndPushValue(DatabaseReference databaseReference, Object value) {
        try {
            databaseReference.setValue(value);
        } catch (Exception e) {
            BreadcrumbHelper.logException(TAG, "setAndPushValue: ", e);
        }
    }

    /**
     * Upserts a UserBoard keyed by the full board path string, so each pair of watched reference
     * and user keeps one row, and each call overwrites it. Runs synchronously on the caller's
     * thread.
     */
    public static synchronized void setUserBoardToLocal(DatabaseReference databaseReference, long lastUpdatedAt, long userId) {
        String userIdAsString = String.valueOf(userId);
        String userBoardPath = databaseReference.child("board").child(userIdAsString).toString();

        // save to realm
        UserBoard userBoard = new UserBoard(userBoardPath, lastUpdatedAt);
        RealmInteractorImpl.copyToRealmOrUpdateSync(userBoard);
    }

    /**
     * Runs the caller's list getter for this object after the no-op log step. A null object
     * completes without calling the getter; a non-null object needs a non-null realTimeGetter.
     */
    private static synchronized <RealTimeT extends RealTime>
    Completable updateAll(final RealTimeT realTimeObject,
                          OnAsyncGetter<RealTimeT, Completable> realTimeGetter) {
        if (realTimeObject != null) {
            return logRealtimeObject(realTimeObject)
                    .andThen(realTimeGetter.onGet(realTimeObject));
        }
        return Completable.complete();
    }

    /**
     * Applies one single_item change to the local store. Type 2 removes the row; any other type
     * runs itemGetter and then posts an update event built from the freshly stored row. A null
     * object completes at once.
     */
    private static synchronized <T extends RealmModel, RealTimeT extends RealTime>
    Completable updateSingle(final RealTimeT realTimeObject,
                             Class<T> inputClass,
                             OnAsyncGetter<RealTimeT, Completable> itemGetter) {
        if (realTimeObject != null) {
            if (realTimeObject.getType() == 2) {
                // The class test is wrapped in a Single so the Realm work below runs on
                // subscription on the computation scheduler, with results observed on the Android
                // main thread.
                return Single.fromCallable(() -> inputClass == Component.class)
                        .flatMapCompletable(isComponentDeletionEvent -> {
                            EventBusManager eventBusManager = BasePresenterImpl.getEventBusManager();
                            try (final Realm realm = Realm.getDefaultInstance()) {
                                // The row is read before it is deleted, so the event below can
                                // carry its last stored state.
                                T objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, inputClass, realTimeObject.getId());

                                // component deleted
                                if (isComponentDeletionEvent) {
                                    // Component removal goes through
                                    // removeComponentWithItsMembersGlobal instead of the per-type
                                    // delete and the events below.
                                    return EventInteractorImpl.removeComponentWithItsMembersGlobal(realTimeObject.getId());
                                }

                                return Completable.create(emitter -> {
                                    // This body runs when the returned Completable is subscribed,
                                    // after the try block above has already closed its Realm
                                    // instance, so it uses only objFromDb as read and
                                    // deleteFromRealmById.
                                    RealmInteractorImpl.deleteFromRealmById(inputClass, realTimeObject.getId());

                                    if (inputClass == Post.class) {
                                        // When no row was stored, a stub built from the id still
                                        // carries the removal to listeners; the second argument is
                                        // true on this path, while the session update path passes
                                        // false.
                                        eventBusManager.post(new UpdatePostItemEvent(objFromDb != null ? (Post) objFromDb :
                                                new Post(realTimeObject.getId()), true));
                                    }
                                    // list item
                                    else if (inputClass == Item.class) {
                                        eventBusManager.post(new UpdateListItemEvent(objFromDb != null ? (Item) objFromDb :
                                                new Item(realTimeObject.getId()), true));
                                    } else if (inputClass == Session.class) {
                                        Session session = objFromDb != null ? (Session) objFromDb : new Session(realTimeObject.getId());
                                        // The session's reminder is deleted by id before the event
                                        // is posted.
                                        ReminderHelper.deleteReminder(session.getId(), null, null);
                                        eventBusManager.post(new UpdateSessionEvent(session, true));
                                    } else if (inputClass == Announcement.class) {
                                        eventBusManager.post(new UpdateAnnouncementEvent(objFromDb != null ? (Announcement) objFromDb :
                                                new Announcement(realTimeObject.getId()), true));
                                    } else if (inputClass == Attendee.class) {
                                        eventBusManager.post(new UpdateAttendeeEvent(objFromDb != null ? (Attendee) objFromDb :
                                                new Attendee(realTimeObject.getId()), true));
                                    } else if (inputClass == Meeting.class) {
                                        eventBusManager.post(new UpdateMeetingEvent(objFromDb != null ? (Meeting) objFromDb :
                                                new Meeting(realTimeObject.getId()), true));
                                    } else if (inputClass == Connection.class) {
                                        // A connection is announced only when a local row existed,
                                        // and it is sent with pending and friend both cleared.
                                        if (objFromDb != null) {
                                            Connection connection = (Connection) objFromDb;
                                            connection.setPending(false);
                                            connection.setFriend(false);
                                            eventBusManager.post(new UpdateConnectionEvent(connection, true));
                                        }
                                    } else if (inputClass == LiveStream.class) {
                                        eventBusManager.post(new UpdateLiveStreamEvent(objFromDb != null ? (LiveStream) objFromDb :
                                                new LiveStream(realTimeObject.getId()), true));
                                    } else if (inputClass == Question.class) {
                                        eventBusManager.post(new UpdateQuestionEvent(objFromDb != null ? (Question) objFromDb :
                                                new Question(realTimeObject.getId()), true));
                                    } else if (inputClass == Poll.class) {
                                        eventBusManager.post(new UpdatePollEvent(objFromDb != null ? (Poll) objFromDb :
                                                new Poll(realTimeObject.getId()), true));
                                    }

                                    // Classes without a branch here, such as Account or User, are
                                    // deleted locally with no event.
                                    emitter.onComplete();
                                });
                            }
                        })
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
            } else {
                // Update path: the caller's itemGetter runs first, and only after it completes is
                // the row read again from Realm, so the event carries the state stored by that
                // getter.
                return logRealtimeObject(realTimeObject)
                        .andThen(itemGetter.onGet(realTimeObject))
                        .andThen(Completable.create(emitter -> {
                            try (final Realm realm = Realm.getDefaultInstance()) {
                                // post
                                if (inputClass == Post.class) {
                                    Post objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, realTimeObject.getId());
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdatePostItemEvent(objFromDb));
                                    }
                                }
                                // list item
                                else if (inputClass == Item.class) {
                                    Item objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, Item.class, realTimeObject.getId());
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdateListItemEvent(objFromDb));
                                    }
                                } else if (inputClass == Session.class) {
                                    Session objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, realTimeObject.getId());
                                    // Sessions also pass the notifyUser flag; if the row is
                                    // missing after the getter, nothing is posted.
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdateSessionEvent(objFromDb, false, realTimeObject.isNotifyUser()));
                                    }
                                } else if (inputClass == Announcement.class) {
                                    Announcement objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, Announcement.class, realTimeObject.getId());
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdateAnnouncementEvent(objFromDb));
                                    }
                                } else if (inputClass == Attendee.class) {
                                    Attendee objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, Attendee.class, realTimeObject.getId());
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdateAttendeeEvent(objFromDb));
                                    }
                                } else if (inputClass == Meeting.class) {
                                    Meeting objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, Meeting.class, realTimeObject.getId());
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdateMeetingEvent(objFromDb));
                                    }
                                } else if (inputClass == LiveStream.class) {
                                    LiveStream objFromDb = RealmInteractorImpl.getAndCopyFromRealmById(realm, LiveStream.class, realTimeObject.getId());
                                    if (objFromDb != null) {
                                        BasePresenterImpl.getEventBusManager().post(new UpdateLiveStreamEvent(objFromDb));
                                    }
                                }
                                // Question, Poll and Connection have no branch on this update
                                // path, although the removal path above does post for them.
                                emitter.onComplete();
                            }
                        }));
            }
        }
        return Completable.complete();
    }

    public DatabaseReference getDatabaseReference() {
        return this.databaseRef;
    }

    /**
     * Stops this instance from receiving bus events; queue managers and attached listeners are
     * left as they are.
     */
    @Subscribe
    protected void handleClearSessionEvent(ClearSessionEvent clearSessionEvent) {
        Logger.d(TAG, "handleClearSessionEvent() called with: clearSessionEvent = [" + clearSessionEvent + "]");
        EVENT_BUS_MANAGER.unregister(this);
    }

    /**
     * Detaches every listener in the shared map, including those added by other callers.
     */
    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeChildEventReferences();
    }

    /**
     * Overload that keeps component events on (isComponentUpdate true) while letting the caller
     * choose the snapshot class.
     */
    public static synchronized <T extends RealmModel, RealTimeT extends RealTime>
    Completable addItemChangeListenersCompletable(DatabaseReference databaseReference,
                                                  Class<T> inputClass,
                                                  Class<RealTimeT> realTimeClass,
                                                  OnAsyncGetter<RealTimeT, Completable> realTimeGetter,
                                                  OnAsyncGetter<RealTimeT, Completable> itemGetter,
                                                  User user,
                                                  boolean notFireEventAtFirst) {
        return addItemChangeListenersCompletable(databaseReference,
                inputClass,
                realTimeClass, realTimeGetter, itemGetter, user, true, notFireEventAtFirst);
    }

    /**
     * The delay is MIN_RANDOM_SEC_BOUND plus a draw from 0 to the chosen bound minus one, in
     * milliseconds. Example: a draw of 42 with isHigh true gives a 342 ms timer.
     */
    public static synchronized Completable getRandomTimerCompletable(boolean isHigh) {
        int additionalTime = random.nextInt(isHigh ? MAX_RANDOM_SEC_BOUND_HIGH : MAX_RANDOM_SEC_BOUND_LOW);
        return Completable.timer(MIN_RANDOM_SEC_BOUND + additionalTime, TimeUnit.MILLISECONDS, Schedulers.computation());
    }

    /**
     * Main entry point; nothing happens until the returned Completable is subscribed. Then it runs
     * the optional jitter, the board timestamp lookup and the listener setup under the set child
     * of databaseReference. user must be non-null, because its id is read as soon as this method
     * is called.
     */
    public static synchronized <T extends RealmModel, RealTimeT extends RealTime>
    Completable addItemChangeListenersCompletable(DatabaseReference databaseReference,
                                                  Class<T> inputClass,
                                                  Class<RealTimeT> realTimeClass,
                                                  OnAsyncGetter<RealTimeT, Completable> realTimeGetter,
                                                  OnAsyncGetter<RealTimeT, Completable> itemGetter,
                                                  User user,
                                                  boolean isComponentUpdate,
                                                  boolean notFireEventAtFirst) {
        long userId = user.getId();

        // Changes are read from the set child while the timestamp lives under the board child;
        // both are children of databaseReference.
        DatabaseReference changeItemReference = databaseReference.child("set");

        // Prioritized classes start at once; all others wait 300 to 599 ms first.
        Completable delayCompletable = isPrioritized(inputClass) ? Completable.complete() : RealTimeManager.getRandomTimerCompletable();
        return delayCompletable.andThen(getUserBoardFromLocal(databaseReference, userId))
                .flatMapCompletable(lastUpdatedAt -> prepareSubscription(changeItemReference, inputClass, realTimeClass, realTimeGetter, itemGetter, user, isComponentUpdate, notFireEventAtFirst, lastUpdatedAt))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation());
    }

    /**
     * With isPartial false, this detaches only the listener stored for this exact reference and
     * drops its entry. With isPartial true, every stored key whose path string contains this
     * reference's path as a substring is removed one at a time.
     */
    public static synchronized void removeChildEventReference(DatabaseReference databaseReference, boolean isPartial) {
        if (isPartial) {
            String pathToFind = databaseReference.toString();

            for (DatabaseReference key : new HashSet<>(RealTimeManager.realTimeListenerHashMap.keySet())) {
                String path = key.toString();
                if (path.contains(pathToFind)) {
                    removeChildEventReference(key);
                }
            }
        } else {
            CarbonChildEventListener carbonChildEventListener = RealTimeManager.realTimeListenerHashMap.get(databaseReference);
            if (carbonChildEventListener != null) {
                try {
                    databaseReference.removeEventListener(carbonChildEventListener);
                    // The entry is dropped only after removeEventListener returns without
                    // throwing; a failure is logged and the entry kept.
                    RealTimeManager.realTimeListenerHashMap.remove(databaseReference);
                } catch (Exception e) {
                    Logger.e(TAG, "removeChildEventReference: ", e);
                }
            }
        }
    }

    /**
     * Removes listeners under both event/<id> and event_dependent/<id>. Matching is by whole path
     * segment, so id 1 does not match a path containing event/12.
     */
    public static synchronized void removeChildEventReferences(long eventId) {
        String eventPathToFind = "event/" + eventId;
        String eventDependentPathToFind = "event_dependent/" + eventId;

        // iterate over event and event dependent references and check if it contains eventId
        for (DatabaseReference key : new HashSet<>(RealTimeManager.realTimeListenerHashMap.keySet())) {
            String path = key.toString();
            if (path.contains(eventPathToFind + "/") || path.endsWith(eventPathToFind) ||
                    path.contains(eventDependentPathToFind + "/") || path.endsWith(eventDependentPathToFind)) {
                // Removal is by exact key, so a listener whose detach fails stays in the map for a
                // later call.
                removeChildEventReference(key);
            }
        }
    }
}
