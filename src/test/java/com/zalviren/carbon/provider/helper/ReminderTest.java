/*
 * Drives ReminderHelper and SessionHelper with times relative to the current clock in seconds, and
 * reads alarms through Robolectric's ShadowAlarmManager. The attendance test first stores the
 * session's component and event in Realm and schedules through handleSessionReminder. It then
 * calls handleSessionReminder again after leaving, to check that the stored reminder and the alarm
 * are both gone.
 */
package com.zalviren.carbon.provider.helper;

import android.app.AlarmManager;
import android.content.Context;

import com.google.gson.Gson;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.provider.enums.ReminderOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Session reminders: which options a start time offers, and the alarm an attended session gets. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Returns seconds since the epoch, the unit of start_time. Alarm triggers are in milliseconds,
     * so the alarm check multiplies by 1000.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static void save(RealmModel... objects) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (RealmModel object : objects) r.copyToRealmOrUpdate(object);
            });
        }
    }

    @Test
    public void onlyRemindersStillAheadAreOffered() {
        // With the start 20 minutes ahead, only options whose reminder would still fall in the
        // future are expected. That means no reminder first, then five, ten and fifteen minutes.
        assertEquals(Arrays.asList(ReminderOption.NO_REMINDER, ReminderOption.FIVE_MINUTES,
                        ReminderOption.TEN_MINUTES, ReminderOption.FIFTEEN_MINUTES),
                ReminderHelper.getReminderOptions(now() + 20 * 60));
    }

    @Test
    public void attendingSetsTheAlarmBeforeTheStartAndLeavingRemovesIt() {
        Event event = new Event();
        event.setId(703);
        Component component = new Component();
        component.setId(702);
        component.setEventId(703);
        save(event, component);
        // The session starts one hour ahead with a reminder time of 900 seconds. The alarm is
        // therefore due at start minus 900 seconds, and the stored reminder reads 900 / 60 = 15.
        long start = now() + 3600;
        Session session = new Gson().fromJson(
                "{\"id\":701,\"component_id\":702,\"name\":\"Keynote\",\"start_time\":" + start + "}", Session.class);
        SessionExchange exchange = new SessionExchange();
        exchange.setAttending(true);
        exchange.setReminderTime(900);

        SessionHelper.handleSessionReminder(session, exchange, false).blockingAwait();

        assertEquals(Integer.valueOf(15), ReminderHelper.getReminderTime(701));
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        assertEquals((start - 900) * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        exchange.setAttending(false);
        SessionHelper.handleSessionReminder(session, exchange, true).blockingAwait();

        assertNull(ReminderHelper.getReminderTime(701));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
