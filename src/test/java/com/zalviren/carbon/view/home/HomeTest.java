/*
 * Drives the home activity under Robolectric, with BackendServer running for each test. The tab
 * test clicks each bottom-navigation item, and assertPage then checks that only the matching frame
 * is shown and that it holds the expected fragment class. The push tests go through push, which
 * hands a messaging intent to FMS and returns the notification it posted, and then open. open
 * launches the app from the notification's saved intent, follows the splash screen to HomeActivity
 * and returns it, and screensOf lists what that home shows. A last test accepts the terms dialog
 * and waits until the stored terms version changes.
 */
package com.zalviren.carbon.view.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.service.reminder.ReminderReceiver;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.ScreenDriver;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;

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
import io.realm.Realm;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home shell: the signed-in start, its tabs, and a push of each kind opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * TABS, FRAMES and PAGES are parallel arrays: tab i is selected by TABS[i], shows in FRAMES[i]
     * and holds a PAGES[i] fragment.
     */
    private static final int[] TABS = {R.id.navigation_home, R.id.navigation_connections,
            R.id.navigation_shake, R.id.navigation_chat, R.id.navigation_me};
    private static final int[] FRAMES = {R.id.frame_home_page_events, R.id.frame_home_page_connections,
            R.id.frame_home_page_shake, R.id.frame_home_page_chat, R.id.frame_home_page_me};
    private static final Class<?>[] PAGES = {EventsHomeToolbarFragment.class, ConnectionsFragment.class,
            ShakeFragment.class, ConversationListToolbarFragment.class, MeFragment.class};

    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void eachTabOpensItsPage() throws Exception {
        HomeActivity home = StartApp.startSignedIn("ada@example.com", "ada-pass-1");
        BottomNavigationView navigation = home.findViewById(R.id.bottom_navigation_home);
        // Visits tabs 1 to 4 and then returns to 0, so each click moves away from the page checked
        // just before it.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            home.findViewById(TABS[tab]).performClick();
            StartApp.idle(300);
            assertEquals(navigation.getSelectedItemId(), TABS[tab]);
            assertPage(home, tab);
        }
    }

    @Test
    public void pushOfEachKindOpensItsScreen() throws Exception {
        // This only signs in; each push below starts the app itself through open.
        StartApp.signIn("ada@example.com", "ada-pass-1");

        // a connection request: the connections page
        assertPage(openPush("type", "1", "title", "Grace wants to connect"), 1);
        // a chat message: the chat page
        assertPage(openPush("conversation_id", "c-1-2", "title", "Grace"), 3);
        // a kind that is not a number: shown, and opens the home
        assertPage(openPush("type", "news", "title", "Carbon news"), 0);
    }

    @Test
    public void pushOfAnEventKindOpensItsScreen() throws Exception {
        // ada has opened Carbon Summit, its agenda and its wall: their components, sessions and posts are on the device
        ScreenDriver driver = new ScreenDriver("ada@example.com", "ada-pass-1");
        driver.openComponent(2, 102);
        driver.openComponent(7, 107);
        // Each row is key/value pairs for push. The title comes last because push uses the final
        // element as the notification title. Types 7 and 8 carry session changes as JSON, which
        // the Realm checks below confirm were applied.
        String[][] pushes = {
                {"type", "3", "component_id", "104", "root_id", "1302", "title", "Keynote moved"},
                {"type", "4", "component_id", "104", "root_id", "1301", "title", "Registration opens"},
                {"type", "5", "component_id", "107", "root_id", "3021", "title", "Grace commented"},
                {"type", "7", "component_id", "102", "sessions", "[{\"id\":1001,\"start_time\":1900000000,\"end_time\":1900003600}]", "title", "Moved"},
                {"type", "8", "component_id", "102", "session_ids", "[1002]", "title", "Removed"}};
        // screens[i] is the activity or fragment simple name expected for pushes[i].
        // containsString lets it match anywhere in the screensOf text.
        String[] screens = {"AgendaDetailToolbarFragment", "AnnouncementActivity", "WallPostDetailToolbarFragment",
                "AgendaDetailToolbarFragment", "AgendaToolbarFragment"};
        for (int i = 0; i < pushes.length; i++)
            assertThat(pushes[i][1], screensOf(open(push(pushes[i]))), containsString(screens[i]));
        try (Realm realm = Realm.getDefaultInstance()) {
            // The type 7 push moved session 1001 to its new start time, and the type 8 push
            // deleted session 1002.
            assertEquals(1900000000, realm.where(Session.class).equalTo("id", 1001L).findFirst().getStartTime());
            assertNull(realm.where(Session.class).equalTo("id", 1002L).findFirst());
        }

        // a session reminder's alarm: its notification opens the session
        Context context = RuntimeEnvironment.getApplication();
        // An intent shaped like the reminder alarm's broadcast. Its notification is fetched below
        // by id 1001, the reminder_id given here.
        new ReminderReceiver().onReceive(context, new Intent("com.zalviren.action.REMINDER").putExtra("reminder_id", 1001)
                .putExtra("reminder_session_id", 1001L).putExtra("reminder_event_id", 1L).putExtra("reminder_component_id", 102L)
                .putExtra("reminder_session_name", "Opening keynote"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertThat(screensOf(open(Shadows.shadowOf(manager).getNotification(1001))), containsString("AgendaDetailToolbarFragment"));
    }

    /** The screens that the home shows: an activity it started, and its fragments and theirs. */
    private static String screensOf(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so each home is inspected once.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        // Gives the started activity's full class name, if any, followed by space-separated
        // fragment names, for example "...AnnouncementActivity EventsHomeToolbarFragment ...".
        return (started != null ? started.getComponent().getClassName() : "") + fragments(home.getSupportFragmentManager());
    }

    private static String fragments(FragmentManager manager) {
        StringBuilder names = new StringBuilder();
        // Depth first: each fragment's name is followed by the names of its child fragments, so
        // nested screens come after their host.
        for (Fragment fragment : manager.getFragments())
            names.append(" ").append(fragment.getClass().getSimpleName()).append(fragments(fragment.getChildFragmentManager()));
        return names.toString();
    }

    @Test
    public void termsUpdateIsAcceptedOnTheBackEnd() throws Exception {
        // grace has seen version 1 of the terms; the back end is at 2
        StartApp.startSignedIn("grace@example.com", "grace-pass-2");
        // Polls for up to 30 s until the terms dialog appears, then presses its positive button.
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) StartApp.idle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls for up to 30 s until users row 1 stores terms version 2, which shows the
        // acceptance reached the back end.
        for (int i = 0; i < 60 && BackendServer.store().table("users").get(1).get("_terms_version").getAsLong() != 2; i++)
            StartApp.idle(500);
        assertEquals(2, BackendServer.store().table("users").get(1).get("_terms_version").getAsLong());
    }

    private static void assertPage(HomeActivity home, int tab) {
        // Every frame is checked: only FRAMES[tab] may be shown.
        for (int i = 0; i < FRAMES.length; i++)
            assertEquals(i == tab, home.findViewById(FRAMES[i]).isShown());
        Fragment page = home.getSupportFragmentManager().findFragmentById(FRAMES[tab]);
        assertTrue(PAGES[tab].isInstance(page));
    }

    private static HomeActivity openPush(String... data) throws Exception {
        return open(push(data));
    }

    /** FMS receives the push as Android hands it on and shows its notification. */
    private static Notification push(String... data) {
        Context context = RuntimeEnvironment.getApplication();
        // Joining all the data gives each distinct push its own message id. The test looks the
        // notification up by id.hashCode(); for example, ("type","1","title","X") gives
        // "m-type-1-title-X".
        String id = "m-" + String.join("-", data);
        Intent push = new Intent(FirebaseMessagingService.ACTION).putExtra("google.message_id", id)
                .putExtra("gcm.notification.title", data[data.length - 1]).putExtra("gcm.notification.body", "");
        // Even indices are keys and the next element is the value, so data must have an even
        // length.
        for (int i = 0; i < data.length; i += 2) push.putExtra(data[i], data[i + 1]);
        // startCommand delivers the intent the way the messaging service would receive it.
        Robolectric.buildService(FMS.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getNotification(id.hashCode());
    }

    /** Tapping the notification starts the program with its data. */
    private static HomeActivity open(Notification notification) throws Exception {
        // getSavedIntent is the intent the PendingIntent wraps; launching it starts the splash
        // activity.
        Activity splash = StartApp.launch(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
        notification.contentIntent.cancel(); // Robolectric would merge the next push's extras into it
        // The splash activity must start HomeActivity. That intent builds the home, and setup
        // takes it through create, start and resume.
        Intent home = Shadows.shadowOf(splash).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Three seconds for the home to load and move to the screen the push asks for.
        StartApp.idle(3000);
        return activity;
    }
}
