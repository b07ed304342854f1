package com.zalviren.carbon.model.base;

import com.zalviren.carbon.model.entity.FilterPopupItem;

import java.util.ArrayList;

/**
 * An adapter whose items can be filtered by tracks (or badges) chosen in the filter popup.
 *
 * @param <T>     the item type of the adapter.
 * @param <TRACK> the filter type.
 */
public interface TrackFilterAdapterCallback<T, TRACK extends FilterPopupItem> {

    boolean checkTrackCondition(T item);

    ArrayList<TRACK> getTrackList();

    void setTrackList(ArrayList<TRACK> trackList);

    boolean isNoTrackActive();

    void setNoTrackActive(boolean noTrackActive);

    boolean isSelectAllActive();

    void setSelectAllActive(boolean selectAllActive);

    boolean isTrackAvailable();

    void setTrackAvailable(boolean trackAvailable);
}
