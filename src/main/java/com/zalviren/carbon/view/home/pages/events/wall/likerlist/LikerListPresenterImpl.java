/*
 * Loads the people who liked one wall post from the local Realm database and keeps the list
 * current. executePostLiker queries the Post with the given id, registers one change listener on
 * the results, copies them out, takes the first post and hands a copy of its likers to the view.
 * Later database changes fire refresh, which repeats the load without adding a listener. A Realm
 * instance is opened in attachView and closed in detachView, and the listener is removed before
 * that close. Event bus handlers update single items or connections, and requests to add or remove
 * a connection go through ConnectionInteractor.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LikerListPresenterImpl extends BaseListFragmentPresenterImpl<Attendee, LikerListView> implements LikerListPresenter {
    protected final ConnectionInteractor connectionInteractor;
    /**
     * Opened in attachView and closed in detachView; every query and copy here uses it, so those
     * calls are only valid between the two.
     */
    protected Realm realm;
    /**
     * Set by executePostLiker and reused by refresh, so a refresh before the first
     * executePostLiker queries id 0.
     */
    private long postId;
    private WallInteractor wallInteractor;
    /**
     * Results that currently carry the change listener; null means none is registered, which is
     * what lets addChangeListener register again.
     */
    private RealmResults<Post> postRealmResults;

    public LikerListPresenterImpl(WallInteractor wallInteractor, ConnectionInteractor connectionInteractor) {
        this.wallInteractor = wallInteractor;
        this.connectionInteractor = connectionInteractor;
    }

    /**
     * Registers only when no results are held, so repeated loads do not stack listeners;
     * synchronized with removeChangeListener because both read and clear the same field.
     */
    private synchronized void addChangeListener(RealmResults<Post> posts) {
        if (null == postRealmResults) {
            postRealmResults = posts;
            postRealmResults.addChangeListener(new RealmChangeListener<RealmResults<Post>>() {
                @Override
                public void onChange(@NonNull RealmResults<Post> posts) {
                    Logger.log(TAG, "onChange() called with: posts = [" + posts + "]");
                    // Any change to the watched results reloads the likers through refresh, and
                    // refresh does not register another listener.
                    refresh();
                }
            });
        }
    }

    /**
     * Since executePostLiker clears the field just before this runs, the stored results are the
     * ones passed in, and the emitted list is copied from them by RealmInteractorImpl.
     */
    private SingleSource<List<Post>> listenAndCopyPosts(RealmResults<Post> posts) throws Exception {
        addChangeListener(posts);
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, postRealmResults));
    }

    /**
     * The query runs when the Single is subscribed, not when it is built, on the subscribing
     * thread and with the presenter's realm; a missing id yields empty results rather than an
     * error.
     */
    private Single<RealmResults<Post>> fetchRealmPosts(long postId) {
        return Single.create(new SingleOnSubscribe<RealmResults<Post>>() {
            @Override
            public void subscribe(SingleEmitter<RealmResults<Post>> e) throws Exception {
                e.onSuccess(realm.where(Post.class).equalTo("id", postId).findAll());
            }
        });
    }

    /**
     * Completes only after the view has been asked to go home, so the timer in openMeWithEdit
     * starts from that point.
     */
    private void goToHomeAndComplete(CompletableEmitter completableEmitter) throws Exception {
        view.goToHome();
        completableEmitter.onComplete();
    }

    /**
     * An empty list maps to a newly constructed Post instead of failing on get(0), so the chain
     * still reaches the view.
     */
    private Single<Post> getFirstPostForLikerList(List<Post> posts) {
        return Single.just(ListUtils.isNotEmpty(posts) ? posts.get(0) : new Post());
    }

    /**
     * Copies the stored postRealmResults rather than the argument, so refresh reflects the results
     * the listener watches.
     */
    private SingleSource<List<Post>> copyRealmPosts(RealmResults<Post> posts) throws Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, postRealmResults));
    }

    /**
     * Clearing the field after removing the listeners lets the next addChangeListener call
     * register anew.
     */
    private synchronized void removeChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(postRealmResults);
        postRealmResults = null;
    }

    @Override
    public void addConnection(long userId) {
        Logger.log(TAG, "addConnection() called with: userId = [" + userId + "]");
        WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<>(view, true);
        connectionInteractor
                .addConnection(userId)
                .subscribe(observer);
        addDisposable((Disposable) observer);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Listeners are removed while the realm is still open, then the realm is closed before the
        // base detach.
        removeChangeListener();
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executePostLiker(long postId) {
        // Stored first so that a refresh triggered by the listener queries the same post.
        this.postId = postId;
        // This detaches listeners and clears the field, so the addChangeListener below registers
        // on the new results.
        removeChangeListener();
        // Example: a post 42 with three likers reaches onSuccess as a three-element ArrayList,
        // which replaces the view's list through fillItemList.
        WorkerDisposableSingleObserver<ArrayList<Attendee>> observer = new WorkerDisposableSingleObserver<ArrayList<Attendee>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Attendee> attendees) {
                super.onSuccess(attendees);
                LikerListPresenterImpl.this.view.fillItemList(attendees);
            }
        };
        // Unlike refresh, this chain has no observeOn, so the view is filled on whatever thread
        // the Single completes on.
        fetchRealmPosts(postId)
                .flatMap(posts -> listenAndCopyPosts(posts))
                .flatMap(this::getFirstPostForLikerList)
                .flatMap(post -> Single.just(post.getLikers()))
                .map(ArrayList::new)
                .subscribe(observer);
        addDisposable((Disposable) observer);
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        // The field stays set, so listenAndCopyPosts registers nothing new until detachView or
        // executePostLiker clears it.
        RealmInteractorImpl.removeAllChangeListeners(postRealmResults);
    }

    @Subscribe
    protected void handleUpdateAttendeeEvent(UpdateAttendeeEvent updateAttendeeEvent) {
        Logger.log(TAG, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = [" + updateAttendeeEvent + "]");
        AttendeeItem attendeeItem = updateAttendeeEvent.getObject();
        boolean isRemoved = updateAttendeeEvent.isRemoved();
        // Only Attendee instances are applied; any other AttendeeItem type is ignored here.
        if (attendeeItem instanceof Attendee) {
            view.updateItem(((Attendee) attendeeItem), isRemoved);
        }
    }

    @Subscribe
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.log(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");
        long userId = updateConnectionEvent.getObject().getUser().getId();
        updateConnectionEvent.isRemoved();
        // Only the user id is taken from the event; the realm and the event bus go to
        // AttendeeHelper, which performs the update.
        AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the Me page can be opened straight away by posting the event.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            // Outside the home screen: go home first, then open the Me page after a short delay
            Completable.create((CompletableEmitter e) -> goToHomeAndComplete(e))
                    .concatWith(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                    .concatWith(Completable.create((CompletableEmitter e) -> {
                        // Runs only after the timer completes, because concatWith subscribes each
                        // Completable after the previous one finishes.
                        eventBusManager.post(new OpenMePageWithEditEvent());
                        e.onComplete();
                    }))
                    .subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    @Override
    public void refresh() {
        // Queries again by the stored postId but goes through copyRealmPosts, so a refresh started
        // by the listener never registers a second one.
        super.refresh();
        WorkerDisposableSingleObserver<ArrayList<Attendee>> observer = new WorkerDisposableSingleObserver<ArrayList<Attendee>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Attendee> attendees) {
                super.onSuccess(attendees);
                LikerListPresenterImpl.this.view.fillItemList(attendees);
            }
        };
        // observeOn delivers the result to the observer on the Android main thread.
        fetchRealmPosts(postId)
                .flatMap(posts -> copyRealmPosts(posts))
                .flatMap((List<Post> posts) -> getFirstPostForLikerList(posts))
                .flatMap(post -> Single.just(post.getLikers()))
                .map(ArrayList::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposable((Disposable) observer);
    }

    @Override
    public void removeConnection(long userId) {
        Logger.log(TAG, "removeConnection() called with: userId = [" + userId + "]");
        // Asks the server to remove a connection only when one exists locally; for an unknown user
        // id nothing happens and no observer is created.
        if (ConnectionHelper.getConnectionByUserId(realm, userId) != null) {
            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
            connectionInteractor
                    .removeConnection(userId)
                    .subscribeWith(observer);
            addDisposable((Disposable) observer);
        }
    }

    @Override
    public void attachView(LikerListView mvpView, CompositeDisposable disposable) {
        // Opened before super.attachView and paired with the close in detachView.
        realm = Realm.getDefaultInstance();
        super.attachView(mvpView, disposable);
    }
}
