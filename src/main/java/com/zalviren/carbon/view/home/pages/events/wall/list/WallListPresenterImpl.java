/*
 * Presents an event component's wall of posts, paging first from the local Realm store and then
 * from the backend. executeWallPostList starts a local page query, and loadMore keeps reading
 * locally while pages come back full. The first short page switches to the backend path, and each
 * backend page is followed by a delayed Realm reload whose whole result goes to view.fillItemList.
 * A cursor made of the last post's creation time and a "?last_id=" query string is shared by both
 * paths and reset on refresh. Bus handlers and post actions (delete, report, like) either patch
 * single posts in the view or trigger the same delayed reload, all through the realm opened in
 * attachView and closed in detachView.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.InsertPostItemEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.OpenPostDetailEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
import com.zalviren.carbon.model.event.UpdatePostListEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WallListPresenterImpl extends BaseListFragmentPresenterImpl<Post, WallListView> implements WallListPresenter {

    /**
     * Variable Declaration
     */
    private final EventInteractor eventInteractor;
    private final WallInteractor wallInteractor;
    private final ConnectionInteractor connectionInteractor;

    /**
     * Opened in attachView and closed in detachView; every query and result conversion in this
     * class goes through it.
     */
    private Realm realm;
    /**
     * Session user captured in attachView, compared with a post's likers to decide whether a like
     * request turns the like on or off.
     */
    private User user;

    /**
     * Set by executeWallPostList; eventId goes into every backend wall, delete, report and like
     * call, componentId into all of them but the like call, which uses the post's own component
     * id.
     */
    private long eventId;
    private long componentId;
    /**
     * Creation time of the last post of the latest page, passed to the local query as the start of
     * the next page; -1 before any page is read and again after refresh.
     */
    private long minCreatedAt = -1;
    /**
     * Backend paging suffix, either "?last_id=<id>" built from the last post or the string the
     * backend call hands back; empty means no cursor yet.
     */
    private String dynamicUrl = "";

    /**
     * False while pages come from Realm; set once a local page comes back short, cleared again by
     * refresh.
     */
    private boolean useBackendPath;

    /**
     * Constructor Definition
     */
    public WallListPresenterImpl(EventInteractor eventInteractor, WallInteractor wallInteractor, ConnectionInteractor connectionInteractor) {
        this.eventInteractor = eventInteractor;
        this.wallInteractor = wallInteractor;
        this.connectionInteractor = connectionInteractor;
    }

    /**
     * Function Definitions
     */
    private SingleSource<ArrayList<Post>> toPostListSingleForUpdate(RealmResults<Post> result) throws Exception {
        // Converts a Realm query result with copyArrayListProperties on this presenter's realm and
        // wraps it in a Single; same body as toPostListSingleForLocal.
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, result));
    }

    private SingleSource<ArrayList<Post>> toPostListSingleForLocal(RealmResults<Post> result) throws Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, result));
    }

    /**
     * Plain reload without refresh handling, used after backend pages and by the post event
     * handlers.
     */
    private synchronized void executeListUpdate() {
        executeListUpdate(false);
    }

    /**
     * Reloads the visible posts from Realm and hands them to view.fillItemList, with the row limit
     * from getListUpdateLimit. With isRefresh the result also rebuilds the cursor, item count and
     * page count.
     */
    private synchronized void executeListUpdate(final boolean isRefresh) {
        // Disposing pending list operations first means a burst of calls leaves only the latest
        // reload running.
        clearListOperationsDisposable();

        // Each reload waits 750 ms on the main thread before querying, so a new call within that
        // window cancels the earlier one before it reads Realm.
        Completable completable = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());

        Single<ArrayList<Post>> postListSingle = completable.andThen(eventInteractor.getComponentPosts(realm, componentId, getListUpdateLimit(isRefresh)))
                .flatMap(this::toPostListSingleForUpdate)
                .map(ArrayList::new);

        WorkerDisposableSingleObserver<ArrayList<Post>> wallListObserver = new WorkerDisposableSingleObserver<ArrayList<Post>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Post> postList) {
                super.onSuccess(postList);
                // Only a refresh rebuilds paging state from the reloaded list; other reloads leave
                // the cursor where the last page put it.
                if (isRefresh) {
                    handleDynamicPage(postList);
                }

                // A view exception is logged here instead of escaping onSuccess.
                try {
                    view.fillItemList(postList);
                } catch (Exception e) {
                    Logger.e(TAG, "executeListUpdate: onSuccess: exception: ", e);
                }
            }

            // Skips the base start handling for list updates
            @Override
            protected void onStart() {
            }
        };

        postListSingle.subscribe(wallListObserver);
        // Kept in the list-operation disposables so the next executeListUpdate can cancel it.
        addListOperationsDisposable(wallListObserver);
    }

    /**
     * Requests the next wall page from the backend with the current dynamicUrl cursor; the
     * returned posts are not added to the view directly, executeListUpdate runs instead.
     */
    private void executeWallPostListFromBackend() {
        Single<ArrayList<Post>> postListSingle = eventInteractor.getWallPosts(eventId, componentId, getDynamicUrl(), new OnAsyncSetter<String>() {
            @Override
            public void onStringResult(String string) {
                // The backend hands back a follow-up string: a non-empty one becomes the next
                // cursor, an empty one marks paging finished, after which getListUpdateLimit
                // returns -1.
                if (TextUtilsFrame.isNotEmpty(string)) {
                    setDynamicUrl(string);
                } else {
                    setMoreDataFinished(true);
                }
            }
        }).map(ArrayList::new);

        WorkerDisposableSingleObserver<ArrayList<Post>> wallListObserver = new WorkerDisposableSingleObserver<ArrayList<Post>>(view, false) {
            @Override
            public void onSuccess(ArrayList<Post> postList) {
                super.onSuccess(postList);

                // Advances the cursor to the last returned post and adds the page size to the item
                // count before the reload computes its limit.
                handleDynamicPage(postList);

                executeListUpdate();
            }
        };

        postListSingle.subscribe(wallListObserver);
        addDisposable(wallListObserver);
    }

    /**
     * Asks Realm for a page of getContentsPerPage posts, with minCreatedAt as the starting point.
     */
    private void executeWallPostListFromLocal() {
        Single<ArrayList<Post>> postListSingle = eventInteractor.getComponentPosts(realm, componentId, getContentsPerPage(), minCreatedAt)
                .flatMap(this::toPostListSingleForLocal)
                .map(ArrayList::new);

        WorkerDisposableSingleObserver<ArrayList<Post>> wallListObserver = new WorkerDisposableSingleObserver<ArrayList<Post>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Post> postList) {
                super.onSuccess(postList);
                // A short page means local data is exhausted: its posts are still shown, then the
                // path switches to the backend and loadMore fetches from there at once. E.g. 12
                // posts: the cursor moves to the 12th, they are filled, a backend request follows;
                // 0 posts: the cursor stays and the backend is asked with the current dynamicUrl.
                if (postList.size() < getContentsPerPage()) {
                    if (ListUtils.isNotEmpty(postList)) {
                        setDynamicUrlState(postList);
                        checkAndFillMore(postList);
                    }
                    useBackendPath = true;
                    loadMore();
                } else {
                    // A full page of 20 moves the cursor to its last post, and the next loadMore
                    // stays on the local path.
                    setDynamicUrlState(postList);
                    checkAndFillMore(postList);
                }
            }
        };

        postListSingle.subscribe(wallListObserver);
        addDisposable(wallListObserver);
    }

    @Override
    protected boolean isContentPerPageCheckEnabled() {
        return false;
    }

    /**
     * Page size for the local query, the short-page test and the fallback reload limit.
     */
    @Override
    protected int getContentsPerPage() {
        return 20;
    }

    /**
     * Runs the base loadMore first, then fetches from whichever source useBackendPath selects.
     */
    @Override
    public void loadMore() {
        super.loadMore();

        if (useBackendPath) {
            executeWallPostListFromBackend();
        } else {
            executeWallPostListFromLocal();
        }
    }

    /**
     * Puts the paging state back to its initial values and reloads with refresh handling, so the
     * next loadMore starts again from Realm.
     */
    @Override
    public void refresh() {
        super.refresh();

        useBackendPath = false;
        minCreatedAt = -1;
        dynamicUrl = "";

        executeListUpdate(true);
    }

    /**
     * Shows home, then completes so the chained 800 ms timer can start.
     */
    private void goHomeThenComplete(CompletableEmitter emitter) throws Exception {
        view.goToHome();

        emitter.onComplete();
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the event is posted at once; elsewhere the app goes home, waits 800
        // ms on the main thread and only then posts it, so the event follows goToHome.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            Completable goHomeCompletable = Completable.create(this::goHomeThenComplete)
                    .concatWith(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()));

            Completable openMeCompletable = Completable.create(emitter -> {
                eventBusManager.post(new OpenMePageWithEditEvent());

                emitter.onComplete();
            });

            goHomeCompletable.concatWith(openMeCompletable)
                    .subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    /**
     * After the backend delete completes, the post goes to the view with true as its isRemoved
     * argument, and UpdatePostItemEvent is broadcast with the same flag.
     */
    @Override
    public void deletePost(Post post) {
        Completable completable = wallInteractor.deletePost(eventId, componentId, post.getId());

        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                updateItem(post, true);

                eventBusManager.post(new UpdatePostItemEvent(post, true));
            }
        };

        completable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Only the base observer handles the result; the returned Connection is not used here.
     */
    @Override
    public void addConnection(long userId) {
        Logger.d(TAG, "addConnection() called with: userId = [" + userId + "]");

        Single<Connection> connectionSingle = connectionInteractor.addConnection(userId);

        WorkerDisposableSingleObserver connectionObserver = new WorkerDisposableSingleObserver<Connection>(view, true);

        connectionSingle.subscribe(connectionObserver);
        addDisposable(connectionObserver);
    }

    @Override
    public void removeConnection(long userId) {
        Logger.d(TAG, "removeConnection() called with: userId = [" + userId + "]");

        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);

        // The backend call is made only when Realm holds a connection for this user; otherwise
        // nothing happens.
        if (connection != null) {
            Completable completable = connectionInteractor.removeConnection(userId);

            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);

            completable.subscribeWith(observer);
            addDisposable(observer);
        }
    }

    /**
     * For an updated attendee, each stored post by that attendee is pushed to the view again;
     * non-Attendee items are ignored.
     */
    @Subscribe
    protected void handleUpdateAttendeeEvent(UpdateAttendeeEvent updateAttendeeEvent) {
        Logger.d(TAG, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = [" + updateAttendeeEvent + "]");

        AttendeeItem attendeeItem = updateAttendeeEvent.getObject();
        boolean isRemoved = updateAttendeeEvent.isRemoved();

        if (attendeeItem instanceof Attendee) {
            Attendee attendee = (Attendee) attendeeItem;

            List<Post> posts = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Post.class)
                    .equalTo("attendeeId", attendee.getId())
                    .findAll());

            if (ListUtils.isNotEmpty(posts)) {
                for (int i = 0, size = posts.size(); i < size; i++) {
                    Post post = posts.get(i);

                    // A post is flagged removed if the attendee was removed or the post is being
                    // reported, e.g. a reported post of an attendee who is still present is still
                    // flagged.
                    updateItem(post, isRemoved || post.isIsReporting());
                }
            }
        }
    }

    /**
     * Only the connection's user id is used; updating related data is left to AttendeeHelper with
     * this realm and bus.
     */
    @Subscribe
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.d(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");

        Connection connection = updateConnectionEvent.getObject();

        long userId = connection.getUser().getId();
        boolean isRemoved = updateConnectionEvent.isRemoved();

        AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
    }

    /**
     * Inserted, updated and list-wide post events all go through the delayed, cancellable reload,
     * so several arriving within 750 ms cause one Realm read.
     */
    @Subscribe
    protected void handleInsertPostItemEvent(InsertPostItemEvent insertPostItemEvent) {
        Logger.d(TAG, "handleInsertPostItemEvent() called with: insertPostItemEvent = [" + insertPostItemEvent + "]");

        executeListUpdate();
    }

    @Subscribe
    protected void handleUpdatePostItemEvent(UpdatePostItemEvent updatePostItemEvent) {
        Logger.d(TAG, "handleUpdatePostItemEvent() called with: updatePostItemEvent = [" + updatePostItemEvent + "]");

        executeListUpdate();
    }

    @Subscribe
    protected void handleUpdatePostListEvent(UpdatePostListEvent updatePostListEvent) {
        Logger.d(TAG, "handleUpdatePostListEvent() called with: updatePostListEvent = [" + updatePostListEvent + "]");

        executeListUpdate();
    }

    @Subscribe
    protected void handleOpenPostDetailEvent(OpenPostDetailEvent openPostDetailEvent) {
        Logger.d(TAG, "handleOpenPostDetailEvent() called with: openPostDetailEvent = [" + openPostDetailEvent + "]");

        view.openPostDetail(openPostDetailEvent.getPost(), openPostDetailEvent.isFocusCommentInput());
    }

    /**
     * Same completion handling as deletePost, for a reported post.
     */
    @Override
    public void reportPost(Post post) {
        Completable completable = wallInteractor.reportPost(eventId, componentId, post.getId());

        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                updateItem(post, true);

                eventBusManager.post(new UpdatePostItemEvent(post, true));
            }
        };

        completable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Toggles the like: the request asks for a like unless the session user is among the post's
     * likers. E.g. likers A and B with session user B sends isLike false; null or empty likers
     * send true.
     */
    @Override
    public void updateLikeStatus(Post post) {
        List<Attendee> likerList = post.getLikers();

        boolean isLike = true;

        if (ListUtils.isNotEmpty(likerList)) {
            for (int i = 0, size = likerList.size(); i < size; i++) {
                Attendee liker = likerList.get(i);

                User user = liker.getUser();

                if (this.user.equals(user)) {
                    isLike = false;
                }
            }
        }

        Single<Post> postSingle = wallInteractor.updateLikeStatus(eventId, post.getComponentId(), post.getId(), isLike);

        WorkerDisposableSingleObserver<Post> observer = new WorkerDisposableSingleObserver<Post>(view, true) {
            @Override
            public void onSuccess(Post post) {
                super.onSuccess(post);
                // The post returned by the server is updated in the view without the removed flag
                // and broadcast without it.
                updateItem(post, false);

                eventBusManager.post(new UpdatePostItemEvent(post));
            }
        };

        postSingle.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Opens the realm used by all queries and caches the session user, both before
     * super.attachView.
     */
    @Override
    public void attachView(WallListView view, CompositeDisposable listOperationsDisposable) {
        realm = Realm.getDefaultInstance();

        user = SessionManager.getCurrentUser();

        super.attachView(view, listOperationsDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        RealmInteractorImpl.closeRealmInstance(realm);

        super.detachView(retainInstance);
    }

    /**
     * Stores the ids used by later backend calls and starts paging from Realm.
     */
    @Override
    public void executeWallPostList(long eventId, long componentId) {
        this.eventId = eventId;
        this.componentId = componentId;

        executeWallPostListFromLocal();
    }

    /**
     * Row limit for a reload: -1 on refresh or once paging is finished, otherwise the current item
     * count, or pages loaded times 20 when that count is 0 or less. E.g. 35 items gives 35; 0
     * items after 2 pages gives 40.
     */
    private synchronized int getListUpdateLimit(boolean isRefresh) {
        int limit = getItemCount();

        if (isRefresh || isMoreDataFinished()) {
            limit = -1;
        } else if (limit <= 0) {
            limit = getContentsPerPage();
            limit *= getPageCount();
        }

        return limit;
    }

    /**
     * Ignores null posts and logs view exceptions so a failed update does not break the calling
     * callback.
     */
    private synchronized void updateItem(final Post post, final boolean calledFromEvent) {
        if (post != null) {
            try {
                view.updateItem(post, calledFromEvent);
            } catch (Exception e) {
                Logger.e(TAG, "updateItem: ", e);
            }
        }
    }

    /**
     * Returns dynamicUrl only when TextUtilsFrame.isNotEmpty accepts it, otherwise "".
     */
    private synchronized String getDynamicUrl() {
        return TextUtilsFrame.isNotEmpty(dynamicUrl) ? dynamicUrl : "";
    }

    /**
     * Synchronized like the other cursor accessors, since both the backend string callback and
     * setDynamicUrlState write this field.
     */
    private synchronized void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    /**
     * Moves both cursors to the last post of the list; an empty list leaves them unchanged. E.g.
     * posts with ids 9, 7, 5 set dynamicUrl to "?last_id=5" and minCreatedAt to post 5's
     * createdAt.
     */
    private synchronized void setDynamicUrlState(@NonNull ArrayList<Post> posts) {
        int index = posts.size();

        if (ListUtils.isNotEmpty(posts)) {
            index -= 1;

            Post post = posts.get(index);
            try {
                // A failing getCreatedAt is logged and leaves minCreatedAt as it was, while the
                // last_id cursor below is still updated.
                minCreatedAt = post.getCreatedAt();
            } catch (Exception e) {
                Logger.e(TAG, "onSuccess: ", e);
            }
            String lastId = "?last_id=" + post.getId();

            setDynamicUrl(lastId);
        }
    }

    /**
     * Updates the cursor, adds the page's size to the item count, then lets the base class
     * recompute the page count.
     */
    private synchronized void handleDynamicPage(ArrayList<Post> postList) {
        setDynamicUrlState(postList);

        addItemCount(postList.size());
        handlePageCount();
    }
}
