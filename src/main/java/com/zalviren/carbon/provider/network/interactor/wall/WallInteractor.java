/*
 * Wall actions addressed by event and component id: creating a post, commenting, liking, deleting
 * and reporting. Creating, commenting, liking and deleting a comment each emit a Post; deleting or
 * reporting a post emits only completion.
 */
package com.zalviren.carbon.provider.network.interactor.wall;

import com.zalviren.carbon.model.entity.Post;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface WallInteractor {

    Single<Post> createPost(long eventId, long componentId, String text, String pictureUrl);

    Single<Post> deleteComment(long eventId, long componentId, long postId, long commentId);

    Completable deletePost(long eventId, long componentId, long postId);

    Single<Post> postComment(long eventId, long componentId, long postId, String caption);

    Completable reportPost(long eventId, long componentId, long postId);

    Single<Post> updateLikeStatus(long eventId, long componentId, long postId, boolean isLiked);
}
