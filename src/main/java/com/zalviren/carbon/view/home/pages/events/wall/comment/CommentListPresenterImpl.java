/*
 * Runs the comment list screen. It turns user actions into calls on the wall and connection
 * interactors and broadcasts the results as events. A Realm instance is opened in attachView and
 * closed in detachView, and removeConnection and deleteComment read from it, so those two belong
 * between attach and detach. Deleting a comment first calls the server, then removes the comment
 * from Realm, then posts an UpdatePostItemEvent with the returned post; on failure the locally
 * read post is posted instead. Opening the user's own page for editing posts the event at once
 * inside HomeActivity, otherwise it navigates home first and posts after a delay.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.helper.Logger;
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

import java.util.concurrent.TimeUnit;

public class CommentListPresenterImpl extends BaseListFragmentPresenterImpl<Comment, CommentListView> implements CommentListPresenter {

    private final WallInteractor wallInteractor;
    private final ConnectionInteractor connectionInteractor;
    /**
     * Not final because a new instance is opened on every attach and closed on the matching
     * detach.
     */
    private Realm realm;

    public CommentListPresenterImpl(WallInteractor wallInteractor, ConnectionInteractor connectionInteractor) {

        this.wallInteractor = wallInteractor;
        this.connectionInteractor = connectionInteractor;
    }

    @Override
    public void attachView(@NonNull CommentListView view, @NonNull CompositeDisposable compositeDisposable) {
        // Opened before delegating to the base attach, so the instance exists as soon as the view
        // counts as attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retain) {
        // Closed before the base detach, mirroring the open-then-delegate order of attachView.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retain);
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the event can be handled right away; any other activity has to hand
        // control to home first.
        if (view.getBaseActivity() instanceof HomeActivity) {

            eventBusManager.post(new OpenMePageWithEditEvent());

        } else {

            // The three steps run strictly in order: navigate home, wait 800 ms on the main
            // thread, then post the event. The event is therefore posted 800 ms after goToHome is
            // called, not when it is called.
            Completable.create(this::goToHomeAndComplete)

                    .concatWith(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))

                    .concatWith(Completable.create((CompletableEmitter emitter) -> {

                        eventBusManager.post(new OpenMePageWithEditEvent());

                        emitter.onComplete();
                    }))

                    .subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    /**
     * Adapts the void navigation call to a Completable: it completes immediately after goToHome
     * returns.
     */
    private void goToHomeAndComplete(CompletableEmitter emitter) throws Exception {
        view.goToHome();

        emitter.onComplete();
    }

    @Override
    public void addConnection(long userId) {
        Logger.debug(TAG, "addConnection() called with: userId = [" + userId + "]");

        // Unlike removeConnection, no local lookup comes first, so the request is always sent.
        Single<Connection> addConnectionItemSingle = connectionInteractor.addConnection(userId);

        WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<>(view, true);

        addConnectionItemSingle.subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void removeConnection(long userId) {
        Logger.debug(TAG, "removeConnection() called with: userId = [" + userId + "]");

        // Only a connection already stored in Realm for this user is removed; if none is found,
        // nothing is sent and no message is shown.
        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);

        if (connection != null) {

            Completable removeConnectionCompletable = connectionInteractor.removeConnection(userId);

            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);

            removeConnectionCompletable.subscribeWith(observer);

            addDisposable(observer);
        }
    }

    @Override
    public void deleteComment(long userId, Comment comment) {
        // The comment's post id is used to look up the post. Its component id and id are needed
        // for the server request.
        Post post = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, comment.getPostId());

        if (post != null) {

            // The server's post is passed through deleteCommentLocally, so local deletion happens
            // only after the server call succeeds.
            Single<Post> deleteCommentItemSingle =
                    wallInteractor.deleteComment(userId, post.getComponentId(), post.getId(), comment.getId())

                            .flatMap(deletedPost -> deleteCommentLocally(comment, deletedPost));

            WorkerDisposableSingleObserver<Post> observer = new WorkerDisposableSingleObserver<Post>(view, true) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    // Restore the original post item if the deletion failed
                    eventBusManager.post(new UpdatePostItemEvent(post));
                }

                @Override
                public void onSuccess(Post t) {
                    super.onSuccess(t);

                    // The post returned by the server replaces the item in the wall list.
                    eventBusManager.post(new UpdatePostItemEvent(t));
                }
            };

            deleteCommentItemSingle.subscribe(observer);

            addDisposable(observer);

        } else {

            // Without the parent post no request can be built, so the user is asked to try again.
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    /**
     * Deletes the stored comment, and whatever deleteCascade removes with it, in a single
     * transaction. It then re-emits the post unchanged. If the comment isn't stored, the
     * transaction changes nothing and the post still flows on.
     */
    private SingleSource<Post> deleteCommentLocally(Comment comment, Post post) throws Exception {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                // This lookup uses the transaction's own realm parameter, which shadows the
                // presenter's field of the same name.
                final Comment storedComment = RealmInteractorImpl.getRealmObjectById(realm, Comment.class, comment.getId());

                if (storedComment != null) {

                    RealmInteractorImpl.deleteCascade(realm, storedComment);
                }
            }
        });

        return Single.just(post);
    }
}
