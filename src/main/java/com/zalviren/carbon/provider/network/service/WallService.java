/*
 * Declares the calls that change a wall component. Each path starts with
 * "v3/events/{eventId}/components/{componentId}/posts", and a post id is added for calls that act
 * on an existing post. Every call except reportPost replies with BasePostResponse. A caller can
 * take the post's new state from that reply instead of reading the wall again.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.CommentRequest;
import com.zalviren.carbon.model.request.LikeRequest;
import com.zalviren.carbon.model.request.PostCreateRequest;
import com.zalviren.carbon.model.response.BasePostResponse;
import com.zalviren.carbon.model.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Posts, comments and likes on a wall component (WallInteractorImpl). The wall itself is read
 * through EventService.getWallPosts.
 */
public interface WallService {

    /**
     * Creates a post, so no post id is sent. The server's reply carries the new post.
     */
    @POST("v3/events/{eventId}/components/{componentId}/posts")
    Observable<BasePostResponse> createPost(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                            @Body PostCreateRequest request);

    /**
     * A DELETE with no body. It still replies with BasePostResponse, not the plain BaseResponse.
     */
    @DELETE("v3/events/{eventId}/components/{componentId}/posts/{postId}")
    Observable<BasePostResponse> deletePost(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                            @Path("postId") long postId);

    /**
     * The comment text goes in the converted CommentRequest body, and the path names only its
     * parent post.
     */
    @POST("v3/events/{eventId}/components/{componentId}/posts/{postId}/comments")
    Observable<BasePostResponse> postComment(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                             @Path("postId") long postId, @Body CommentRequest request);

    /**
     * Event 12, component 3, post 80 and comment 6 send DELETE
     * "v3/events/12/components/3/posts/80/comments/6".
     */
    @DELETE("v3/events/{eventId}/components/{componentId}/posts/{postId}/comments/{commentId}")
    Observable<BasePostResponse> deleteComment(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                               @Path("postId") long postId, @Path("commentId") long commentId);

    /**
     * A PUT that sets the like state from the LikeRequest body, so the same call serves both
     * liking and unliking.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/posts/{postId}/like")
    Observable<BasePostResponse> updateLikeStatus(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                                  @Path("postId") long postId, @Body LikeRequest request);

    /**
     * Sends no body and replies with the plain BaseResponse, so no post data comes back.
     */
    @POST("v3/events/{eventId}/components/{componentId}/posts/{postId}/report")
    Observable<BaseResponse> reportPost(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                        @Path("postId") long postId);
}
