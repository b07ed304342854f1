package com.zalviren.carbon.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.common.eventbus.EventBus;
import com.segment.analytics.Analytics;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;
import io.realm.Realm;

/**
 * Robolectric creates this in place of the manifest's CarbonApplication (it looks for a "Test"
 * class of that name): it grants the permissions that the manifest asks for, as Android does at
 * install time, and then starts the app as it is. Each test is a new process for the app, so it is
 * the instance that FrameApp keeps, whatever application an earlier test in this JVM left there, and
 * Segment holds no client yet and Realm no data (they keep them in statics, which a new install
 * starts without), nor do the presenters' event bus and the snackbar queue: presenters of an
 * earlier test's activities, never destroyed, would take this test's events and snackbars. The
 * back end's stand-in, which lives on in this JVM, goes back to its seed. The review manager is
 * read again from the (new) preferences (an earlier test's prompt is not shown yet), and the
 * landing's screens are injected from this app's graph, not an earlier one's.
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
        BackendServer.reset();
        Object bus = ReflectionHelpers.getStaticField(BasePresenterImpl.class, "eventBusManager");
        ReflectionHelpers.setField(bus, "eventBus", new EventBus("EventBusManager"));
        ReflectionHelpers.<Set<?>>getField(bus, "registered").clear();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClassLoader(), "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        ReflectionHelpers.setStaticField(CarbonReviewManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventLandingFragment.class, "eventLandingSubComponent", null);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            Shadows.shadowOf(this).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
