/*
 * View contract for the location list: the base list view plus the two outcomes of a map lookup.
 * Either the map screen opens, or an error message is shown by its string resource id.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface LocationListView extends BaseListFragmentView<Region> {

    void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone);

    void showSnackbarError(@StringRes int messageResId);
}
