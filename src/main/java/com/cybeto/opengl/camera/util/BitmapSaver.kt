package com.cybeto.opengl.camera.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.zm.common.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/** Writes pictures to files and to the gallery, and turns them into and out of base64. */
object BitmapSaver {
    /** Longest side of a picture sent to the server. */
    private const val MAX_UPLOAD_SIDE = 1024
    private const val ALBUM_DIR = "qmct"

    /**
     * Saves a camera shot as a JPEG in the app's pictures folder, in the background; [onSaved]
     * gets its path, [onFail] runs when it could not be written. Both run on the saving thread.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap, onFail: () -> Unit, onSaved: (String?) -> Unit) {
        // getExternalFilesDir is null when external storage is unavailable, so internal storage is
        // used instead.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        GlobalScope.launch(Dispatchers.IO) {
            // The name is a millisecond timestamp, so two saves in the same millisecond write the
            // same file.
            val file = File(dir, "camera_${System.currentTimeMillis()}.jpg")
            // The path passed to onSaved is never null here, and neither callback runs on the main
            // thread.
            if (saveToFile(file, bitmap)) onSaved(file.absolutePath) else onFail()
        }
    }

    /** Writes [bitmap] to [file] as a JPEG; false when it could not be written. */
    fun saveToFile(file: File, bitmap: Bitmap): Boolean = try {
        // The result of mkdirs is ignored. A missing folder makes FileOutputStream throw, which is
        // caught below.
        file.parentFile?.mkdirs()
        // The compress result is the return value, so a failed encode reports false.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    } catch (e: Exception) {
        Logger.e("save $file: $e")
        false
    }

    /** Adds [bitmap] to the gallery (Pictures/qmct) in the background; [callback] gets the outcome on the main thread. */
    fun saveToAlbum(context: Context, bitmap: Bitmap?, callback: (Boolean) -> Unit) {
        val resolver = context.applicationContext.contentResolver
        GlobalScope.launch(Dispatchers.IO) {
            // A null bitmap gives false without touching the resolver, and the callback still
            // runs.
            val ok = bitmap != null && try {
                val name = "xxbz_${System.currentTimeMillis()}.jpg"
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, name)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                    // From API 29 the gallery places the file by RELATIVE_PATH. Older systems need
                    // an absolute DATA path in a folder that already exists.
                    if (Build.VERSION.SDK_INT >= 29) {
                        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_DIR)
                    } else {
                        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR)
                        put(MediaStore.Images.Media.DATA, File(dir.apply { mkdirs() }, name).absolutePath)
                    }
                }
                // A null uri means the row could not be created, so the result is false.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                uri != null && (resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) } ?: false)
            } catch (e: Exception) {
                Logger.e("save to album: $e")
                false
            }
            // The callback always runs exactly once, on the main thread.
            withContext(Dispatchers.Main) { callback(ok) }
        }
    }

    /** The picture at [path] as base64 JPEG, scaled down to at most 1024 px a side; "" when it cannot be read. */
    fun encodeImage(path: String): String {
        val bytes = try {
            File(path).readBytes()
        } catch (e: Exception) {
            return ""
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This only reads the size. An unreadable picture leaves outWidth at -1, so the loop never
        // runs and the decode below returns null.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        var sample = 1
        // Integer division, doubling until the long side is at most 1024. For example, 4000x3000
        // gives 4000, then 2000, then 1000, so sample is 4 and the result is about 1000x750. A
        // 2048 side stops at 2.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_UPLOAD_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        // NO_WRAP keeps the text on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /** The picture in a base64 text (a "data:" prefix allowed); null when it is no picture. */
    fun decodeBitmap(base64: String): Bitmap? = try {
        // substringAfter returns the whole text when "base64," is absent, so plain base64 works
        // too. Bad base64 throws IllegalArgumentException; bytes that are not a picture decode to
        // null.
        val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        null
    }

    /**
     * A file path for [uri]: its own path for a file uri, else the gallery's file path, else a copy
     * in the cache folder (the gallery gives no path on newer systems); "" when it cannot be read.
     */
    fun getPathFromUri(context: Context, uri: Uri): String {
        // A uri without a scheme is taken as a plain file path.
        if (uri.scheme == null || uri.scheme == "file") return uri.path ?: ""
        val resolver = context.contentResolver
        try {
            // The DATA column may be null or point to an unreadable file; both fall through to the
            // copy.
            resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val path = it.getString(0)
                    if (path != null && File(path).canRead()) return path
                }
            }
            // The name comes from the last path segment, so the same uri overwrites the same cache
            // file. A null segment gives "uri_null.jpg".
            val copy = File(context.cacheDir, "uri_${uri.lastPathSegment}.jpg")
            // A null input stream means the uri cannot be read, so "" is returned.
            resolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return ""
            return copy.absolutePath
        } catch (e: Exception) {
            Logger.e("path of $uri: $e")
            return ""
        }
    }
}
