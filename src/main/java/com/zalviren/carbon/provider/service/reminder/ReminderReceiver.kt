package com.zalviren.carbon.provider.service.reminder

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.NotificationHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.drarerex.frame.provider.helper.ResourceHelper

class ReminderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // When device is rebooted/restarted and if there are any active reminders,
            // we need to setup those reminders again.
            // So start the service to run in foreground and complete the process of setting up reminders and stop itself.
            ContextCompat.startForegroundService(context, Intent(context, ReminderResetService::class.java))
        } else if (intent.action == "com.zalviren.action.REMINDER") {
            // Delete the reminder
            deleteReminder(intent)

            // Show a notification
            showNotification(context, intent)
        }
    }

    /**
     * sessionId keeps -1 when the extra is absent and is passed on as is. The event and component
     * ids become null instead.
     */
    private fun deleteReminder(intent: Intent) {
        val sessionId = intent.getLongExtra("reminder_session_id", -1)
        // -1 is the missing-extra marker and is turned into null before it reaches ReminderHelper.
        val eventId = intent.getLongExtra("reminder_event_id", -1).takeIf { it != -1L }
        val componentId = intent.getLongExtra("reminder_component_id", -1).takeIf { it != -1L }

        ReminderHelper.deleteReminder(sessionId, eventId, componentId)
    }

    /**
     * Copies every reminder extra onto the launch intent so the splash screen can read them.
     * The reminder id is the request code, so each reminder gets its own PendingIntent.
     * FLAG_UPDATE_CURRENT replaces its extras only when the same reminder is shown again.
     */
    private fun getNotificationPendingIntent(context: Context, reminderIntent: Intent): PendingIntent {
        val intent = Intent(context, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtras(reminderIntent)
        val requestCode = reminderIntent.getIntExtra("reminder_id", -1)
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun showNotification(context: Context, intent: Intent) {
        // Setup notification channel/group
        setupNotificationChannel(context)

        // Show details in the notification
        val reminderId = intent.getIntExtra("reminder_id", -1)
        // The option value is passed into the message format, and NO_REMINDER is used when the
        // extra is missing.
        val reminderOption = intent.getIntExtra("reminder_option", ReminderOption.NO_REMINDER.value)
        val reminderSessionName = intent.getStringExtra("reminder_session_name") ?: ""

        // Must match the channel id created in setupNotificationChannel and in
        // ReminderResetService.
        val channelId = "sessionReminders"
        val title = ResourceHelper.getString(R.string.reminder_notification_title)
        val message = ResourceHelper.getFormattedString(R.string.reminder_notification_message, reminderOption, reminderSessionName)
        val pendingIntent = getNotificationPendingIntent(context, intent)

        val notification = NotificationHelper.createNotification(
                context = context,
                channelId = channelId,
                title = title,
                message = message,
                pendingIntent = pendingIntent,
                autoCancel = true,
                setAutoGroup = true,
                category = "com.zalviren.REMINDER")

        // Show the notification
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Provide a summary notification, to bundle notifications under a group
        val groupSummaryNotification = NotificationHelper.getSessionRemindersGroupSummaryNotification(context)
        manager.apply {
            // reminderId is the notification id, so reminders posted with the same id, including
            // the -1 default, replace each other.
            notify(reminderId, notification.build())
            // The fixed id 101 lets each reminder repost one shared summary instead of adding
            // another. It must not equal any reminder id.
            notify(101, groupSummaryNotification.build())
        }
    }

    private fun setupNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library
            val name = ResourceHelper.getString(R.string.reminder_notification_channel_name)
            // Once a channel exists, later calls cannot change its importance, so this value holds
            // only for the first creation.
            val importance = NotificationManager.IMPORTANCE_HIGH
            NotificationHelper.createNotificationChannel(context, "sessionReminders", name, importance)
        }
    }
}
