/*
 * Tests a session's detail page, reached through AgendaTest's helpers by opening the agenda and
 * tapping a session. Each test then checks the shown fields and the back end's stored exchange row
 * for this session and user. Setup finds the page by searching every top-level fragment's child
 * fragments for AgendaDetailToolbarFragment, and all lookups run under that view. Reminder checks
 * drive Robolectric's shadow alarm and notification managers, including a simulated boot broadcast
 * and a hand-started service. The calendar export is checked against START.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.service.reminder.ReminderResetService;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaTest;
import com.zalviren.carbon.view.rating.RatingDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page of Carbon Summit's opening keynote, which ada has joined, opened from the agenda. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SessionPageTest {

    /** The keynote's start, 09:00 UTC in ten days, as the seed sets it. */
    private static final long START = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(10)
            .atTime(9, 0).toEpochSecond(java.time.ZoneOffset.UTC);
    private HomeActivity home;
    /**
     * Root view of the detail fragment; text, menu and tab lookups all search under it.
     */
    private View page;

    @Before
    public void openSession() throws Exception {
        // Must come before openAgenda, which signs in against the back end.
        BackendServer.start();
        home = AgendaTest.openAgenda();
        AgendaTest.click(home.getWindow().getDecorView(), "Opening keynote");
        StartApp.idle(1500);
        // The detail fragment is a child of a top-level fragment, so a one-level flatMap reaches
        // it; get() throws if it is absent.
        page = home.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof AgendaDetailToolbarFragment).findFirst().get().getView();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void showsTimePlaceDescriptionTracksAndSpeakers() {
        // A one-hour slot, which matches the START + 3600 end time checked in the calendar export.
        assertEquals("9:00 AM – 10:00 AM", text(R.id.text_hour));
        assertEquals("Hall A", text(R.id.text_location));
        assertNotNull(AgendaTest.find(page, "Engineering"));
        assertNotNull(AgendaTest.find(page, "Design"));
        assertNotNull(AgendaTest.find(page, "Rosa Lind"));
    }

    @Test
    public void peopleTabListsTheAttendees() throws Exception {
        ((ViewPager) page.findViewById(R.id.view_pager_tabs)).setCurrentItem(1);
        StartApp.idle(300);
        // Attendees must be listed in exactly this order.
        assertEquals(List.of("Ada Lovelace", "Grace Hopper"), AgendaTest.texts(page, R.id.text_full_name));
    }

    @Test
    public void savesANote() throws Exception {
        menu(R.id.action_note);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first EditText found anywhere in the note dialog's window.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("Bring questions on metrics");
        AgendaTest.click(dialog.getWindow().getDecorView(), "Save");
        StartApp.idle(1000);
        // The note is stored on the exchange row that links this session and the signed-in user.
        assertEquals("Bring questions on metrics", exchange().get("note").getAsString());
    }

    @Test
    public void reminderFiresAtItsTimeAndIsSetAgainAfterAReboot() throws Exception {
        page.findViewById(R.id.text_reminder).performClick();
        StartApp.idle(200);
        AgendaTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5 minutes before");
        StartApp.idle(1000);
        // The reminder is stored as seconds before the start: 5 minutes is 300.
        assertEquals(300, exchange().get("reminder_time").getAsInt());
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // START is in epoch seconds and the alarm is in milliseconds, so 5 minutes before is
        // (START − 300) × 1000.
        assertEquals((START - 300) * 1000, alarm.getTriggerAtMs());

        // a reboot loses the alarms; the boot broadcast sets them again
        alarmManager.cancel(alarm.operation);
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        StartApp.idle(200);
        // The boot receiver only starts ReminderResetService. Robolectric records that start
        // without running it, so the test builds and runs the service by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ReminderResetService.class.getName(), service.getComponent().getClassName());
        // create followed by startCommand runs the service's rescheduling once, with flags 0 and
        // start id 1.
        Robolectric.buildService(ReminderResetService.class, service).create().startCommand(0, 1);
        StartApp.idle(1000);
        alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // The rescheduled alarm must keep the same trigger time as the original.
        assertEquals((START - 300) * 1000, alarm.getTriggerAtMs());

        // at its time the alarm's broadcast shows the notification
        // (a copy, as the system delivers it)
        context.sendBroadcast(new Intent(((ShadowPendingIntent) shadowOf(alarm.operation)).getSavedIntent()));
        StartApp.idle(200);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // String.valueOf turns a missing text into "null" rather than throwing, so the failure
        // message can still list every notification.
        List<String> texts = shadowOf(notifications).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                .collect(Collectors.toList());
        assertTrue(texts.toString(), texts.contains("Starts in 5 minutes: Opening keynote"));
    }

    @Test
    public void pageRedrawsAfterAReminderChangeAndALeave() throws Exception {
        page.findViewById(R.id.text_reminder).performClick();
        StartApp.idle(200);
        AgendaTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5 minutes before");
        // The label redraws asynchronously after the dialog choice, so the test waits for the new
        // text.
        StartApp.waitFor(() -> text(R.id.text_reminder).equals("Reminder: 5 minutes before"));
        assertEquals("Reminder: 5 minutes before", text(R.id.text_reminder));

        menu(R.id.action_add); // Ada leaves
        ((ViewPager) page.findViewById(R.id.view_pager_tabs)).setCurrentItem(1);
        // After leaving, the people tab should list only the other attendee.
        StartApp.waitFor(() -> AgendaTest.texts(page, R.id.text_full_name).equals(List.of("Grace Hopper")));
        assertEquals(List.of("Grace Hopper"), AgendaTest.texts(page, R.id.text_full_name));

        menu(R.id.action_add); // and joins again
        // Rejoining may ask the reminder question; the latest dialog could still be the earlier
        // reminder dialog, so it is only answered while showing.
        if (ShadowDialog.getLatestDialog().isShowing())
            AgendaTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No reminder");
        // Rejoining should set is_attending back to true on the same exchange row.
        StartApp.waitFor(() -> exchange().get("is_attending").getAsBoolean());
        assertTrue(exchange().get("is_attending").getAsBoolean());
    }

    @Test
    public void ratingTheSessionSendsIt() throws Exception {
        page.findViewById(R.id.rating_row_view).performClick();
        // The rating row starts RatingDetailActivity through an intent that Robolectric only
        // records, so the activity is built from that intent by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        RatingDetailActivity rating = Robolectric.buildActivity(RatingDetailActivity.class, next).setup().get();
        StartApp.idle(500);
        ((RatingBar) rating.findViewById(R.id.rating_bar_detail)).setRating(4);
        ((EditText) rating.findViewById(R.id.edit_rating_review)).setText("Clear and short");
        rating.findViewById(R.id.button_send_rating).performClick();
        StartApp.idle(1000);
        // The stored rating and review are read back from the same exchange row.
        assertEquals(4, exchange().get("rating").getAsInt());
        assertEquals("Clear and short", exchange().get("review").getAsString());
    }

    @Test
    public void exportToCalendarHandsTheSessionsTimes() throws Exception {
        menu(R.id.action_share);
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Opening keynote", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(START * 1000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The end is one hour after the start: (START + 3600) × 1000 ms.
        assertEquals((START + 3600) * 1000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /**
     * Invokes a toolbar action by id; the short idle lets the resulting dialog or intent appear.
     */
    private void menu(int id) throws InterruptedException {
        ((Toolbar) page.findViewById(R.id.frame_toolbar)).getMenu().performIdentifierAction(id, 0);
        StartApp.idle(200);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * get() throws if the row for session 1001 and attendee 801 does not exist; the tests rely on
     * it being the row the page updates.
     */
    private static JsonObject exchange() {
        return BackendServer.store().table("session_exchanges").stream()
                .filter(x -> x.get("session_id").getAsLong() == 1001 && x.get("attendee_id").getAsLong() == 801)
                .findFirst().get();
    }

    /**
     * Depth-first search that can return the root itself and returns null when nothing matches.
     * Unlike AgendaTest.find, it does not check visibility.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
