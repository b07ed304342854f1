/*
 * Robolectric tests that sign in as another seeded user through ScreenDriver and drive the event's
 * attendee list, its follow-us links and its QR code page. Each test gets a fresh BackendServer
 * from start() before sign-in and has it stopped in stop(). Results are checked on screen, in the
 * back end's connections table, or in the intents that taps started, which Robolectric records
 * instead of launching.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.content.Intent;
import android.Manifest;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonObject;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** E4: Carbon Summit's attendees, follow us and QR code, as Grace uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class PeopleContentTest {

    private ScreenDriver screen;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // The driver signs in and opens the event, so each test starts from the landing page.
        screen = new ScreenDriver("grace@example.com", "grace-pass-2");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void attendeeSearchNarrowsByName() throws Exception {
        screen.openComponent(3, 103);
        assertTrue(screen.shows("Ada Lovelace") && screen.shows("Alan Turing"));
        // Here the query is submitted, unlike a bare text change, and the long idle lets the
        // filtered list come back.
        ScreenDriver.first(screen.fragment(AttendeeListFragment.class).getView(), SearchView.class).setQuery("alan", true);
        StartApp.idle(2000);
        assertTrue(screen.shows("Alan Turing"));
        assertFalse(screen.shows("Ada Lovelace"));
    }

    @Test
    public void attendeesAreFilteredByBadge() throws Exception {
        screen.openComponent(3, 103);
        screen.fragment(AttendeeListFragment.class).getView().findViewById(R.id.imageFilter).performClick();
        StartApp.idle(1000);
        // The filter panel is a PopupWindow outside the activity's view tree, so it is taken from
        // the application's shadow.
        View filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) ScreenDriver.find(filter, "Organiser")).setChecked(false);
        filter.findViewById(R.id.text_filter_done).performClick();
        StartApp.idle(2000);
        assertTrue(screen.shows("Alan Turing"));
        assertFalse(screen.shows("Ada Lovelace"));
    }

    @Test
    public void profileConnectSendsRequest() throws Exception {
        screen.openComponent(3, 103);
        screen.click("Alan Turing");
        UserDialogFragment dialog = screen.fragment(UserDialogFragment.class);
        assertEquals("Alan Turing", ((android.widget.TextView) dialog.getView().findViewById(R.id.text_full_name)).getText().toString());
        dialog.getView().findViewById(R.id.button_attendee_action).performClick();
        StartApp.idle(2000);
        // The request has to reach the server as a row from user 2 to user 3 in the pending state.
        JsonObject request = BackendServer.store().table("connections").stream()
                .filter(k -> k.get("source_id").getAsLong() == 2 && k.get("target_id").getAsLong() == 3).findFirst().orElse(null);
        // Using orElse(null) lets this assertion fail with its message instead of
        // NoSuchElementException.
        assertNotNull("no connection request recorded", request);
        assertEquals("pending", request.get("status").getAsString());
        // Alan finds it among the requests of his connections page
        com.zalviren.carbon.view.home.HomeActivity alan = StartApp.startSignedIn("alan@example.com", "alan-pass-3");
        alan.goToSelectedTab(1);
        // the bell takes clicks once the connections page has loaded the requests
        StartApp.waitFor(() -> alan.findViewById(R.id.image_notification) != null && alan.findViewById(R.id.image_notification).isEnabled());
        // Tapping the bell opens the request list, where the sender's name must appear once it
        // loads.
        alan.findViewById(R.id.image_notification).performClick();
        StartApp.waitFor(() -> ScreenDriver.find(alan.getWindow().getDecorView(), "Grace Hopper") != null);
        assertNotNull(ScreenDriver.find(alan.getWindow().getDecorView(), "Grace Hopper"));
    }

    @Test
    public void followUsOpensProfileUrl() throws Exception {
        screen.openComponent(5, 105);
        screen.click("carbonsummit");
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // second tap's intent.
        Intent opened = Shadows.shadowOf(screen.home).getNextStartedActivity();
        assertEquals("https://twitter.com/carbonsummit", opened.getDataString());
        screen.click("CarbonSummitConf");
        // Each link opens the URL of its own profile.
        assertEquals("https://www.facebook.com/CarbonSummitConf", Shadows.shadowOf(screen.home).getNextStartedActivity().getDataString());
    }

    @Test
    public void qrCodeIsSharedThroughShareIntent() throws Exception {
        // Storage permissions are granted up front, since Robolectric grants none by default and
        // the export needs to write the image.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.openComponent(13, 113);
        assertTrue(screen.shows("Grace Hopper"));
        screen.menu(QrToolbarFragment.class, R.id.action_export);
        // The export starts a chooser, and the real share intent travels inside it under
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(screen.home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared intent must carry the QR image as a stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
