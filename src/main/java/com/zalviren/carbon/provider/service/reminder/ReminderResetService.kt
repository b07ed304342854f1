/*
 * Runs as a foreground service that re-arms reminders. ReminderReceiver starts it with
 * startForegroundService after boot, so onCreate must post a notification and call startForeground
 * before the work begins. onStartCommand subscribes to ReminderHelper.resetReminders on the io
 * scheduler, and both completion and error call stopSelf. Each subscription goes into one
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.zalviren.carbon.provider.service.reminder

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.NotificationHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ReminderResetService : Service() {

    /**
     * Collects every subscription made in onStartCommand; a second start adds another reset
     * instead of replacing the first.
     */
    val disposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()

        // Show a foreground notification to keep service running
        showNotification()
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        disposable.add(ReminderHelper
                .resetReminders()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : FrameCompletableObserver() {
                    override fun onComplete() {
                        super.onComplete()
                        // Stopping on both success and error keeps the foreground notification
                        // from lingering after the work ends.
                        stop()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        stop()
                    }
                }))

        // After a kill, the system does not recreate the service; the reset runs again only on a
        // new start.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    private fun getNotificationPendingIntent(): PendingIntent {
        val intent = Intent(applicationContext, SplashScreenActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Request code 0 and no extras, so every call maps to the same PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes.
        return PendingIntent.getActivity(applicationContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun setupNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Create the NotificationChannel, but only on API 26+ because the NotificationChannel class is new and not in the support library
            val name = ResourceHelper.getString(R.string.reminder_notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            NotificationHelper.createNotificationChannel(applicationContext, "sessionReminders", name, importance)
        }
    }

    private fun showNotification() {
        // setup notification channel
        setupNotificationChannel()

        // Must match the channel created in setupNotificationChannel; on API 26+ a notification
        // posted to a channel that does not exist is not shown.
        val channelId = "sessionReminders"
        val title = ResourceHelper.getString(R.string.app_name)
        val message = ResourceHelper.getString(R.string.reset_reminder_notification_message)
        val pendingIntent = getNotificationPendingIntent()

        val notification = NotificationHelper.createNotification(
                context = this,
                channelId = channelId,
                title = title,
                message = message,
                pendingIntent = pendingIntent)

        // Show the notification, to keep service running in the foreground
        val notificationId = 1
        // The id passed to startForeground must not be 0.
        startForeground(notificationId, notification.build())
    }

    private fun stop() {
        stopSelf()
    }
}
