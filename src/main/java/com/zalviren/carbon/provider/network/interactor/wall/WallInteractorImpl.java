/*
 * Runs the wall actions of an event component (creating, liking, commenting on, reporting and
 * deleting posts) as Rx chains. Each chain first resolves the WallService from the injected
 * Single, then mirrors the server's answer into Realm. Comment posting, comment deletion and like
 * changes all go through handlePostResponse, which merges the returned post with local state
 * through EventHelper and saves it. createPost saves the returned post directly. deletePost and
 * reportPost complete without a value and change local data only after the server call succeeds.
 * Nothing is sent until the caller subscribes.
 */
package com.zalviren.carbon.provider.network.interactor.wall;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.ReportedPostIds;
import com.zalviren.carbon.model.request.CommentRequest;
import com.zalviren.carbon.model.request.LikeRequest;
import com.zalviren.carbon.model.request.PostCreateRequest;
import com.zalviren.carbon.model.response.BasePostResponse;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.service.WallService;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.realm.Realm;

/**
 * Data Manager class to handle API calls and model saving/retrieval in DB
 */
public class WallInteractorImpl implements WallInteractor {

    public static final String KEY_DYNAMIC_LAST_ID = "?last_id=";
    public static final int POST_COUNT_PER_PAGE = 20;

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Every public method flat-maps over this source, so the request goes out only when the
     * returned Single or Completable is subscribed.
     */
    private final Single<WallService> wallServiceSingle;


    /**
     * Creates the wall interactor
     *
     * @param wallServiceSingle source of the wall service
     */
    public WallInteractorImpl(Single<WallService> wallServiceSingle) {
        this.wallServiceSingle = wallServiceSingle;
    }

    @Override
    public Single<Post> createPost(long eventId, long componentId, String text, String picture) {
        // The request is built when the method is called and captured by the lambda, so each
        // subscription to the returned Single sends this same request object.
        PostCreateRequest request = new PostCreateRequest();
        request.setCaption(text);
        request.setPictureUrl(picture);

        // singleOrError requires the service stream to emit exactly one response; no response or
        // more than one makes the Single fail. The caller receives the post as returned by
        // copyToRealmOrUpdateAsync, not the raw response object.
        return wallServiceSingle.flatMap(service -> service.createPost(eventId, componentId, request).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getPost()));
    }

    @Override
    public Single<Post> deleteComment(long eventId, long componentId, long postId, long commentId) {
        // The server's delete response carries the updated parent post, which replaces the local
        // copy instead of the comment being removed locally.
        return wallServiceSingle.flatMap(service -> service.deleteComment(eventId, componentId, postId, commentId).singleOrError())
                .flatMap(response -> handleCommentDeleteResponse(eventId, response));
    }

    /**
     * Only forwards to handlePostResponse; note that eventId moves to the second argument there.
     */
    private SingleSource handleCommentDeleteResponse(long eventId, BasePostResponse response) throws Exception {
        return handlePostResponse(response, eventId);
    }

    @Override
    public Completable deletePost(long eventId, long componentId, long postId) {
        // The response body is ignored; the local delete happens only after the server call
        // succeeded, so a failed request leaves the cached post in place.
        return wallServiceSingle.flatMap(service -> service.deletePost(eventId, componentId, postId).singleOrError())
                .flatMapCompletable(response -> deletePostFromRealm(postId, response));
    }

    /**
     * Runs synchronously on whichever thread delivers the service response, inside
     * flatMapCompletable.
     */
    private CompletableSource deletePostFromRealm(long postId, BasePostResponse response) throws Exception {
        Realm realm;

        // try-with-resources closes this Realm instance as soon as the synchronous transaction
        // returns.
        try (Realm defaultRealm = Realm.getDefaultInstance()) {
            realm = defaultRealm;

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // If the post is not cached locally, the transaction does nothing and the
                    // Completable still completes.
                    Post post = realm.where(Post.class)
                            .equalTo("id", postId)
                            .findFirst();
                    if (post != null) {
                        RealmInteractorImpl.deleteCascade(realm, post);
                    }
                }
            });

        }

        // Reached only when executeTransaction did not throw; an exception from it leaves this
        // method and becomes the Completable's error through flatMapCompletable.
        return Completable.complete();
    }

    /**
     * Single.just evaluates updatePostFromRealm immediately, on the thread running the enclosing
     * flatMap. If that call returns null, Single.just throws and the caller's Single ends in an
     * error. Otherwise the merged post is saved and returned.
     */
    private Single<Post> handlePostResponse(BasePostResponse response, long eventId) {
        return Single.just(EventHelper.updatePostFromRealm(response.getPost(), eventId))
                .flatMap(RealmInteractorImpl::copyToRealmOrUpdateAsync);
    }

    @Override
    public Single<Post> postComment(long eventId, long componentId, long postId, String caption) {
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setCaption(caption);


        return wallServiceSingle.flatMap(service -> service.postComment(eventId, componentId, postId, commentRequest).singleOrError())
                .flatMap(response -> handleCommentResponse(eventId, response));
    }

    private SingleSource handleCommentResponse(long eventId, BasePostResponse response) throws Exception {
        return handlePostResponse(response, eventId);
    }

    @Override
    public Completable reportPost(long eventId, long componentId, long postId) {
        // Only success matters here: the BaseResponse is passed on but never read.
        return wallServiceSingle.flatMap(service -> service.reportPost(eventId, componentId, postId).singleOrError())
                .flatMapCompletable(response -> markPostReported(eventId, postId, response));
    }

    /**
     * Both local writes happen inside the callback given to continueWithRealm. First the event's
     * set of reported ids is updated, then the cached post, if any, is flagged as reporting.
     */
    private CompletableSource markPostReported(long eventId, long postId, BaseResponse response) throws Exception {
        return RealmInteractorImpl.continueWithRealm(new OnAsyncSetter<Realm>() {
            @Override
            public void onObjectResult(Realm realm) {
                // Reads the event's existing record through EventHelper. When copyObjectProperties
                // yields null, a new record keyed by eventId is started, so the first report in an
                // event is still stored.
                ReportedPostIds reportedPostIds = RealmInteractorImpl.copyObjectProperties(realm,
                        EventHelper.getReportedPostIdObject(realm, eventId));

                if (reportedPostIds == null) {
                    reportedPostIds = new ReportedPostIds(eventId);
                }

                // The changed record is written back with the synchronous copy-or-update, so it is
                // saved before the post lookup below.
                reportedPostIds.addReportedId(postId);
                RealmInteractorImpl.copyToRealmOrUpdateSync(reportedPostIds);

                // If the post was never cached, only the id record changes.
                Post post = RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, postId);
                if (post != null) {
                    post.setIsReporting(true);
                    RealmInteractorImpl.copyToRealmOrUpdateSync(post);
                }
            }
        });
    }

    @Override
    public Single<Post> updateLikeStatus(long eventId, long componentId, long postId, boolean isFavourite) {
        Logger.d(TAG, "updateLikeStatus() called with: eventId = [" + eventId + "], componentId = [" + componentId + "], postId = [" + postId + "], isLiked = [" + isFavourite + "]");
       // The like flag sent to the server is isFavourite. The returned post goes through the same
       // merge-and-save path as comments.
       LikeRequest likeRequest = new LikeRequest();
       likeRequest.setLiked(isFavourite);

        return wallServiceSingle.flatMap(service -> service.updateLikeStatus(eventId, componentId, postId, likeRequest).singleOrError())
                .flatMap(response -> handleLikeResponse(eventId, response));
    }

    private SingleSource handleLikeResponse(long eventId, BasePostResponse response) throws Exception {
        return handlePostResponse(response, eventId);
    }
}
