/*
 * Presenter contract for the location list. It adds to the base list presenter one call that turns
 * a tapped region into its map.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface LocationListPresenter extends BaseListFragmentPresenter<Region, LocationListView> {

    /**
     * Opens the map that shows the region.
     */
    void fetchMapDetail(long eventId, Region region);
}
