package com.zalviren.carbon.view.home.pages.events.list;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

/**
 * A list of event cards.
 */
public interface EventListView extends BaseListFragmentView<Event> {
    /**
     * Whether the user has dragged the list since it was shown.
     */
    boolean isScrolled();

    void goToSelectedPosition(int position);
}
