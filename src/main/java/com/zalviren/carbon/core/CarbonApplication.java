package com.zalviren.carbon.core;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The application the manifest names: CarbonApp with Glide as its image request manager.
 */
public class CarbonApplication extends CarbonApp {

    @Nullable
    @Override
    protected RequestManager initRequestManager(Context context) {
        return Glide.with(context);
    }
}
