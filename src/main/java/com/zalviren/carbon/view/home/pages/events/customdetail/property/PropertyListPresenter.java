/*
 * Presenter contract for a property group's list. It adds one call that loads the group's
 * properties by group id.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.zalviren.carbon.model.entity.Property;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface PropertyListPresenter extends BaseListFragmentPresenter<Property, PropertyListView> {

    /**
     * Shows the group's properties in their order.
     */
    void executePropertyList(long propertyGroupId);
}
