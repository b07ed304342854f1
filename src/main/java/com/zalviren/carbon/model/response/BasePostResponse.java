/*
 * Gson fills the post from the "post" key; it is null when absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Post;

/**
 * One wall post.
 */
public class BasePostResponse extends BaseResponse {

    private Post post;

    public Post getPost() {
        return post;
    }
}
