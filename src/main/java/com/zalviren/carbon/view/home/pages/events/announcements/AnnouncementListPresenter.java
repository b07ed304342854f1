/*
 * Presenter for the list of Announcement items shown by an AnnouncementListView, with one added
 * call that takes a component id.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import com.zalviren.carbon.model.entity.Announcement;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface AnnouncementListPresenter extends BaseListFragmentPresenter<Announcement, AnnouncementListView> {

    void executeAnnouncementList(long componentId);
}
