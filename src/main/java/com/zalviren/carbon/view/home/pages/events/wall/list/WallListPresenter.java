/*
 * Declares the wall list presenter's calls: loading the posts of one event component, deleting,
 * reporting or liking a single post, adding or removing a connection by user id, and
 * openMeWithEdit.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import com.zalviren.carbon.model.entity.Post;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface WallListPresenter extends BaseListFragmentPresenter<Post, WallListView> {

    void executeWallPostList(long eventId, long componentId);

    void deletePost(Post post);

    void reportPost(Post post);

    void updateLikeStatus(Post post);

    void addConnection(long userId);

    void removeConnection(long userId);

    void openMeWithEdit();
}
