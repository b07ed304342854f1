// Stand-in for Google Maps (its SDK needs Google Play services to draw, which can't run here): the
// map of a MapView, keeping its markers and camera; a click on the view is a click at the camera's
// target.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMapClickListener onMapClickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;

    GoogleMap() {
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    void click() {
        if (onMapClickListener != null) onMapClickListener.onMapClick(target);
    }
}
