// Stand-in for Google Maps (its SDK needs Google Play services to draw, which can't run here): what a marker is made from.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class MarkerOptions {

    private LatLng position;

    @NonNull
    public MarkerOptions position(@NonNull LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
