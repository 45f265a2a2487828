package com.zm.module.share

import android.content.ContentValues
import android.content.Intent
import android.provider.MediaStore
import com.zm.common.BaseActivity
import com.zm.common.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Hands content to other apps through the system share sheet. */
object ShareUntil {

    /**
     * Shares the picture at [path]: it is put in the gallery first, so the receiving app gets a
     * content uri it is allowed to read.
     */
    fun shareImage(path: String) {
        // Without a current activity nothing is shared.
        val activity = BaseActivity.currentActivity() ?: return
        val file = File(path)
        // An unreadable file returns before any gallery entry is made.
        if (!file.canRead()) return
        // The gallery copy is written in the background; the share sheet opens on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                    // The entry is marked JPEG whatever the file's format.
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                }
                // insert gives null when the entry can't be made; then no share sheet opens.
                val uri = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@launch
                activity.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // The read grant lets the receiving app open the gallery uri.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // The activity captured before the launch is the one that starts the chooser.
                withContext(Dispatchers.Main) { activity.startActivity(Intent.createChooser(send, null)) }
            } catch (e: Exception) {
                // Any failure, starting the chooser included, is logged and not thrown.
                Logger.e("share $path: $e")
            }
        }
    }
}
