/*
 * Extends the event list view contract with two parameterless actions, goToHome and unbindRealm.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.view.home.pages.events.list.EventListView;

public interface TogetherEventListView extends EventListView {
    
    void goToHome();

    void unbindRealm();
    
}
