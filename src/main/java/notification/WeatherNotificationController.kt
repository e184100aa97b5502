/*
 * Builds and posts a test notification with a fixed info icon, the controller's title, and its
 * text after "Test: ", under the controller's notification id.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import core.ContextHolder

/** Posts one kind of weather notification in its own channel. */
class WeatherNotificationController(
    private val notificationId: Int,
    private val channelId: String,
    private val title: String,
    private val text: String,
) {
    fun showTestNotification() {
        val context = ContextHolder.getContext()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From API 26 on, a notification needs a channel, so this creates one before building with
        // its id; older versions use the deprecated builder, which takes no channel.
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT))
            Notification.Builder(context, channelId)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
        val notification = builder.setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText("Test: $text")
            .build()
        // Posting again under the same id replaces the shown notification instead of adding a
        // second one.
        manager.notify(notificationId, notification)
    }
}
