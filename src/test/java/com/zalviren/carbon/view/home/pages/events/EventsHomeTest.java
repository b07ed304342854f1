/*
 * Robolectric tests of the events home and its search screen, each run against a fresh
 * BackendServer that startBackend() starts and stopBackend() stops. Views are found by the name of
 * their resource id through find(), and content is compared as texts(): the visible TextView texts
 * of a subtree, joined with "|". openSearch() signs in, taps the search card and builds the
 * activity that the tap started. It keeps that activity's controller in a static field so a test
 * can recreate it. search() and submitCode() type into that screen or into the latest dialog and
 * then idle, and attends() checks the back end's attendees table, so joins are confirmed on the
 * server side as well as on screen.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The events home's lists, event search, the access-code and event-code dialogs, the overview and Join. */
@RunWith(RobolectricTestRunner.class)
public class EventsHomeTest {

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    public static View find(View root, String id) {
        // The id is looked up by name at run time in the app's package, so tests can reach views
        // without importing R.
        return root.findViewById(root.getResources().getIdentifier(id, "id", "com.zalviren.carbon"));
    }

    /**
     * Texts are gathered depth-first in child order. Two neighbouring labels therefore read as
     * "Tech Hub|Tech Hub, Porto", as the overview test expects.
     */
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Subclasses such as EditText and Button count too, because they are TextViews.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Signs in, taps the events home's search card and returns the search screen. */
    private static ActivityController<? extends Activity> searchController;

    private static Activity openSearch(String email, String password) throws Exception {
        HomeActivity home = StartApp.startSignedIn(email, password);
        find(home.getWindow().getDecorView(), "cardSearch").performClick();
        // Robolectric records the intent that the card's tap started but does not launch it.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        // The activity class is taken from the intent's component, and the activity is built from
        // that same intent, so it gets the extras the home screen passed.
        searchController = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        StartApp.idle(500);
        return searchController.get();
    }

    private static void search(View root, String query) throws InterruptedException {
        ((EditText) find(root, "editTextSearch")).setText(query);
        find(root, "buttonSearch").performClick();
        // The idle gives the search results time to arrive from the back end and fill the pages.
        StartApp.idle(1500);
    }

    /** Types a code into the open dialog and submits it; returns the dialog's window. */
    private static View submitCode(String code) throws InterruptedException {
        // The dialog's decor view is returned so callers can read the error it shows after
        // submission.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, "textInputAccessCode")).setText(code);
        find(dialog, "btnSubmit").performClick();
        StartApp.idle(1500);
        return dialog;
    }

    /**
     * A join counts only when the server stored a row for that user and event pair.
     */
    private static boolean attends(long userId, long eventId) {
        for (JsonObject a : BackendServer.store().table("attendees"))
            if (a.get("_user_id").getAsLong() == userId && a.get("_event_id").getAsLong() == eventId) return true;
        return false;
    }

    @Test
    public void homeShowsUpcomingPastAndCommunityLists() throws Exception {
        View root = StartApp.startSignedIn("ada@example.com", "ada-pass-1").getWindow().getDecorView();
        // Each list frame is checked separately, so an event shown under the wrong heading fails.
        assertTrue(texts(find(root, "frameCurrentAndUpcomingEvents")).contains("Carbon Summit"));
        assertTrue(texts(find(root, "framePastEvents")).contains("Data Days"));
        assertTrue(texts(find(root, "frameCommunities")).contains("Green Builders"));
    }

    @Test
    public void searchListsMatchingEventsAndSaysWhenNoneMatch() throws Exception {
        View root = openSearch("ada@example.com", "ada-pass-1").getWindow().getDecorView();
        ViewGroup pages = (ViewGroup) find(root, "viewPagerSearch");
        search(root, "data");
        // Only the first line of the first text is compared, so the empty-page message may carry
        // further lines.
        assertEquals("No events or communities found.", texts(pages.getChildAt(0)).split("\n")[0]);
        assertTrue(texts(pages.getChildAt(1)).contains("Data Days"));
        // A search for "data" must not bring up events that do not match.
        assertFalse(texts(pages).contains("Carbon Summit"));

        search(root, "zzzz");
        assertFalse(texts(pages).contains("Data Days"));
        // After a query with no matches, the second page must open with the empty message.
        assertTrue(texts(pages.getChildAt(1)).startsWith("No events or communities found."));
    }

    @Test
    public void accessCodeOpensOverviewAndJoinAddsMeAndOpensTheEvent() throws Exception {
        Activity search = openSearch("ada@example.com", "ada-pass-1");
        View root = search.getWindow().getDecorView();
        find(root, "textAccessCode").performClick();
        StartApp.idle(300);
        // The access code shows the event's overview inside the search screen itself, where the
        // asserts below read it.
        submitCode("MOBILE");
        String overview = texts(find(root, "overview_multi_state_layout"));
        assertTrue(overview.contains("Mobile Meetup"));
        assertTrue(((TextView) find(root, "text_event_date")).getText().length() > 0);
        assertTrue(overview.contains("Tech Hub|Tech Hub, Porto"));
        assertTrue(Shadows.shadowOf((android.webkit.WebView) ((ViewGroup) find(root, "overview_description_view")).getChildAt(0))
                .getLastLoadDataWithBaseURL().data.contains("An evening on mobile apps."));

        // Joining has to store the attendee row, close the search screen, save the event in the
        // local Realm list of the user's events, and show it in the home toolbar.
        find(root, "button_join").performClick();
        StartApp.idle(2000);
        assertTrue(attends(1, 4));
        assertTrue(search.isFinishing());
        // The realm is closed by try-with-resources; getLastObject gives the stored list whose
        // events must include id 4.
        try (Realm realm = Realm.getDefaultInstance()) {
            boolean mine = false;
            for (com.zalviren.carbon.model.entity.Event e : RealmInteractorImpl.getLastObject(realm, RealmMyEvents.class).getEvents())
                mine |= e.getId() == 4;
            assertTrue(mine);
        }
        assertTrue(texts(find(HomeActivity.getInstance().getWindow().getDecorView(), "frame_toolbar")).contains("Mobile Meetup"));
    }

    @Test
    public void eventCodeDialogJoinsAPassEvent() throws Exception {
        View root = openSearch("alan@example.com", "alan-pass-3").getWindow().getDecorView();
        search(root, "data");
        // Each result on the second page has its own join button; the first one is tapped.
        find(((ViewGroup) find(root, "viewPagerSearch")).getChildAt(1), "buttonJoin").performClick();
        StartApp.idle(300);
        // rotated, the dialog has no one to hand a code to, and closes; opened again, it joins
        FragmentActivity search = (FragmentActivity) searchController.recreate().get();
        StartApp.idle(1000);
        // No EventCodeDialogFragment survives the recreation.
        assertTrue(search.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof EventCodeDialogFragment));
        // The recreated activity has a new window, so views are looked up again from its decor
        // view.
        root = search.getWindow().getDecorView();
        search(root, "data");
        find(((ViewGroup) find(root, "viewPagerSearch")).getChildAt(1), "buttonJoin").performClick();
        StartApp.idle(300);
        submitCode("dd2025");
        // The right passphrase stores user 3 as an attendee of event 2.
        assertTrue(attends(3, 2));
    }

    @Test
    public void wrongAccessCodeAndWrongEventCodeAreRefused() throws Exception {
        View root = openSearch("alan@example.com", "alan-pass-3").getWindow().getDecorView();
        find(root, "textAccessCode").performClick();
        StartApp.idle(300);
        // The refusal text appears inside the dialog, which submitCode returns.
        assertTrue(texts(submitCode("WRONG")).contains("No event has this access code"));

        search(root, "data");
        find(((ViewGroup) find(root, "viewPagerSearch")).getChildAt(1), "buttonJoin").performClick();
        StartApp.idle(300);
        submitCode("nope");
        assertFalse(attends(3, 2));
        // The snackbar is added asynchronously, so the test waits until its text view exists
        // before reading it.
        StartApp.waitFor(() -> find(root, "snackbar_text") != null);
        assertEquals("The passphrase is wrong", ((TextView) find(root, "snackbar_text")).getText().toString());
    }
}
