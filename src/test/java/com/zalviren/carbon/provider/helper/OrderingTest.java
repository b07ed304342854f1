/*
 * Runs SessionHelper's and EventHelper's ordering calls on small hand-built lists and checks the
 * ids or names in each blocking result. Sessions are parsed from JSON with start_time and
 * order_value. Events get one UTC location that carries the start and end times the order depends
 * on.
 */
package com.zalviren.carbon.provider.helper;

import com.google.gson.Gson;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The order of the agenda and of the event lists. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

    private static Session session(long id, int start, int order) {
        return new Gson().fromJson("{\"id\":" + id + ",\"start_time\":" + start + ",\"order_value\":" + order + "}", Session.class);
    }

    private static Event event(String name, String gatheringType, long start, long end) {
        Event event = new Event();
        event.setName(name);
        event.setGatheringType(gatheringType);
        EventLocation location = new EventLocation();
        location.setStartTime(start);
        location.setEndTime(end);
        location.setTimezone("UTC");
        event.setEventLocations(Collections.singletonList(location));
        return event;
    }

    private static List<Object> ids(List<Session> sessions) {
        List<Object> ids = new ArrayList<>();
        for (Session session : sessions) ids.add(session.getId());
        return ids;
    }

    private static List<String> names(List<Event> events) {
        List<String> names = new ArrayList<>();
        for (Event event : events) names.add(event.getName());
        return names;
    }

    @Test
    public void sessionsGoByStartTimeThenOrderValueAndLeaveTheCallersListAlone() {
        // Session 1 starts at 200, and sessions 2 and 3 start at 100 with order values 2 and 1.
        // The default order is start time ascending with ties broken by order value, giving 3, 2,
        // 1. With the flag true, start time is descending but ties still go by order value
        // ascending, giving 1, 3, 2. The fixed-size input list must still read 1, 2, 3 afterwards.
        List<Session> sessions = Arrays.asList(session(1, 200, 1), session(2, 100, 2), session(3, 100, 1));

        assertEquals(Arrays.asList(3L, 2L, 1L), ids(SessionHelper.orderSessionListAsync(sessions).blockingGet()));
        assertEquals(Arrays.asList(1L, 3L, 2L), ids(SessionHelper.orderSessionListAsync(sessions, true).blockingGet()));
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(sessions));
    }

    @Test
    public void theAgendaHasAHeaderBeforeEachNewStartTime() {
        // Two sessions start at 100 and one at 200, so two header rows are expected.
        ArrayList<Session> rows = SessionHelper.getSessionListAsStarterHeader(
                new ArrayList<>(Arrays.asList(session(1, 200, 1), session(2, 100, 1), session(3, 100, 2)))).blockingGet();

        // A header row has id -1, takes the start time of the group it opens (100 here) and has
        // list item type 1, while sessions have type 2. Within the 100 group, order value puts 2
        // before 3.
        assertEquals(Arrays.asList(-1L, 2L, 3L, -1L, 1L), ids(rows));
        assertEquals(100, rows.get(0).getStartTime());
        assertEquals(1, rows.get(0).getListItemType());
        assertEquals(2, rows.get(1).getListItemType());
    }

    @Test
    public void communitiesComeFirstByNameThenEventsByStart() {
        // Events with gathering type community come first, sorted by name, so Alpha precedes Zeta.
        // The rest follow by start time, Early at 1000 before Late at 2000.
        ArrayList<Event> events = new ArrayList<>(Arrays.asList(event("Late", null, 2000, 2500),
                event("Zeta", "community", 10, 20), event("Early", null, 1000, 3000), event("Alpha", "community", 30, 40)));

        assertEquals(Arrays.asList("Alpha", "Zeta", "Early", "Late"),
                names(EventHelper.orderEventAndCommunityList(events, false).blockingGet()));
    }

    @Test
    public void activitiesGoByLatestEndFirst() {
        // With the flag true, the expected order is by end time, latest first: Early ends at 3000
        // and Late at 2500.
        ArrayList<Event> events = new ArrayList<>(Arrays.asList(event("Late", null, 2000, 2500), event("Early", null, 1000, 3000)));

        assertEquals(Arrays.asList("Early", "Late"), names(EventHelper.orderEventList(events, true).blockingGet()));
    }
}
