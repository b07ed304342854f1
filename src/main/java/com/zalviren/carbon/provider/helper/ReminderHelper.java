/*
 * Keeps one Reminder per session in Realm and pairs it with an AlarmManager alarm that broadcasts
 * to ReminderReceiver. createReminder writes the row, then schedules the alarm. Each deletion
 * cancels the session's alarm and then removes its row. The pending intent's request code is the
 * reminder id, which createReminder sets to the session id, so cancelAlarm can rebuild a matching
 * intent from the session id alone. The dialog helpers build the offered options from the session
 * start time and hand the pick to a callback. cancelReminders and resetReminders wrap their work
 * in RxJava Completables, and each opens its own default Realm.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Reminder;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.service.reminder.ReminderReceiver;
import com.zalviren.carbon.provider.widget.ReminderButton;
import com.drarerex.frame.provider.helper.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * Local session reminders: one Reminder per session in Realm, each with an alarm that fires
 * ReminderReceiver the chosen number of minutes before the session starts. Session start times
 * are in seconds.
 */
public class ReminderHelper {

    private static final String TAG = "ReminderHelper";
    /**
     * Every alarm intent carries this action. An intent built by cancelAlarm matches the scheduled
     * one only if it has the same action, component and request code.
     */
    public static final String ACTION_REMINDER = "com.zalviren.action.REMINDER";

    /**
     * Gets the option picked in the reminder dialog.
     */
    public interface Callback {
        /**
         * The dialog calls this only with an option from its list. Cancelling the dialog calls
         * nothing.
         */
        void onReminderOptionSelected(@Nullable ReminderOption reminderOption);
    }

    /**
     * NO_REMINDER first, then every option whose reminder time is still ahead.
     */
    public static List<ReminderOption> getReminderOptions(long startTime) {
        // Converted to seconds to match session start times. For example, with a start of 10,000 s
        // and a 15-minute option, the alarm is at 10,000 − 900 = 9,100 s, so that option is
        // offered only while now is before 9,100.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        List<ReminderOption> options = new ArrayList<>();
        // NO_REMINDER is always present, so the list is never empty. A size above 1 means at least
        // one real option is still ahead, and getReminderDrawable relies on that.
        options.add(ReminderOption.NO_REMINDER);
        for (ReminderOption option : ReminderOption.values()) {
            if (option != ReminderOption.NO_REMINDER && getAlarmTimeInSeconds(startTime, option.getValue()) > now) {
                options.add(option);
            }
        }
        return options;
    }

    /**
     * The minutes of the session's reminder, or null when it has none.
     */
    @Nullable
    public static Integer getReminderTime(long sessionId) {
        // The option is read before try-with-resources closes the Realm, because managed objects
        // can't be read after close.
        try (Realm realm = Realm.getDefaultInstance()) {
            Reminder reminder = realm.where(Reminder.class).equalTo("sessionId", sessionId).findFirst();
            return reminder != null ? reminder.getReminderOption() : null;
        }
    }

    /**
     * The icon of a session row: -1 (none) when reminders are off or the user doesn't attend,
     * else the set icon when a reminder is set, the unset one while options remain.
     */
    public static int getReminderDrawable(Session session, boolean isAttending, boolean reminderEnabled) {
        if (!reminderEnabled || !isAttending) return -1;

        Integer reminderTime = getReminderTime(session.getId());
        // Only a positive option counts as set, and createReminder stores no other kind.
        if (reminderTime != null && reminderTime > 0) return R.drawable.ic_reminder_set;

        // A size of exactly 1 means every option's time has passed, so no icon is shown.
        return getReminderOptions(session.getStartTime()).size() > 1 ? R.drawable.ic_reminder_unset : -1;
    }

    /**
     * Shows the options on the current screen, the selected one checked. Picking one closes the
     * dialog and hands it to the callback; cancelling hands on nothing.
     */
    public static void showReminderDialog(List<ReminderOption> reminderOptions,
                                          @Nullable ReminderOption selectedReminderOption,
                                          Callback callback) {
        // The dialog needs a live activity window. Without one, nothing is shown and the callback
        // is never called.
        Activity activity = CarbonApp.getInstance().getActivityManager().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.debug(TAG, "showReminderDialog: no activity to show the dialog on");
            return;
        }

        // Inflated with a null root because the dialog's setView supplies the parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_reminder, null);
        LinearLayout optionList = view.findViewById(R.id.linear_reminder_options);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.reminder_dialog_title)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .create();

        for (ReminderOption option : reminderOptions) {
            ReminderButton button = new ReminderButton(activity);
            CheckedTextView label = button.findViewById(R.id.label);
            label.setText(getReminderOptionText(activity, option));
            // Enum constants compare by reference, and a null selection leaves every button
            // unchecked.
            button.setChecked(option == selectedReminderOption);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                callback.onReminderOptionSelected(option);
            });
            optionList.addView(button, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        dialog.show();
    }

    public static String getReminderOptionText(Context context, ReminderOption option) {
        return option == ReminderOption.NO_REMINDER
                ? context.getString(R.string.no_reminder)
                : context.getString(R.string.reminder_option_minutes, option.getValue());
    }

    public static void createReminder(Session session, Integer minutes) {
        // Null or non-positive minutes store and schedule nothing. As a result, updateReminder
        // with such a value only deletes.
        if (minutes == null || minutes <= 0) return;

        Reminder reminder = new Reminder();
        // The id is the session id, so copyToRealmOrUpdate replaces an older reminder of the same
        // session, and the alarm's request code is unique per session.
        reminder.setId(session.getId());
        reminder.setSessionId(session.getId());
        reminder.setSessionName(session.getName());
        reminder.setSessionStartTime(session.getStartTime());
        reminder.setReminderOption(minutes);
        // A session without an event stores event id 0.
        reminder.setEventId(session.getEvent() != null ? session.getEvent().getId() : 0);
        reminder.setComponentId(session.getComponentId());

        try (Realm realm = Realm.getDefaultInstance()) {
            // The reminder stays unmanaged, so scheduleAlarm can still read it after this Realm
            // closes.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(reminder));
        }
        scheduleAlarm(reminder);
    }

    public static void updateReminder(Session session, Integer minutes) {
        // Null event and component ids match every reminder of the session, so all of them go
        // before the new one is created.
        deleteReminder(session.getId(), null, null);
        createReminder(session, minutes);
    }

    /**
     * Deletes the session's reminder and its alarm. A null event or component id matches any.
     */
    public static void deleteReminder(long sessionId, @Nullable Long eventId, @Nullable Long componentId) {
        // The alarm is cancelled even when no row matches the filters.
        cancelAlarm(sessionId);
        try (Realm realm = Realm.getDefaultInstance()) {
            Realm.Transaction transaction = r -> {
                RealmQuery<Reminder> query = r.where(Reminder.class).equalTo("sessionId", sessionId);
                if (eventId != null) query = query.equalTo("eventId", eventId);
                if (componentId != null) query = query.equalTo("componentId", componentId);
                // The live results are copied into a list because each deletion would shrink
                // RealmResults during the loop.
                deleteReminders(new ArrayList<>(query.findAll()));
            };
            // Joins a transaction already open on this thread's Realm instead of starting a nested
            // one, which Realm refuses.
            if (realm.isInTransaction()) transaction.execute(realm);
            else realm.executeTransaction(transaction);
        }
    }

    /**
     * Runs inside the caller's transaction.
     */
    public static void deleteRemindersByComponent(Realm realm, long componentId) {
        // deleteFromRealm needs an open write transaction, which is why the caller must supply
        // one.
        deleteReminders(new ArrayList<>(realm.where(Reminder.class).equalTo("componentId", componentId).findAll()));
    }

    /**
     * Runs inside the caller's transaction.
     */
    public static void deleteRemindersBySessionIds(Realm realm, List<Long> sessionIds) {
        // Null or empty ids return before any query is built.
        if (sessionIds == null || sessionIds.isEmpty()) return;
        deleteReminders(new ArrayList<>(realm.where(Reminder.class)
                .in("sessionId", sessionIds.toArray(new Long[0])).findAll()));
    }

    /**
     * Cancels every alarm and deletes every reminder, as on sign-out.
     */
    public static Completable cancelReminders() {
        return Completable.fromAction(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                // deleteReminders cancels each reminder's alarm before deleting its row, so no
                // alarm of a deleted reminder stays scheduled.
                realm.executeTransaction(r -> deleteReminders(new ArrayList<>(r.where(Reminder.class).findAll())));
            }
        });
    }

    /**
     * Schedules the alarms again, as after a reboot: reminders still ahead get their alarm back,
     * past ones are deleted.
     */
    public static Completable resetReminders() {
        return Completable.fromAction(() -> {
            long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> {
                    List<Reminder> past = new ArrayList<>();
                    // Loops over detached copies, so the rows can be read freely. Past reminders
                    // are then fetched again as managed objects by id, because deleteFromRealm
                    // only accepts managed ones.
                    for (Reminder reminder : r.copyFromRealm(r.where(Reminder.class).findAll())) {
                        // For example, a start of 10,000 s with a 10-minute option gives 9,400 s.
                        // With now at 9,500 s, that reminder is deleted instead of being
                        // rescheduled.
                        if (getAlarmTimeInSeconds(reminder.getSessionStartTime(), reminder.getReminderOption()) > now) {
                            // The same request code and FLAG_UPDATE_CURRENT make this replace any
                            // alarm the session already has.
                            scheduleAlarm(reminder);
                        } else {
                            past.add(r.where(Reminder.class).equalTo("id", reminder.getId()).findFirst());
                        }
                    }
                    deleteReminders(past);
                });
            }
        });
    }

    private static void deleteReminders(List<Reminder> reminders) {
        for (Reminder reminder : reminders) {
            // The lookup by id in resetReminders can give null, and a null entry is skipped.
            if (reminder == null) continue;
            // The session id is read before deleteFromRealm, after which the object is no longer
            // valid.
            cancelAlarm(reminder.getSessionId());
            RealmObject.deleteFromRealm(reminder);
        }
    }

    private static long getAlarmTimeInSeconds(long startTime, int minutes) {
        // Start seconds minus the option's minutes in seconds, so 30 minutes gives start − 1,800.
        return startTime - TimeUnit.MINUTES.toSeconds(minutes);
    }

    private static void scheduleAlarm(Reminder reminder) {
        Context context = CarbonApp.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm service, the reminder row stays but has no alarm.
        if (alarmManager == null) return;

        long triggerAt = TimeUnit.SECONDS.toMillis(getAlarmTimeInSeconds(reminder.getSessionStartTime(), reminder.getReminderOption()));
        // RTC_WAKEUP fires at wall-clock time and wakes the device. setAndAllowWhileIdle lets the
        // alarm fire during Doze.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, getAlarmPendingIntent(context, reminder));
        Logger.debug(TAG, "scheduleAlarm: session " + reminder.getSessionId() + " at " + triggerAt);
    }

    private static void cancelAlarm(long sessionId) {
        Context context = CarbonApp.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;

        // A throwaway Reminder carrying only the ids is enough here. PendingIntent matching
        // ignores extras, so this finds the alarm that was scheduled with the full extras.
        Reminder reminder = new Reminder();
        reminder.setId(sessionId);
        reminder.setSessionId(sessionId);
        alarmManager.cancel(getAlarmPendingIntent(context, reminder));
    }

    /**
     * The request code is the reminder id, so each session has its own alarm; the extras are what
     * ReminderReceiver reads.
     */
    private static PendingIntent getAlarmPendingIntent(Context context, Reminder reminder) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction(ACTION_REMINDER);
        intent.putExtra("reminder_id", (int) reminder.getId());
        intent.putExtra("reminder_option", reminder.getReminderOption());
        intent.putExtra("reminder_session_name", reminder.getSessionName());
        intent.putExtra("reminder_session_id", reminder.getSessionId());
        intent.putExtra("reminder_event_id", reminder.getEventId());
        intent.putExtra("reminder_component_id", reminder.getComponentId());
        // With FLAG_UPDATE_CURRENT, an existing matching pending intent takes the new extras
        // instead of keeping the old ones.
        return PendingIntent.getBroadcast(context, (int) reminder.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
