/*
 * Runs the program from its launcher intent against the back end and checks where the start leads.
 * With no session the splash hands over to the welcome screen. A minimum version above the app's
 * own keeps the splash on an update dialog. A signed-in start reaches home with that user's
 * profile loaded.
 */
package com.zalviren.carbon.view.splash;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.zalviren.carbon.view.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The program's start: the manifest's Application, then its launcher activity, against the back end. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void startWithNoOneSignedInOpensWelcome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent must name the splash, so the later steps test what really starts
        // first.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        // The splash is launched from that intent, and the first activity it asks to start is
        // taken from its shadow; null means it started none.
        Intent next = Shadows.shadowOf(StartApp.launch(launch)).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void minimumVersionAboveTheAppsShowsTheUpdateDialog() throws Exception {
        // the seed's minimum is the manifest's versionName, 1.0.0
        BackendServer.store().settings().getAsJsonObject("version").addProperty("current_android_version", "1.0.1");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The splash is built here rather than through the launch helper, so the instance stays at
        // hand for checking afterwards that it started nothing.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The dialog comes up asynchronously, so the test polls for it before reading its views.
        StartApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(ScreenDriver.find(dialog, context.getString(R.string.app_version_dialog_title)));
        assertNotNull(ScreenDriver.find(dialog, context.getString(R.string.install)));
        // While the update dialog is up, the splash opens no other screen.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startWithSignedInSessionOpensHome() throws Exception {
        HomeActivity home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        // A home activity that is still running and a current user with the seeded first name show
        // that the signed-in start kept the screen and loaded that user's profile.
        assertFalse(home.isFinishing());
        assertEquals("Ada", SessionManager.getCurrentUser().getFirstName());
    }
}
