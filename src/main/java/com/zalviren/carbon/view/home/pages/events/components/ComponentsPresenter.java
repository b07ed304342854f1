package com.zalviren.carbon.view.home.pages.events.components;

import com.zalviren.carbon.model.entity.Component;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface ComponentsPresenter extends BaseListFragmentPresenter<Component, ComponentsView> {
    /**
     * Loads the event's components into the grid and keeps them live.
     */
    void executeComponents(long eventId);

    /**
     * Clears the component's "updated" badge and asks the landing to open its screen.
     */
    void openComponentDetail(int typeId, Component component);
}
