/*
 * Presenter contract for the map toolbar screen: it is run with a component id and drives a
 * MapToolbarView.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface MapToolbarPresenter extends BaseToolbarFragmentPresenter<MapToolbarView> {

    void executeMapComponent(long componentId);
}
