/*
 * Lets Robolectric tests start a FrameApp without a back end. The network manager is always an
 * error Single, and updating it by URL returns that same error. Gson is a default instance, and
 * Glide's request manager and telemetry are null.
 */
package com.drarerex.frame;

import android.content.Context;

import com.bumptech.glide.RequestManager;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;
import com.drarerex.frame.provider.network.FrameNetworkManager;
import com.google.gson.Gson;

import io.reactivex.Single;

/**
 * The application of the frame's tests: FrameApp with no network manager or telemetry.
 */
public class TestFrameApp extends FrameApp<FrameNetworkManager<Object>> {

    @Override
    public Single<FrameNetworkManager<Object>> getNetworkManager() {
        // Every subscriber to the network manager receives UnsupportedOperationException at once
        // instead of waiting.
        return Single.error(new UnsupportedOperationException());
    }

    @Override
    protected Gson initGsonInstance() {
        return new Gson();
    }

    @Override
    protected RequestManager initRequestManager(Context context) {
        return null;
    }

    @Override
    protected FrameTelemetryListener initTelemetryInstance() {
        return null;
    }

    @Override
    public Single<FrameNetworkManager<Object>> updateNetworkManager(String url) {
        return getNetworkManager();
    }
}
