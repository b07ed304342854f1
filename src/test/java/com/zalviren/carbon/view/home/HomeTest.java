package com.zalviren.carbon.view.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalviren.carbon.R;
import com.zalviren.carbon.StartApp;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home shell: the signed-in start, its tabs, and a push of each kind opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            home.findViewById(TABS[tab]).performClick();
            StartApp.idle(300);
            assertEquals(navigation.getSelectedItemId(), TABS[tab]);
            assertPage(home, tab);
        }
    }

    @Test
    public void pushOfEachKindOpensItsScreen() throws Exception {
        StartApp.signIn("ada@example.com", "ada-pass-1");

        // a connection request: the connections page
        assertPage(openPush("type", "1", "title", "Grace wants to connect"), 1);
        // a chat message: the chat page
        assertPage(openPush("conversation_id", "c-1-2", "title", "Grace"), 3);
    }

    private static void assertPage(HomeActivity home, int tab) {
        for (int i = 0; i < FRAMES.length; i++)
            assertEquals(i == tab, home.findViewById(FRAMES[i]).isShown());
        Fragment page = home.getSupportFragmentManager().findFragmentById(FRAMES[tab]);
        assertTrue(PAGES[tab].isInstance(page));
    }

    /** FMS receives the push as Android hands it on; tapping its notification starts the program with its data. */
    private static HomeActivity openPush(String... data) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent(FirebaseMessagingService.ACTION).putExtra("google.message_id", "m-" + data[1])
                .putExtra("gcm.notification.title", data[data.length - 1]).putExtra("gcm.notification.body", "");
        for (int i = 0; i < data.length; i += 2) push.putExtra(data[i], data[i + 1]);
        Robolectric.buildService(FMS.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(("m-" + data[1]).hashCode());
        Activity splash = StartApp.launch(Shadows.shadowOf(notification.contentIntent).getSavedIntent());
        notification.contentIntent.cancel(); // Robolectric would merge the next push's extras into it
        Intent home = Shadows.shadowOf(splash).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        StartApp.idle(3000);
        return activity;
    }
}
