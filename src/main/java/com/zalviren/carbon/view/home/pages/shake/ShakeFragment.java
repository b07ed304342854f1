/*
 * Turns accelerometer readings and button presses into calls to the presenter's onShake, and opens
 * LocationFragment when the presenter asks for it. The sensor listener is registered in onResume
 * and removed in onPause, so readings arrive only while the page is resumed. A lazily built
 * ShakeSubComponent injects this fragment and is handed on to LocationFragment, which passes it to
 * ShakerResultFragment, so the whole shake flow shares one component.
 */
package com.zalviren.carbon.view.home.pages.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;

import javax.inject.Inject;

import butterknife.OnClick;

/**
 * The shake tab: shaking the phone (or pressing the button) finds the people who shake at the
 * same place.
 */
public class ShakeFragment extends BaseToolbarFragment<ShakeView, ShakePresenter> implements ShakeView, SensorEventListener {

    /**
     * Acceleration, in g, above which a movement counts as a shake.
     */
    private static final float SHAKE_THRESHOLD_G = 2.5f;

    @Inject
    protected ShakePresenter presenter;

    @Inject
    protected FrameActivityManager frameActivityManager;

    private ShakeSubComponent shakeSubComponent;
    private SensorManager sensorManager;

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ShakeFragment> {

        @Override
        protected Class<ShakeFragment> initClass() {
            return ShakeFragment.class;
        }
    }

    public ShakeSubComponent getShakeSubComponent() {
        // Built only once per fragment instance; initDagger needs it before the presenter is
        // injected, and openLocationPage reuses it.
        if (shakeSubComponent == null) {
            shakeSubComponent = HomeActivity.getHomeControllerComponent().createShakeSubComponent(new ShakeModule());
        }
        return shakeSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getShakeSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_shake;
    }

    @Override
    protected ShakePresenter initPresenter() {
        return presenter;
    }

    @Override
    protected ShakeView initBaseView() {
        return this;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.shake_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up on each resume. With no sensor service or no accelerometer, nothing is
        // registered and only the button can trigger a shake.
        sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        if (sensorManager != null) {
            // Stops readings while the page is not in front, pairing each registration made in
            // onResume.
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the screen in front reacts.
        if (frameActivityManager.getCurrentActivity() != getActivity() || !isVisible()) {
            return;
        }
        // Accelerometer readings include gravity, so dividing by GRAVITY_EARTH gives about 1 g at
        // rest, well under the threshold. Example: (19.6, 19.6, 9.8) m/s² becomes (2, 2, 1) g,
        // magnitude 3, which calls onShake.
        final float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        final float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        final float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD_G) {
            // Every reading above the threshold calls this, so one shake can send several calls in
            // a row; ShakePresenterImpl ignores those within 3000 ms of the last accepted one.
            presenter.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @OnClick(R.id.button_shake)
    protected void onShakeClick() {
        presenter.onShake();
    }

    @Override
    public void openLocationPage() {
        // Adds the location page in the parent's container, passing the shared subcomponent so
        // LocationFragment can inject itself.
        addFragmentToParent(parentBaseContainerId, new LocationFragment.Builder()
                .shakeSubComponent(getShakeSubComponent())
                .build());
    }
}
