/*
 * An in-memory SQLite table of MediaStore image columns sits behind the content-provider calls.
 * Insert adds rows, and query and openFile read them. A URI ending in a numeric id narrows either
 * call to that row, while update and delete change nothing.
 */
package com.cybeto.opengl.camera

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** The gallery for tests: a MediaStore images table in memory; each row's picture is a file. */
class TestMediaProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path keeps the database in memory only, so each provider starts empty.
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT," +
                " mime_type TEXT, date_added INTEGER, date_modified INTEGER, bucket_id INTEGER," +
                " bucket_display_name TEXT, relative_path TEXT)"
        )
        return true
    }

    private fun rowSelection(uri: Uri, selection: String?): String? {
        // E.g. .../images/media/5 with selection mime_type=? gives _id = 5 AND (mime_type=?); a
        // last segment that is not a number leaves the selection as given, over all rows.
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection
        return "_id = $id" + (selection?.let { " AND ($it)" } ?: "")
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query("images", projection, rowSelection(uri, selection), args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = ContentValues(values)
        // date_modified copies date_added, or takes the current time in seconds when none is
        // given.
        v.put("date_modified", v.getAsLong("date_added") ?: (System.currentTimeMillis() / 1000))
        val id = db.insert("images", null, v)
        // A row inserted without a path gets one in the cache directory, named by its id, so
        // openFile on the returned URI has a file to open.
        if (v.getAsString("_data") == null) {
            val file = File(context!!.cacheDir, "media_$id.jpg")
            db.execSQL("UPDATE images SET _data = ? WHERE _id = ?", arrayOf<Any>(file.absolutePath, id))
        }
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // The path comes from the same id-narrowed query; a mode such as "w" is turned into open
        // flags.
        val path = query(uri, arrayOf("_data"), null, null, null).use { it.moveToFirst(); it.getString(0) }
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    fun count(): Int = db.rawQuery("SELECT COUNT(*) FROM images", null).use { it.moveToFirst(); it.getInt(0) }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri) = "image/jpeg"
}
