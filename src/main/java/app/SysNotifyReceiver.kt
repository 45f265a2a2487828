package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the click on a system notification and keeps the page it names ("path" extra) until
 * the start flow reads it.
 */
class SysNotifyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Held in memory only, so it is lost when the process dies; a missing extra gives "".
        notifyPath = intent.getStringExtra("path") ?: ""
    }

    companion object {
        private var notifyPath = ""

        /** The page asked for by a notification, or "" when the app was started normally. */
        fun getNotifyPath(): String = notifyPath
    }
}
