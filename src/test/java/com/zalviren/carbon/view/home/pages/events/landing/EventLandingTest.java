/*
 * Robolectric tests that sign in the fixture user, open the first event in the current and
 * upcoming list, and check its landing screen and where each part of it leads. A local
 * BackendServer runs for each test and is stopped after it. Every test starts with openLanding,
 * which sets the shared home and root fields; menu, top and agendaBadge read those fields, so they
 * only work after openLanding. Views are found by resource-name strings through find and texts,
 * lists are read row by row through rows, and the screen on top is taken to be the last fragment
 * in the support fragment manager. Several tests edit the back end's store tables directly, then
 * poll the screen or the store in bounded StartApp.idle loops.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.realm.Realm;

import static com.zalviren.carbon.view.home.pages.events.EventsHomeTest.find;
import static com.zalviren.carbon.view.home.pages.events.EventsHomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The landing of a joined event (Carbon Summit, ada), its component screens, refresh, leave, rate and global search. */
@RunWith(RobolectricTestRunner.class)
public class EventLandingTest {

    /**
     * Null until openLanding runs, so calling menu, top or agendaBadge before it throws a
     * NullPointerException.
     */
    private HomeActivity home;
    /**
     * The activity's decor view, where every id lookup in these tests starts.
     */
    private View root;

    /**
     * A fresh back end for each test, so store edits made in one test don't carry into the next.
     */
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Signs ada in and taps Carbon Summit on the events home. */
    private void openLanding() throws Exception {
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        root = home.getWindow().getDecorView();
        ((RecyclerView) find(find(root, "frameCurrentAndUpcomingEvents"), "recyclerEventList")).getChildAt(0).performClick();
        // After the tap on the first event row, polls for the banners list up to 30 times at 500
        // ms, which is 15 s at most. If the list never appears, the loop simply ends and the test
        // fails at its first lookup. The extra second afterwards gives the rest of the landing
        // time to bind.
        for (int i = 0; i < 30 && find(root, "recycler_banners") == null; i++) StartApp.idle(500);
        StartApp.idle(1000);
    }

    /**
     * Resolves the menu item's id by name in the app's package at run time, then fires it as if it
     * were tapped. The 2.5 s idle gives the action time to finish before the caller checks the
     * screen.
     */
    private void menu(String id) throws InterruptedException {
        ((Toolbar) find(root, "frame_toolbar")).getMenu()
                .performIdentifierAction(root.getResources().getIdentifier(id, "id", "com.zalviren.carbon"), 0);
        StartApp.idle(2500);
    }

    /** The texts of every row of a list, each row bound in turn. */
    private static List<String> rows(RecyclerView recycler) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        // Each position is scrolled to first because a RecyclerView only keeps view holders for
        // rows that are laid out. Without the scroll, findViewHolderForAdapterPosition returns
        // null for off-screen rows and the add throws.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            StartApp.idle(50);
            rows.add(texts(recycler.findViewHolderForAdapterPosition(i).itemView));
        }
        return rows;
    }

    /**
     * The last fragment in getFragments stands for the screen on top after a navigation; an empty
     * list would throw IndexOutOfBoundsException.
     */
    private Fragment top() {
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void landingShowsBannersComponentsAndWhatsUp() throws Exception {
        openLanding();
        // The fixture event is expected to carry exactly one banner.
        assertEquals(1, ((RecyclerView) find(root, "recycler_banners")).getAdapter().getItemCount());
        List<String> components = rows((RecyclerView) find(root, "recycler"));
        // containsAll lets the landing show more components than these four; the list is passed as
        // the message so a failure prints what was found.
        assertTrue(components.toString(), components.containsAll(List.of("Overview", "Agenda", "Attendees", "Live")));
        // The whats-up rows are joined with newlines, and the expected text pairs a row's kind
        // with its title in the form texts renders them.
        String whatsUp = String.join("\n", rows((RecyclerView) find(find(root, "frame_landing_whats_up"), "recycler_view")));
        assertTrue(whatsUp, whatsUp.contains("Announcement|Keynote moved"));
    }

    @Test
    public void eachComponentTypeOpensItsScreen() throws Exception {
        openLanding();
        Map<String, String> screens = new HashMap<>();
        RecyclerView recycler = (RecyclerView) find(root, "recycler");
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            StartApp.idle(50);
            View cell = recycler.findViewHolderForAdapterPosition(i).itemView;
            String name = texts(cell);
            // Rows without any text are skipped, so they don't add an empty key to the map.
            if (name.isEmpty()) continue;
            cell.performClick();
            StartApp.idle(1500);
            // Records the top fragment, then pops it at once so the next row is clicked on the
            // landing again. Items that open outside the fragment stack leave the landing on top,
            // which is why Website and Live are expected to map to EventLandingFragment.
            screens.put(name, top().getClass().getSimpleName());
            home.getSupportFragmentManager().popBackStackImmediate();
            StartApp.idle(200);
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Overview", "EventOverviewFragment");
        expected.put("Agenda", "AgendaToolbarFragment");
        expected.put("Attendees", "AttendeeListFragment");
        expected.put("Announcements", "AnnouncementsToolbarFragment");
        expected.put("Follow us", "FollowUsToolbarFragment");
        expected.put("Speakers", "CustomComponentListFragment");
        expected.put("Wall", "WallToolbarFragment");
        expected.put("Sponsors", "CustomComponentListFragment");
        expected.put("Website", "EventLandingFragment"); // the web item opens in a browser tab
        expected.put("Maps", "MapToolbarFragment");
        expected.put("Locations", "MapToolbarFragment");
        expected.put("My badge", "QrToolbarFragment");
        expected.put("Attachments", "CustomDetailToolbarFragment");
        expected.put("Live", "EventLandingFragment"); // a single rtmp stream opens its player activity (LiveStreamTest)
        // Map equality means every named component must appear here and no others may. Two names
        // can share one fragment class, as Speakers and Sponsors do.
        assertEquals(expected, screens);
    }

    @Test
    public void updatedComponentShowsItsBadgeUntilOpened() throws Exception {
        openLanding();
        // the back end's note in the realtime database: the agenda changed, and Ada is to be told
        ScreenDriver.noteChangeToTell(home, "event_dependent/1/notify_user/component/set/single_item/102", Map.of("id", 102));
        // The badge shows only after the realtime note is delivered, hence the wait before the
        // assertion.
        StartApp.waitFor(() -> agendaBadge().isShown());
        assertTrue(agendaBadge().isShown());

        // Opening Agenda and coming back must clear the badge; the 2 s idle lets the landing
        // rebind before the check.
        new ScreenDriver(home).click("Agenda");
        home.getSupportFragmentManager().popBackStackImmediate();
        StartApp.idle(2000);
        assertFalse(agendaBadge().isShown());
    }

    private View agendaBadge() {
        // Climbs two parents from the Agenda label to its cell, so the badge found belongs to that
        // cell and not to another component. This relies on the label sitting exactly two levels
        // inside the cell layout.
        return find((View) ScreenDriver.find(root, "Agenda").getParent().getParent(), "text_notification_badge");
    }

    @Test
    public void refreshReloadsTheEvent() throws Exception {
        openLanding();
        // Renames event 1 in the store in place. The app only sees the new name after the refresh
        // action reloads the event, which is what the toolbar check proves.
        for (JsonObject event : BackendServer.store().table("events"))
            if (event.get("id").getAsLong() == 1) event.addProperty("name", "Carbon Summit 2027");
        menu("action_refresh");
        assertTrue(texts(find(root, "frame_toolbar")).contains("Carbon Summit 2027"));
    }

    @Test
    public void leaveReturnsToTheEventsHome() throws Exception {
        openLanding();
        menu("action_leave");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.idle(2000);
        assertEquals("EventsHomeToolbarFragment", top().getClass().getSimpleName());
        // The local copy of event 1 must still be stored, with isInside turned false; if findFirst
        // returned null, the call on it would throw.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertFalse(realm.where(Event.class).equalTo("id", 1L).findFirst().isInside());
        }
    }

    @Test
    public void ratePromptSendsTheReview() throws Exception {
        // ada has opened the app 40 times
        for (int i = 0; i < 40; i++) CarbonApp.getInstance().getAppComponent().carbonReviewManager().increaseLoginCount();
        openLanding();
        // Forty login counts should put the review manager past its prompt threshold. The prompt
        // comes some time after the landing opens, so this polls up to 60 × 500 ms = 30 s for a
        // dialog.
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) StartApp.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StartApp.idle(300);
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> inputs = new ArrayList<>();
        // The feedback text goes into the first EditText found in the dialog's view tree.
        collectInputs(feedback.getWindow().getDecorView(), inputs);
        inputs.get(0).setText("More maps please");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The review reaches the store asynchronously, so this polls the reviews table for the
        // typed text for up to 30 s.
        for (int i = 0; i < 60 && !BackendServer.store().table("reviews").toString().contains("More maps please"); i++)
            StartApp.idle(500);
        assertTrue(BackendServer.store().table("reviews").toString().contains("More maps please"));
    }

    /**
     * Depth-first walk that collects EditTexts in layout order, including ones nested inside other
     * groups.
     */
    private static void collectInputs(View view, List<EditText> inputs) {
        if (view instanceof EditText) inputs.add((EditText) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectInputs(((ViewGroup) view).getChildAt(i), inputs);
    }

    @Test
    public void globalSearchFindsEachKindAndFiltersByType() throws Exception {
        openLanding();
        menu("action_search");
        SearchView searchView = (SearchView) find(root, "search_view");
        RecyclerView results = (RecyclerView) find(root, "recycler_global_search_list");
        // One query is expected to match a session, an announcement and an item at once.
        String found = search(searchView, results, "keynote");
        assertTrue(found, found.contains("Opening keynote"));      // a session
        assertTrue(found, found.contains("Keynote moved"));        // an announcement
        assertTrue(found, found.contains("Rosa Lind"));            // an item
        assertTrue(search(searchView, results, "hall").contains("Hall A"));                 // a location
        assertTrue(search(searchView, results, "grace").contains("Grace Hopper"));          // a person
        assertTrue(search(searchView, results, "conf").contains("CarbonSummitConf"));       // an account

        // Reruns a query that mixes announcements and sessions, so the filter has something to
        // remove.
        search(searchView, results, "keynote");
        find(root, "image_filter").performClick();
        StartApp.idle(1500);
        // The filter opens as a PopupWindow, taken from the application shadow's most recent
        // popup.
        PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View popup = filter.getContentView();
        // Select-all is toggled before only the Announcements row is checked. After Done, the
        // results must keep the announcement and drop the session.
        find(popup, "check_filter_select_all").performClick();
        ViewGroup items = (ViewGroup) find(popup, "linear_filter_items");
        for (int i = 0; i < items.getChildCount(); i++)
            if (texts(items.getChildAt(i)).contains("Announcements"))
                ((CheckBox) find(items.getChildAt(i), "check_filter_item")).setChecked(true);
        find(popup, "text_filter_done").performClick();
        StartApp.idle(1000);
        String filtered = String.join("\n", rows(results));
        assertTrue(filtered, filtered.contains("Keynote moved"));
        assertFalse(filtered, filtered.contains("Opening keynote"));
    }

    private static String search(SearchView searchView, RecyclerView results, String query) throws InterruptedException {
        // Passing true submits the query, as pressing search would.
        searchView.setQuery(query, true);
        StartApp.idle(2000);
        return String.join("\n", rows(results));
    }

    @Test
    public void searchHistoryKeepsQueriesAndReRunsThem() throws Exception {
        openLanding();
        menu("action_search");
        SearchView searchView = (SearchView) find(root, "search_view");
        searchView.setQuery("rosa", true);
        StartApp.idle(2000);
        // Clearing the query without submitting should bring up the history panel in place of the
        // results.
        searchView.setQuery("", false);
        StartApp.idle(1000);
        RecyclerView history = (RecyclerView) find(root, "recyclerHistoryList");
        assertTrue(find(root, "frame_search_history").isShown());
        // Exactly one entry, so the submitted query is stored once and the empty query is not
        // stored.
        assertEquals(List.of("rosa"), rows(history));

        // Tapping a history entry must put its text back in the search view and run the search
        // again.
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartApp.idle(2000);
        assertEquals("rosa", searchView.getQuery().toString());
        assertTrue(String.join("\n", rows((RecyclerView) find(root, "recycler_global_search_list"))).contains("Rosa Lind"));
    }
}
