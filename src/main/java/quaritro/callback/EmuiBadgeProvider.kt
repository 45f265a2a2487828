package quaritro.callback

import android.content.Context
import android.net.Uri
import android.os.Bundle

/** EMUI sets the badge count through its launcher's provider, for the launcher [activity]. */
class EmuiBadgeProvider : QuaritroLauncher {
    /** Back in the app: the badge is cleared. */
    override fun startActivity(context: Context, activity: String) = setBadge(context, 0, activity)

    override fun showNotification(context: Context, num: Int, icon: Int, activity: String) {
        setBadge(context, num, activity)
        BadgeNotifier.notify(context, BadgeNotifier.build(context, num, icon, activity))
    }

    private fun setBadge(context: Context, num: Int, activity: String) {
        val extras = Bundle().apply {
            putString("package", context.packageName)
            putString("class", activity)
            putInt("badgenumber", num)
        }
        // Launchers without this provider throw here; the error is dropped, so the notification is
        // still posted.
        runCatching { context.contentResolver.call(Uri.parse(BADGE_URI), "change_badge", null, extras) }
    }

    companion object {
        /**
         * The launcher's badge provider; "change_badge" is the method it is called with.
         */
        private const val BADGE_URI = "content://com.huawei.android.launcher.settings/badge/"
    }
}
