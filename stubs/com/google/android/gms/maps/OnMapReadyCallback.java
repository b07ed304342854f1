// Stand-in for Google Maps (its SDK needs Google Play services to draw, which can't run here): told when the map can be used.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull GoogleMap googleMap);
}
