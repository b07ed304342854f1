package com.drarerex.frame.provider.helper;

import com.google.android.gms.maps.MapView;

/**
 * A fragment that shows a MapView, whose lifecycle MapViewFragmentLifecycleCallback forwards.
 */
public interface MapViewOwner {
    MapView getMapView();
}
