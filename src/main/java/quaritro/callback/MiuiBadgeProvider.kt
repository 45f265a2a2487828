package quaritro.callback

import android.content.Context

/** MIUI shows a badge from the count of the app's notification. */
class MiuiBadgeProvider : QuaritroLauncher {
    /** Back in the app: the badge notification goes away. */
    override fun startActivity(context: Context, activity: String) = BadgeNotifier.cancel(context)

    override fun showNotification(context: Context, num: Int, icon: Int, activity: String) {
        val notification = BadgeNotifier.build(context, num, icon, activity)
        // MIUI reads the count from the notification's extraNotification.
        runCatching {
            // Only MIUI's Notification has this field; elsewhere the reflection throws and the
            // notification goes out with setNumber alone.
            val extra = notification.javaClass.getDeclaredField("extraNotification").get(notification)
            extra.javaClass.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType).invoke(extra, num)
        }
        BadgeNotifier.notify(context, notification)
    }
}
