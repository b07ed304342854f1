/*
 * Relays fragment lifecycle events to the MapView of one owner fragment, so the map is created,
 * started, resumed, paused, stopped, saved and destroyed in step with it. Each callback looks the
 * map up through mapView, which returns it only for events about the owner itself. Events for any
 * other fragment the manager reports, and events while the owner returns no map, are skipped.
 */
package com.drarerex.frame.view.fragment.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.provider.helper.MapViewOwner;
import com.google.android.gms.maps.MapView;

/**
 * Forwards the owner fragment's lifecycle to its MapView, as MapView requires.
 */
public class MapViewFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * The fragment whose map is driven, matched by reference.
     */
    private final MapViewOwner owner;

    public MapViewFragmentLifecycleCallback(MapViewOwner owner) {
        this.owner = owner;
    }

    @Nullable
    private MapView mapView(Fragment fragment) {
        // Reference comparison, so another fragment reported by the same manager, even of the same
        // class, gets null.
        return fragment == owner ? owner.getMapView() : null;
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                                      @Nullable Bundle savedInstanceState) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            // Creation follows the view's creation and receives the fragment's restored bundle,
            // which is null on a fresh start.
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            // The map writes its state into the outgoing bundle, which returns as
            // savedInstanceState in onFragmentViewCreated.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapView(f);
        if (mapView != null) {
            // Tied to the view's destruction, matching creation in onFragmentViewCreated, so each
            // new view gets a full map cycle.
            mapView.onDestroy();
        }
    }
}
