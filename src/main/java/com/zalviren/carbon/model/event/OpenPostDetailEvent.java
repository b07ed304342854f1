package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Post;

/**
 * Asks the wall to open the detail of a post, with the comment input focused or not.
 */
public class OpenPostDetailEvent {

    private final Post post;

    private final boolean focusCommentInput;

    public OpenPostDetailEvent(Post post, boolean focusCommentInput) {
        this.post = post;
        this.focusCommentInput = focusCommentInput;
    }

    public Post getPost() {
        return post;
    }

    public boolean isFocusCommentInput() {
        return focusCommentInput;
    }
}
