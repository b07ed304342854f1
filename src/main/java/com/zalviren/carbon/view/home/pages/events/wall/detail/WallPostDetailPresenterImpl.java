/*
 * Drives a single wall post screen. Each user action calls a network interactor, subscribes a
 * worker observer bound to the view, and registers that observer through addDisposable. attachView
 * captures the session user and opens a Realm that updateLikeStatus, removeConnection and the
 * attendee handler depend on, so it must run before them; detachView closes that Realm. Successful
 * like and comment results are pushed into the view and rebroadcast as UpdatePostItemEvent, while
 * delete and report broadcast a removal event and leave the screen. The two bus handlers clear the
 * pending update disposable and refresh the view after a 750 ms main-thread timer.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdatePostItemEvent;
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
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WallPostDetailPresenterImpl
    extends BaseToolbarFragmentPresenterImpl<WallPostDetailView>
    implements WallPostDetailPresenter {

  private final EventInteractor eventInteractor;

  private final WallInteractor wallInteractor;

  private final ConnectionInteractor connectionInteractor;

  /**
   * Session user captured in attachView; updateLikeStatus calls equals on it for each liker, so it
   * must be non-null by then.
   */
  private User user;

  /**
   * Realm opened in attachView and closed in detachView, used for synchronous lookups on the
   * thread that opened it.
   */
  private Realm realm;

  public WallPostDetailPresenterImpl(EventInteractor eventInteractor,
      WallInteractor wallInteractor, ConnectionInteractor connectionInteractor) {
    this.eventInteractor = eventInteractor;
    this.wallInteractor = wallInteractor;
    this.connectionInteractor = connectionInteractor;
  }

  /**
   * First step of the openMeWithEdit chain: sends the view home, then completes so the delay step
   * can start.
   */
  private void goHome(CompletableEmitter emitter) throws Exception {
    view.goToHome();
    emitter.onComplete();
  }

  /**
   * Redraws only when the post's string form differs from the displayed one, so a repeated
   * identical post causes no redraw; null is ignored and any exception is logged, not thrown.
   * Synchronized on the presenter, so calls from the fetch, like, comment and timer callbacks
   * never interleave.
   */
  private synchronized void updatePost(Post post) {
    try {
      if (null != post) {
        // only update if the post differs from the one shown
        if (!ListUtils.isEqualAsString(post, view.getPost())) {
          view.updatePostDetail(post);
        }
      }
    } catch (Exception e) {
      Logger.e(TAG, "updatePost: ", e);
    }
  }

  @Override
  public void addConnection(long userId) {
    Logger.d(TAG, "addConnection() called with: userId = [" + userId + "]");
    // The returned connection is not applied to the post view; only the observer's default
    // handling runs.
    Single<Connection> single = connectionInteractor.addConnection(userId);
    WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<>(view, true);
    single.subscribe(observer);
    addDisposable(observer);
  }

  @Override
  public void deletePost(long userId, Post post) {
    Completable completable = this.wallInteractor.deletePost(userId, post.getComponentId(), post.getId());
    // On success, posts the post with the removed flag, which this presenter's own handler
    // ignores, then leaves the screen.
    WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
      @Override
      public void onComplete() {
        super.onComplete();
        eventBusManager.post(new UpdatePostItemEvent(post, true));
        view.onNavigationClick();
      }
    };
    completable.subscribe(observer);
    addDisposable(observer);
  }

  @Override
  public void detachView(boolean retainInstance) {
    // The Realm is closed before the base detach, so the Realm lookups are only valid between
    // attach and detach.
    RealmInteractorImpl.closeRealmInstance(realm);
    super.detachView(retainInstance);
  }

  @Override
  public void fetchPost(long postId) {
    // Realm instances are confined to the thread that opened them, so this read opens its own
    // instance on the io scheduler and closes it when the emission is done; the result is then
    // delivered on the main thread.
    Single single = Single.create(new SingleOnSubscribe<Post>() {
      @Override
      public void subscribe(SingleEmitter<Post> emitter) throws Exception {
        try (Realm realm = Realm.getDefaultInstance()) {
          emitter.onSuccess(RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, postId));
        }
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Post>(view, true) {
      // Any failure leaves the screen, including a missing post: in RxJava 2, onSuccess(null) on a
      // create emitter is turned into a NullPointerException error.
      @Override
      public void onError(Throwable e) {
        super.onError(e);
        view.onNavigationClick();
      }

      @Override
      public void onSuccess(Post post) {
        super.onSuccess(post);
        updatePost(post);
      }
    };
    single.subscribe(observer);
    addDisposable(observer);
  }

  @Subscribe
  protected void handleUpdateAttendeeEvent(UpdateAttendeeEvent updateAttendeeEvent) {
    Logger.d(TAG, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = ["
        + updateAttendeeEvent + "]");
    // only attendee updates are relevant
    if (updateAttendeeEvent.getObject() instanceof Attendee) {
      Attendee attendee = (Attendee) updateAttendeeEvent.getObject();
      // current post
      Post post = view.getPost();
      if (post != null) {
        // get post
        Post resultPost = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, post.getId());

        if (null != resultPost) {
          Attendee attendee2 = resultPost.getAttendee(realm);
          if (attendee2 != null && attendee2.equals(attendee)) {
            clearUpdateItemDisposable();
            Completable completable = Completable
                .timer(750L, TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread());
            FrameCompletableObserver observer = new FrameCompletableObserver() {
              @Override
              public void onComplete() {
                super.onComplete();
                updatePost(resultPost);
              }
            };
            completable.subscribe(observer);
            addUpdateItemDisposable(observer);
          }
        }
      }
    }
  }

  @Subscribe
  protected void handleUpdatePostItemEvent(UpdatePostItemEvent updatePostItemEvent) {
    Logger.d(TAG, "handleUpdatePostItemEvent() called with: updatePostItemEvent = ["
        + updatePostItemEvent + "]");
    final Post post = updatePostItemEvent.getObject();
    // Only non-removed updates for the displayed post schedule a refresh; removal events, such as
    // those posted by deletePost and reportPost, are ignored.
    if (post != null && post.equals(view.getPost())
        && !updatePostItemEvent.isRemoved()) {
      clearUpdateItemDisposable();
      Completable completable = Completable.timer(750L, TimeUnit.MILLISECONDS,
          AndroidSchedulers.mainThread());
      FrameCompletableObserver observer = new FrameCompletableObserver() {
        @Override
        public void onComplete() {
          super.onComplete();
          updatePost(post);
        }
      };
      completable.subscribe(observer);
      addUpdateItemDisposable(observer);
    }
  }

  @Override
  public void openMeWithEdit() {
    // Inside HomeActivity the edit event is posted at once; elsewhere the view goes home first and
    // the event follows 800 ms later on the main thread.
    if (view.getBaseActivity() instanceof HomeActivity) {
      eventBusManager.post(new OpenMePageWithEditEvent());
    } else {
      Completable.create(emitter -> goHome(emitter))
          // delay for 800 ms
          .andThen(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
          .andThen(Completable.create(emitter -> {
            eventBusManager.post(new OpenMePageWithEditEvent());
            emitter.onComplete();
          })).subscribe(new WorkerDisposableCompletableObserver(view, true));
    }
  }

  @Override
  public void postComment(long userId, Post post, String comment) {
    Single<Post> single = this.wallInteractor.postComment(userId, post.getComponentId(), post.getId(), comment);
    WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Post>(view, true) {
      @Override
      public void onSuccess(Post post) {
        // The comment box is cleared only after the server accepts the comment, so a failure
        // leaves the typed text in place.
        super.onSuccess(post);
        ((WallPostDetailView) view).clearCommentInput();
        updatePost(post);
        // If this presenter receives its own event, the refresh that runs 750 ms later finds the
        // same string form and skips the redraw.
        eventBusManager.post(new UpdatePostItemEvent(post));
      }
    };
    single.subscribe(observer);
    addDisposable(observer);
  }

  @Override
  public void removeConnection(long userId) {
    Logger.d(TAG, "removeConnection() called with: userId = [" + userId + "]");
    // The remove request is sent only when the local Realm holds a connection for this user;
    // otherwise the call does nothing.
    Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
    if (connection != null) {
      Completable completable = connectionInteractor.removeConnection(userId);
      WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
      completable.subscribe(observer);
      addDisposable(observer);
    }
  }

  @Override
  public void reportPost(long userId, Post post) {
    Completable completable = this.wallInteractor.reportPost(userId, post.getComponentId(), post.getId());
    WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
      @Override
      public void onComplete() {
        super.onComplete();
        eventBusManager.post(new UpdatePostItemEvent(post, true));
        view.onNavigationClick();
      }
    };
    completable.subscribe(observer);
    addDisposable(observer);
  }

  @Override
  public void updateLikeStatus(long userId, Post post) {
    // Toggles the like: the flag stays true unless the session user is among the likers. For
    // example, likers [A, B] with user B sends false (unlike), while likers [A] or an empty list
    // sends true (like).
    boolean likeStatus = true;
    List<Attendee> likers = post.getLikers();
    if (ListUtils.isNotEmpty(likers)) {
      for (int i = 0, likersSize = likers.size(); i < likersSize; i++) {
        User likerUser = likers.get(i).getUser();
        if (user.equals(likerUser)) {
          likeStatus = false;
        }
      }
    }
    Single<Post> single = this.wallInteractor.updateLikeStatus(userId, post.getComponentId(),
        post.getId(), likeStatus);
    WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Post>(view, true) {
      @Override
      public void onSuccess(Post post) {
        super.onSuccess(post);
        updatePost(post);
        // The server's post replaces the shown one, and the event lets other screens holding the
        // same post refresh too.
        eventBusManager.post(new UpdatePostItemEvent(post));
      }
    };
    single.subscribe(observer);
    addDisposable(observer);
  }

  @Override
  public void attachView(WallPostDetailView view, CompositeDisposable compositeDisposable) {
    // Session user and Realm are set before the base attach binds the view.
    user = SessionManager.getCurrentUser();
    realm = Realm.getDefaultInstance();
    super.attachView(view, compositeDisposable);
  }
}
