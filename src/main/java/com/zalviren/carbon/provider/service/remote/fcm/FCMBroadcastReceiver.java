package com.zalviren.carbon.provider.service.remote.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarerex.frame.provider.helper.Logger;

/**
 * Gets the data of each push that FMS receives, as a local broadcast with the action FILTER_NAME,
 * while a screen has registered it with LocalBroadcastManager.
 */
public class FCMBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = "FCMBroadcastReceiver";
    public static final String FILTER_NAME = "com.zalviren.carbon.FCM_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "onReceive() called with: extras = [" + intent.getExtras() + "]");
    }
}
