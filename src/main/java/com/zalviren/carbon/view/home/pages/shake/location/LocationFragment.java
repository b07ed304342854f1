/*
 * Gets the device's position and hands it to the presenter to find a room, then shows
 * ShakerResultFragment inside this page. onViewCreated shows the loading state and either calls
 * findLocation at once or asks for fine-location permission, whose answer arrives in
 * onRequestPermissionsResult. findLocation uses a cached fix or asks GPS for one.
 * onLocationChanged stops updates and calls presenter.findRoom, and the presenter answers through
 * openShakerResults. A denied permission or no fix leaves the page in an error state.
 */
package com.zalviren.carbon.view.home.pages.shake.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * Finds where the user is and asks for the room of that place, then lists the others in it.
 */
public class LocationFragment extends BaseToolbarFragment<LocationView, LocationPresenter> implements LocationView, LocationListener {

    private static final int REQUEST_LOCATION_PERMISSION = 301;

    @Inject
    protected LocationPresenter presenter;

    @BindView(R.id.multiStateFrameLayout_location)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Set by the Builder from ShakeFragment and passed on to ShakerResultFragment.
     */
    private ShakeSubComponent shakeSubComponent;
    /**
     * Null until findLocation runs, which is why onDestroyView checks it.
     */
    private LocationManager locationManager;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, LocationFragment> {

        private ShakeSubComponent shakeSubComponent;

        @Override
        protected Class<LocationFragment> initClass() {
            return LocationFragment.class;
        }

        public Builder shakeSubComponent(ShakeSubComponent shakeSubComponent) {
            this.shakeSubComponent = shakeSubComponent;
            return this;
        }

        @Override
        public LocationFragment build() {
            LocationFragment fragment = super.build();
            fragment.shakeSubComponent = shakeSubComponent;
            return fragment;
        }
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        shakeSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected LocationPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected LocationView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.shake_location_title);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // The back arrow acts like the system back button.
        getBaseActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onLoadState();
        // Either branch reaches findLocation only once permission is held; the loading state stays
        // until a room answer or an error replaces it.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                findLocation();
            } else {
                onErrorState(ResourceHelper.getString(R.string.shake_location_permission_needed));
            }
        }
    }

    /**
     * The last known place of any provider, else the next fix.
     */
    @SuppressLint("MissingPermission")
    private void findLocation() {
        // Called only from the two places that have confirmed the fine-location permission, which
        // is why the missing-permission lint warning is suppressed.
        locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; the first one with a cached location
        // wins, and no update request is made.
        for (String provider : locationManager.getProviders(true)) {
            final Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
                return;
            }
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A zero minimum time and distance asks for the first fix as soon as possible.
            // Callbacks run on the main looper, and onLocationChanged unregisters after the first
            // one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
        } else {
            // With no cached fix and no GPS there is nothing to wait for, so the page shows the
            // error at once.
            onErrorState(ResourceHelper.getString(R.string.shake_location_not_found));
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Only one fix is used, so further updates are stopped before the room lookup.
        locationManager.removeUpdates(this);
        // Coordinates go as decimal strings; for example, latitude 12.5 becomes "12.5".
        presenter.findRoom(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onDestroyView() {
        if (locationManager != null) {
            // Stops GPS updates if the page closes before a fix, so the listener does not outlive
            // the view.
            locationManager.removeUpdates(this);
        }
        super.onDestroyView();
    }

    @Override
    public void openShakerResults(String roomId, ArrayList<Long> userIds) {
        // Leaves the loading state and puts the results list into frame_shaker_result, sharing the
        // component and passing the user ids.
        onContentState();
        replaceFragment(R.id.frame_shaker_result, new ShakerResultFragment.Builder()
                .shakeSubComponent(shakeSubComponent)
                .userIds(userIds)
                .build());
    }
}
