package utils.download

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a download or web address outside the app. */
class DownloadEntrance {
    fun download(context: Context, from: String, url: String, name: String, icon: String, type: Int) {
        // With no app for the address, the throw is dropped and nothing opens.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
