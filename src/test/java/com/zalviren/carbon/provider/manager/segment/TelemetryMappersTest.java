/*
 * Installs a fresh Segment client as the library's singleton before each test and stores one
 * event, one component and two attendees in Realm. Each test then calls one of SegmentManager's
 * async tracking methods. Every track reaches a blocking queue through a source middleware, and
 * next() takes payloads in arrival order. A test can therefore trigger a dropped track before a
 * sent one and check that the first payload belongs to the later call. Expected properties come
 * from the Realm rows or from the objects passed in.
 */
package com.zalviren.carbon.provider.manager.segment;

import com.segment.analytics.Analytics;
import com.segment.analytics.integrations.TrackPayload;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the telemetry mappers hand to Segment: the tracks are caught by a source middleware of the
 * Segment client that SegmentManager sends through, before anything leaves the device.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemetryMappersTest {

    /**
     * Counts the clients built in this JVM so each gets its own tag, because Segment's builder
     * refuses a tag that a live client already holds.
     */
    private static int clients;
    /**
     * Segment may run the middleware off the test thread, so payloads cross over through a
     * thread-safe queue that next() waits on.
     */
    private final BlockingQueue<TrackPayload> tracked = new LinkedBlockingQueue<>();

    @Before
    public void catchTracks() throws Exception {
        // Setting the static singleton by reflection makes this client the one Analytics.with
        // returns, which is the client SegmentManager sends through.
        Field singleton = Analytics.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Analytics.Builder(RuntimeEnvironment.getApplication(), "test-key")
                .tag("telemetry-test-" + ++clients)
                .useSourceMiddleware(chain -> {
                    // Only track payloads are kept. The middleware never calls proceed, so the
                    // chain ends here.
                    if (chain.payload() instanceof TrackPayload) tracked.add((TrackPayload) chain.payload());
                })
                .build());

        // Event 901 "Expo" owns component 902 "People". Attendee 903 has user 904 and attendee 905
        // has user -1, and both belong to component 902.
        Event event = new Event(901);
        event.setName("Expo");
        Component component = new Component();
        component.setId(902);
        component.setEventId(901);
        component.setName("People");
        component.setTypeId(3);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (RealmModel object : new RealmModel[]{event, component, attendee(903, 904), attendee(905, -1)})
                    r.copyToRealmOrUpdate(object);
            });
        }
    }

    private static User user(long id) {
        User user = new User();
        user.setId(id);
        user.setFirstName("Grace");
        user.setLastName("Hopper");
        return user;
    }

    private static Attendee attendee(long id, long userId) {
        Attendee attendee = new Attendee(id);
        attendee.setComponentId(902);
        attendee.setUser(user(userId));
        return attendee;
    }

    /**
     * Waits at most ten seconds for the next track, so a missing one fails with a message instead
     * of hanging.
     */
    private TrackPayload next() throws InterruptedException {
        TrackPayload payload = tracked.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing was tracked", payload);
        return payload;
    }

    @Test
    public void anAttendeeClickCarriesItsComponentAndEventAndOwnClicksAreNotSent() throws Exception {
        // Attendee 905's click comes first and must produce no track, so the first payload
        // received has to be attendee 903's.
        SegmentManager.instance.trackAttendeeClickAsync(905).blockingAwait();
        SegmentManager.instance.trackAttendeeClickAsync(903).blockingAwait();

        TrackPayload click = next();
        assertEquals("Attendee Clicked", click.event());
        assertEquals("event.attendee.click", click.properties().getString("action_key"));
        assertEquals(903, click.properties().getLong("id", 0));
        // The event and component fields come from Realm, reached through attendee 903's component
        // 902 and that component's event 901.
        assertEquals(901, click.properties().getLong("event_id", 0));
        assertEquals("Expo", click.properties().getString("event_name"));
        assertEquals(902, click.properties().getLong("component_id", 0));
        assertEquals("People", click.properties().getString("component_name"));
        assertEquals("Attendee", click.properties().getString("type"));
        // The name is compared with User's own full name for user 904 rather than with a literal
        // string.
        assertEquals(user(904).getFullName(), click.properties().getString("name"));
    }

    @Test
    public void leavingAnEventNamesIt() throws Exception {
        // This event is built in place rather than read from Realm, and its id and name are
        // expected exactly as set.
        Event event = new Event(901);
        event.setName("Expo");
        SegmentManager.instance.trackEventLeaveAsync(event).blockingAwait();

        TrackPayload leave = next();
        assertEquals("Event Left", leave.event());
        assertEquals("event.leave", leave.properties().getString("action_key"));
        assertEquals(901, leave.properties().getLong("event_id", 0));
        assertEquals("Expo", leave.properties().getString("event_name"));
        assertEquals("Event", leave.properties().getString("type"));
    }

    @Test
    public void aProfileViewNamesTheViewedUserAndOwnViewsAreNotSent() throws Exception {
        // The view of user -1 must produce no track, so the first payload is the view of user 904.
        SegmentManager.instance.trackProfileViewAsync(user(-1)).blockingAwait();
        SegmentManager.instance.trackProfileViewAsync(user(904)).blockingAwait();

        TrackPayload view = next();
        assertEquals("Profile Viewed", view.event());
        assertEquals("profile.view", view.properties().getString("action_key"));
        assertEquals(904, view.properties().getLong("id", 0));
        assertEquals("User", view.properties().getString("type"));
    }

    @Test
    public void aSharedQrCodeNamesTheOwnAttendeeAndTheComponent() throws Exception {
        // The call passes only event 901 and component 902. The expected id 905 is the stored
        // attendee in component 902 whose user id is -1, and the component name is read from
        // Realm.
        SegmentManager.instance.trackQrShareAsync(901L, 902L).blockingAwait();

        TrackPayload share = next();
        assertEquals("QR Shared", share.event());
        assertEquals("event.attendee.qr.share", share.properties().getString("action_key"));
        assertEquals(905, share.properties().getLong("id", 0));
        assertEquals("People", share.properties().getString("component_name"));
    }
}
