package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.model.entity.Announcement;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface WhatsUpPresenter extends BaseListFragmentPresenter<WhatsUpItem, WhatsUpView> {
    /**
     * Builds the cards of the event: welcome, upcoming sessions, new attendees, announcements,
     * items and the refer card.
     */
    void executeWhatsUp(long eventId);

    void executeAnnouncementPage(Announcement announcement);

    void openMeWithEdit();

    void contactAttendee(long eventId, long userId, String message);

    void addConnection(long userId);

    void removeConnection(long userId);
}
