/*
 * Lists the callbacks the home presenter uses to drive HomeActivity: switching tabs, returning to
 * splash, choosing the events page content, showing the terms dialog, retitling the home tab and
 * opening event screens. goToSelectedTab takes a page position from 0 to 4, because the activity
 * indexes its five-page arrays with it.
 */
package com.zalviren.carbon.view.home;

import com.zalviren.carbon.model.entity.Announcement;
import com.drarerex.frame.view.activity.BaseActivityView;

public interface HomeActivityView extends BaseActivityView {

    void goToSelectedTab(int position);

    void goToSplash();

    void showToast(String message);

    void setupLayout();

    void setupLayout(long insideEventId);

    void showTermsOfServiceUpdate(long currentVersion);

    void updateBottomNavigationBar(boolean hasCommunity);

    void openEventsHome();

    void openEventLanding(long eventId);

    void openAgendaDetailToolbar(long sessionId);

    /**
     * Returns true when the announcement's link was opened.
     */
    boolean openAnnouncementLink(Announcement announcement);

    void openAnnouncementToolbar(long componentId, String timezone);

    void openWall(long componentId, long eventId, String timezone);
}
