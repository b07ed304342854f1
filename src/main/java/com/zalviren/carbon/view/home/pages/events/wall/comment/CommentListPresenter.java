/*
 * Declares what the comment list asks of its presenter: deleting a comment of an event, adding or
 * removing a connection by user id, and opening one's own profile for editing.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.zalviren.carbon.model.entity.Comment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface CommentListPresenter extends BaseListFragmentPresenter<Comment, CommentListView> {

    void deleteComment(long eventId, Comment comment);

    void addConnection(long userId);

    void removeConnection(long userId);

    void openMeWithEdit();
}
