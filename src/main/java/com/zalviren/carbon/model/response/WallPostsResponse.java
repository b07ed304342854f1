package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Post;

import java.util.List;

/**
 * A page of a wall's posts.
 */
public class WallPostsResponse extends BasePageDataResponse {

    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
