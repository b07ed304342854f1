/*
 * Builds notifications and notification channels from shared defaults: the small icon follows the
 * white-label check, the colour is the app accent and the sound is the default notification sound.
 * createNotification returns a builder rather than posting anything, so callers can adjust it and
 * post it themselves. Reminder and session-update summaries come from one private summary builder
 * on the reminder channel and differ only in their group key.
 */
package com.zalviren.carbon.provider.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.ResourceHelper

object NotificationHelper {

    const val REMINDER_GROUP_KEY = "com.zalviren.REMINDER"
    const val SESSION_UPDATE_GROUP_KEY = "com.zalviren.SESSION_UPDATE"

    const val REMINDER_NOTIFICATION_CHANNEL_ID = "sessionReminders"
    const val REMINDER_GROUP_SUMMARY_ID = 101
    const val SESSION_UPDATE_GROUP_SUMMARY_ID = 102

    /**
     * Each optional value is applied only when non-null, in order. Category grouping runs after
     * the group parameter, so with group "a", category "b" and setAutoGroup true the notification
     * ends up in group "b".
     */
    @JvmStatic
    @JvmOverloads
    fun createNotification(
        context: Context,
        channelId: String,
        title: String?,
        message: String?,
        pendingIntent: PendingIntent,
        priority: Int = NotificationCompat.PRIORITY_DEFAULT,
        ticker: CharSequence? = null,
        autoCancel: Boolean = false,
        hasBigTextStyle: Boolean = false,
        group: String? = null,
        setAutoGroup: Boolean = false,
        category: String? = null
    ): NotificationCompat.Builder {
        // On Android O and later the channel's own settings take precedence over the sound, lights
        // and priority set on this builder.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(getNotificationIcon())
            .setColor(ResourceHelper.getColor(R.color.color_accent))
            .setLights(ContextCompat.getColor(context, android.R.color.holo_orange_dark), 1000, 1000)
            .setAutoCancel(autoCancel)
            .setSound(soundUri)
            .setPriority(priority)
            .setContentIntent(pendingIntent)

        if (ticker != null)
            notificationBuilder.setTicker(ticker)

        if (title != null)
            notificationBuilder.setContentTitle(title)

        // BigTextStyle and content text are only set when message is non-null.
        if (message != null) {
            if (hasBigTextStyle)
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
            notificationBuilder.setContentText(message)
        }

        // setGroupSummary(false) marks this as a child in the group, not the summary.
        if (group != null) {
            notificationBuilder.setGroupSummary(false)
            notificationBuilder.setGroup(group)
        }

        // With setAutoGroup the notification joins the group named by its category, under that
        // group's summary.
        if (category != null) {
            notificationBuilder.setCategory(category)
            if (setAutoGroup) {
                notificationBuilder.setGroupSummary(false)
                notificationBuilder.setGroup(category)
            }
        }
        return notificationBuilder
    }

    /**
     * Needs API 26. Description and light colour are applied only when non-null. A null
     * enableLights leaves the channel default, while the default false turns lights off.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(
        context: Context,
        channelId: String,
        channelName: String,
        channelImportance: Int,
        channelDescription: String? = null,
        enableLights: Boolean? = false,
        @ColorInt lightColor: Int? = null
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(channelId, channelName, channelImportance)
        if (channelDescription != null)
            notificationChannel.description = channelDescription
        if (enableLights != null)
            notificationChannel.enableLights(enableLights)
        if (lightColor != null)
            notificationChannel.lightColor = lightColor
        // The channel must exist before notifications on channelId are posted on Android O and
        // later.
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Shared base for both group summaries. They always use the reminder channel and cancel on
     * tap. Callers add the group key.
     */
    private fun getBasicRemindersNotificationSummaryBuilder(context: Context) =
        NotificationCompat.Builder(context, REMINDER_NOTIFICATION_CHANNEL_ID)
            .setGroupSummary(true)
            .setSmallIcon(getNotificationIcon())
            .setAutoCancel(true)
            .setColor(ResourceHelper.getColor(R.color.color_accent))

    /**
     * White-label builds get the default icon, and all others get the app icon.
     */
    @DrawableRes
    private fun getNotificationIcon(): Int = if (CarbonAppInfoHelper.isWhiteLabel()) R.drawable.ic_default_notification else R.drawable.ic_notification

    /**
     * Summary for the REMINDER_GROUP_KEY group.
     */
    @JvmStatic
    fun getSessionRemindersGroupSummaryNotification(context: Context) =
        getBasicRemindersNotificationSummaryBuilder(context)
            .setGroup(REMINDER_GROUP_KEY)

    /**
     * Summary for the SESSION_UPDATE_GROUP_KEY group, still on the reminder channel.
     */
    @JvmStatic
    fun getSessionUpdateGroupSummaryNotification(context: Context) =
        getBasicRemindersNotificationSummaryBuilder(context)
            .setGroup(SESSION_UPDATE_GROUP_KEY)
}
