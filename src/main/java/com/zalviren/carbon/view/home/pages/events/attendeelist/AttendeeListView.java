/*
 * Extends the attendee list view with a title and a badge filter built from a badge list,
 * scrolling to the top, inner content and no-data states, and the component id.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListView;

import java.util.ArrayList;

public interface AttendeeListView extends BaseAttendeeListView<Attendee> {

    void setupTitle(String title, ArrayList<Badge> badgeList, boolean isFavoriteExist);

    void setUpFilter(String title, ArrayList<Badge> badgeList);

    void scrollTop();

    void onContentStateInner();

    void onNoDataStateInner();

    long getComponentId();
}
