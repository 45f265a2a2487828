/*
 * Declares callbacks, each taking a Context, to start a named activity or to show a notification.
 */
package quaritro.callback

import android.content.Context

interface QuaritroLauncher {
    fun startActivity(context: Context, activity: String)
    fun showNotification(context: Context, num: Int, icon: Int, activity: String)
}
