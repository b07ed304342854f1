package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;

/**
 * Finds the map that shows a region, so the map screen can open on it.
 */
public class MapHelper {

    private static final String TAG = "MapHelper";

    public interface MapHelperCallback {
        void onError();

        void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone);
    }

    /**
     * Opens the first map that holds the region, with the map's component and the event's
     * timezone; reports an error when no map or no timezone is stored.
     */
    public static void fetchMapDetail(Realm realm, long eventId, Region region, MapHelperCallback callback) {
        Map map = region != null
                ? realm.where(Map.class).equalTo("regions.id", region.getId()).findFirst()
                : null;
        String timezone = EventHelper.getEventTimezone(eventId);

        if (map == null || !TextUtilsFrame.isNotEmpty(timezone)) {
            Logger.debug(TAG, "fetchMapDetail: no map or timezone for event " + eventId);
            callback.onError();
            return;
        }

        Map detachedMap = realm.copyFromRealm(map);
        callback.openMapDetail(detachedMap.getComponentId(), region, detachedMap, eventId, timezone);
    }
}
