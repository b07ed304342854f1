package com.zalviren.carbon.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.segment.analytics.Analytics;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;

/**
 * Robolectric creates this in place of the manifest's CarbonApplication (it looks for a "Test"
 * class of that name): it grants the permissions that the manifest asks for, as Android does at
 * install time, and then starts the app as it is. Each test is a new process for the app, so it is
 * the instance that FrameApp keeps, whatever application an earlier test in this JVM left there, and
 * Segment holds no client yet and Realm no data (they keep them in statics, which a new install
 * starts without), and no earlier screen listens on the event bus.
 */
public class TestCarbonApplication extends CarbonApplication {

    @Override
    public void onCreate() {
        updateInstance();
        ReflectionHelpers.setStaticField(Analytics.class, "singleton", null);
        ReflectionHelpers.<List<?>>getStaticField(Analytics.class, "INSTANCES").clear();
        ReflectionHelpers.setStaticField(Realm.class, "applicationContext", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(Realm.class, "OPEN").clear();
        for (String store : new String[]{"STORES", "MANAGED"})
            ReflectionHelpers.<Map<?, ?>>getStaticField(ReflectionHelpers.loadClass(getClassLoader(), "io.realm.RealmStore"), store).clear();
        // nor screens of an earlier test on the (static) event bus
        EventBusManager bus = BasePresenterImpl.getEventBusManager();
        for (Object receiver : new ArrayList<>(ReflectionHelpers.<Set<?>>getField(bus, "registered"))) bus.unregister(receiver);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            Shadows.shadowOf(this).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
