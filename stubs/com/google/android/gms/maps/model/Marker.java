// Stand-in for Google Maps (its SDK needs Google Play services to draw, which can't run here): a marker on the map.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class Marker {

    private final LatLng position;

    public Marker(@NonNull MarkerOptions options) {
        this.position = options.getPosition();
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }
}
