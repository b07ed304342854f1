/*
 * Tests the agenda screen by signing in, walking from the home screen to the event and its Agenda
 * component, and reading texts out of the view tree. Navigation goes through openAgenda, which
 * other test classes reuse. Pages are looked up among the agenda toolbar fragment's child
 * fragments, so open, or an equivalent lookup of agenda, must run before page, join, badge or
 * shownSessions. Views are found by their shown text with a depth-first search that skips anything
 * not visible, and clicks climb to the nearest clickable ancestor. Each test starts and stops the
 * in-process back end, so its tables begin from the same data.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The agenda of Carbon Summit, opened as ada does: home, the event, its Agenda component. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AgendaTest {

    /**
     * Set by open, or directly by tests that navigate on their own; the helpers read it.
     */
    private HomeActivity home;
    /**
     * Parent of the All sessions and My agenda pages; page() searches its child fragment manager.
     */
    private AgendaToolbarFragment agenda;

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    private void open(String email, String password) throws Exception {
        home = openAgenda(email, password);
        // findFirst().get() throws if the agenda toolbar fragment was never added, so a failed
        // navigation fails here.
        agenda = (AgendaToolbarFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgendaToolbarFragment).findFirst().get();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void showsADaysSessionsAnotherDayAndTheCheckedTracks() throws Exception {
        open("ada@example.com", "ada-pass-1");
        // The list comparison checks order too, so these sessions must appear top to bottom
        // exactly like this.
        assertEquals(List.of("Opening keynote", "Measuring energy in code", "Designing for low bandwidth"), shownSessions(page(AgendaListFragment.class)));

        // the seed's second day is eleven days after today (UTC), the event's time zone
        click(agenda.getView(), String.valueOf(LocalDate.now(ZoneOffset.UTC).plusDays(11).getDayOfMonth()));
        // The list reloads asynchronously after the day tap, so the test waits for the other day's
        // first session before comparing.
        StartApp.waitFor(() -> shownSessions(page(AgendaListFragment.class)).contains("Green cloud workshop"));
        assertEquals(List.of("Green cloud workshop", "Accessible colour systems"), shownSessions(page(AgendaListFragment.class)));

        ((Toolbar) agenda.getView().findViewById(R.id.frame_toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        StartApp.idle(200);
        // Clicks the second entry of the dialog's list, changing that track's checked state; after
        // the positive button, the test expects the session of that track to drop out.
        filter.getListView().performItemClick(null, 1, 1);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.waitFor(() -> !shownSessions(page(AgendaListFragment.class)).contains("Accessible colour systems"));
        assertEquals(List.of("Green cloud workshop"), shownSessions(page(AgendaListFragment.class)));
    }

    @Test
    public void joiningASessionAddsItToMyAgenda() throws Exception {
        open("ada@example.com", "ada-pass-1");
        join("Measuring energy in code");
        // The join should add the user to session 1002's attendee_ids; the check searches that
        // array's JSON text for the id the test expects for this user.
        assertTrue(BackendServer.store().table("sessions").stream().anyMatch(s -> s.get("id").getAsLong() == 1002 && s.get("attendee_ids").toString().contains("801")));
        ((ViewPager) agenda.getView().findViewById(R.id.view_pager_agenda)).setCurrentItem(1);
        // Moves the pager to its second page, My agenda, and then polls up to 120 times at 250 ms,
        // about 30 seconds, for the joined session to appear.
        for (int i = 0; i < 120 && !texts(page(MyAgendaListFragment.class).getView(), R.id.text_session_name).contains("Measuring energy in code"); i++)
            StartApp.idle(250);
        // My agenda is expected to hold every session the user has joined, not only the one just
        // added.
        assertEquals(List.of("Opening keynote", "Measuring energy in code", "Coffee at the summit", "Closing panel"),
                shownSessions(page(MyAgendaListFragment.class)));
    }

    @Test
    public void joiningAnOverlappingSessionShowsTheClash() throws Exception {
        open("grace@example.com", "grace-pass-2"); // she has joined Designing for low bandwidth
        join("Measuring energy in code");
        // The conflict dialog appears only after the back end answers, so the test polls for it
        // the same way.
        for (int i = 0; i < 120 && conflict() == null; i++) StartApp.idle(250);
        assertNotNull(find(conflict().getView(), "Designing for low bandwidth"));

        // rotated, the dialog comes back with the same clash
        home = StartApp.recreateHome();
        assertNotNull(find(conflict().getView(), "Designing for low bandwidth"));
    }

    @Test
    public void sessionChangeTheUserIsToldOfShowsItsBadgeUntilOpened() throws Exception {
        home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        View root = home.getWindow().getDecorView();
        // Starts from the home screen without open(); the event name is tapped only if the event
        // page is not already showing.
        if (find(root, "Agenda") == null) click(root, "Carbon Summit");
        StartApp.waitFor(() -> find(root, "Agenda") != null);
        // the back end's note in the realtime database, while Ada is on the event's page
        ScreenDriver.noteChangeToTell(home, "event_dependent/1/session/set/single_item/1002", Map.of("id", 1002, "component_id", 102));
        // Waits until the local session record is flagged as updated, so the note has been handled
        // before the agenda is opened.
        StartApp.waitFor(() -> SessionHelper.getSession(1002).isUpdated());

        click(root, "Agenda");
        StartApp.idle(2000);
        // Found again here, because this test navigated itself and did not go through open.
        agenda = (AgendaToolbarFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgendaToolbarFragment).findFirst().get();
        // Only the changed session should carry the badge.
        assertTrue(badge("Measuring energy in code").isShown());
        assertFalse(badge("Opening keynote").isShown());

        click(page(AgendaListFragment.class).getView(), "Measuring energy in code");
        StartApp.idle(1500);
        // Pops the session page and returns to the list; having opened the session should have
        // cleared its badge.
        agenda.getChildFragmentManager().popBackStackImmediate();
        StartApp.idle(1000);
        assertFalse(badge("Measuring energy in code").isShown());
    }

    /**
     * Climbs from the name text up to the row view directly under the RecyclerView, then returns
     * that row's notification view; isShown also requires every ancestor to be visible.
     */
    private View badge(String session) {
        View row = find(page(AgendaListFragment.class).getView(), session);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row.findViewById(R.id.text_notification);
    }

    private Fragment conflict() {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SessionConflictDialogFragment).findFirst().orElse(null);
    }

    /** Taps the (+) of the session's row in All sessions and answers the reminder question, if any. */
    private void join(String session) throws Exception {
        // Climbing to the row, as badge does, makes sure the add control of this session's row is
        // the one clicked.
        View row = find(page(AgendaListFragment.class).getView(), session);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.image_session_add).performClick();
        StartApp.idle(500);
        // The reminder question may not appear, and the latest dialog may be an older one, so
        // isShowing guards against clicking into a dismissed dialog.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No reminder");
        StartApp.idle(2000);
    }

    private Fragment page(Class<? extends Fragment> type) {
        // get() throws if no child fragment of that type exists yet.
        return agenda.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static List<String> shownSessions(Fragment page) {
        return texts(page.getView(), R.id.text_session_name);
    }

    /** The texts of the shown views with this id. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // A view that is not VISIBLE is skipped along with all of its children, so only texts the
        // user could see are collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Every view carrying this id is cast to TextView; a view of any other type with the same
        // id would throw.
        if (view.getId() == id) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
    }

    /** Starts signed in as ada and opens Carbon Summit's agenda from the home screen. */
    public static HomeActivity openAgenda() throws Exception {
        return openAgenda("ada@example.com", "ada-pass-1");
    }

    public static HomeActivity openAgenda(String email, String password) throws Exception {
        HomeActivity home = StartApp.startSignedIn(email, password);
        View root = home.getWindow().getDecorView();
        // the home screen lists the events; a start after an earlier visit opens the event again
        if (find(root, "Agenda") == null) click(root, "Carbon Summit");
        // Polls up to 60 times at 250 ms, about 15 seconds, for the event page to show its Agenda
        // entry.
        for (int i = 0; i < 60 && find(root, "Agenda") == null; i++) StartApp.idle(250);
        click(root, "Agenda");
        // The fixed idle lets the agenda's first load finish before the caller reads it.
        StartApp.idle(2000);
        return home;
    }

    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole text exactly, so partial matches are not found; the
        // first match in depth-first child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " on screen", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

}
