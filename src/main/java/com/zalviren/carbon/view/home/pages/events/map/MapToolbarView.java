/*
 * View contract for the map screen: a title taken from a Component, a list of maps to load, and an
 * error state that carries a message.
 */
package com.zalviren.carbon.view.home.pages.events.map;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Map;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

public interface MapToolbarView extends BaseToolbarFragmentView {

    void setupTitle(Component component);

    void loadMapList(ArrayList<Map> maps);

    void onErrorState(String message);
}
