/*
 * View contract for the property list: the base list view plus a signal for a group without
 * properties.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.zalviren.carbon.model.entity.Property;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface PropertyListView extends BaseListFragmentView<Property> {

    void onNoDataState();
}
