package com.zalviren.carbon.view.home.pages.shake;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

/**
 * A shake opens the room search once; shakes within the next few seconds are the same shake.
 */
public class ShakePresenterImpl extends BaseToolbarFragmentPresenterImpl<ShakeView> implements ShakePresenter {

    private static final long SHAKE_INTERVAL_MS = 3000;

    private long lastShakeAt;

    public ShakePresenterImpl() {
    }

    @Override
    public void onShake() {
        final long now = System.currentTimeMillis();
        if (now - lastShakeAt > SHAKE_INTERVAL_MS) {
            lastShakeAt = now;
            view.openLocationPage();
        }
    }
}
