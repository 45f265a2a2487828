/*
 * Builds, posts and cancels one badge notification. build creates the channel on API 26+ when it
 * is missing, wraps a launcher-style intent for the given activity in a PendingIntent, and shows
 * the count both as the number and as the text. notify and cancel both use NOTIFICATION_ID, so
 * each new post replaces the previous notification and cancel removes it.
 */
package quaritro.callback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/** The notification that carries a badge count and opens [activity] when tapped. */
internal object BadgeNotifier {
    const val NOTIFICATION_ID = 7301
    private const val CHANNEL_ID = "badge"

    /**
     * NEW_TASK lets this intent start from a non-activity context such as a service or receiver.
     */
    fun launchIntent(context: Context, activity: String): Intent =
        Intent(Intent.ACTION_MAIN).setComponent(ComponentName(context.packageName, activity))
            .addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun build(context: Context, num: Int, icon: Int, activity: String): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is made only once and reused after that; its id also serves as its visible
        // name.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT).apply { setShowBadge(true) }
            )
        }
        // Request code 0 is used for every call. FLAG_IMMUTABLE is a required mutability flag from
        // API 31 on.
        val content = PendingIntent.getActivity(context, 0, launchIntent(context, activity), PendingIntent.FLAG_IMMUTABLE)
        val builder = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(context, CHANNEL_ID) else Notification.Builder(context)
        // A tap opens the activity and, because of setAutoCancel, removes the notification. For
        // example, num 5 gives the number 5 and the text "5".
        return builder.setSmallIcon(icon).setNumber(num).setAutoCancel(true).setContentIntent(content)
            .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
            .setContentText(num.toString()).build()
    }

    fun notify(context: Context, notification: Notification) =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)

    fun cancel(context: Context) =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
}
