/*
 * Presenter contract for the liker list: load a post's likers by id, add or remove a connection by
 * user id, and open one's own profile for editing.
 */
package com.zalviren.carbon.view.home.pages.events.wall.likerlist;

import com.zalviren.carbon.model.entity.Attendee;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface LikerListPresenter extends BaseListFragmentPresenter<Attendee, LikerListView> {

    void executePostLiker(long postId);

    void addConnection(long userId);

    void removeConnection(long userId);

    void openMeWithEdit();
}
