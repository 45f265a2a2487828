/*
 * Queries the device's external MediaStore image table for JPEG, PNG and WEBP rows and turns them
 * into photo and album-folder models. Each query builds a selection of MIME_TYPE=? tests joined by
 * " or ", one per entry from getImageMimeTypes, and passes that same array as the selection
 * arguments so placeholders and values line up. findAllPhoto reads its cursor inside a GlobalScope
 * coroutine and reports through a callback, while getAlbumFolders and findPhoto read on the
 * calling thread and return lists. buildImageUri turns a row id into the content URI used for
 * previews and photo paths.
 */
package com.cybeto.opengl.camera.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.data.AlbumFolderModel
import com.cybeto.opengl.camera.data.PhotoModel
import com.cybeto.opengl.camera.data.XImageType
import com.zm.common.util.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 查找所有相册下的图片
 *
 * @param sortType
 * @param callback
 */
fun Context.findAllPhoto(sortType: SortType = SortType.DESC, callback: AlbumLoadCallback) {
    // content of type
    val selectArgs = getImageMimeTypes()

    // 拼装选择语句
    val selection = StringBuilder()
    // One placeholder per MIME string: with n strings this yields n "mime_type=?" tests joined by
    // " or ", matching selectArgs position by position.
    selectArgs.forEachIndexed { index, _ ->
        if (index == 0) {
            selection.append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=?")
        } else {
            selection.append(" or ").append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=?")
        }
    }
    // The query itself runs on the calling thread; only reading the cursor is moved into the
    // coroutine.
    val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.MIME_TYPE),
            selection.toString(),
            selectArgs,
            MediaStore.Images.ImageColumns.DATE_ADDED + " " + sortType.type
    )

    // Filled only inside the coroutine and then handed to the callback.
    val result = mutableListOf<PhotoModel>()

    // 在协程中读取游标
    GlobalScope.launch {
        // use closes the cursor when the block exits, including the early return for a null or
        // empty cursor.
        cursor.use {
            try {
                // return@use still passes through the finally below, so an empty gallery reports
                // an empty list.
                if (it == null || it.count <= 0) {
                    return@use
                }

                while (it.moveToNext()) {

                    // getColumnIndexOrThrow throws if the column is absent, which the catch turns
                    // into an early end of the loop.
                    val filePath = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                    // A null date throws here and stops reading, so the callback gets only the
                    // rows read before it.
                    val date = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED))!!
                    val photoModel = PhotoModel(path = filePath)
                    result.add(photoModel)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.e("====================" + e.message)
            } finally {
                // Runs even after an exception or an empty gallery, so the callback is called once
                // with whatever rows were read.
                callback.onLoaded(result)
            }
        }
    }
}

/**
 * 获取相册目录
 *
 * @param context
 * @return
 */
fun getAlbumFolders(context: Context) : List<AlbumFolderModel> {
    val selectArgs = getImageMimeTypes()
    val selection = StringBuilder()
    selectArgs.forEachIndexed { index, _ ->
        if (index == 0) {
            selection.append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=?")
        } else {
            selection.append(" or ").append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=?")
        }
    }
    // Sorted ascending by DATE_ADDED, so the last row seen for each folder is its newest image.
    val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID),
            selection.toString(),
            selectArgs,
            MediaStore.Images.ImageColumns.DATE_ADDED
    )
    // 所有照片
    var imageCount = 0
    // 最后一张图片Id
    var imageId = ""
    // imageId and imageType keep the values of the final row after the loop; the all-pictures
    // entry uses them.
    var imageType = ""
    val folderList = mutableListOf<AlbumFolderModel>()
    cursor.use {
        try {
            if (it != null && it.count > 0) {
                // Keyed by bucket id; HashMap iteration order, not date order, decides the folder
                // order in the result.
                val tempMap = HashMap<Long, AlbumFolderModel>()
                while (it.moveToNext()) {
                    imageCount++
                    // 图片Id
                    imageId = it.getString(it.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    // 文件夹名称
                    var folderName = it.getString(it.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    // Rows with no bucket name are grouped under this fixed label.
                    if (folderName == null) {
                        folderName = "根目录"
                    }
                    // 文件夹id
                    val folderId = it.getLong(it.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))

                    // 文件类型
                    imageType = it.getString(it.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE))!!
                    // The first row of a bucket creates its model with count 1; each later row
                    // replaces the preview and adds one, so a bucket of three images ends with
                    // count 3 and its newest image as preview.
                    val folderModel = tempMap[folderId]
                    if (folderModel == null) {
                        tempMap[folderId] = AlbumFolderModel(folderName, folderId, previewImgPath = buildImageUri(imageId), count = 1, imageType = XImageType.getImageType(imageType))
                    } else {
                        folderModel.previewImgPath = buildImageUri(imageId)
                        folderModel.count += 1
                    }

                }

                // The all-pictures entry always comes first, with id -1 (the value findPhoto
                // treats as no bucket filter) and the total row count.
                folderList.add(AlbumFolderModel(context.resources.getString(R.string.all_pic), -1, previewImgPath = buildImageUri(imageId), count = imageCount, imageType = XImageType.getImageType(imageType)))
                folderList.addAll(tempMap.values)
            } else {
                // A null or empty cursor still yields the single all-pictures entry, with count 0
                // and no preview.
                folderList.add(AlbumFolderModel(context.resources.getString(R.string.all_pic), -1, previewImgPath = null, count = 0, imageType = null))
            }
        } catch (e: Throwable) {
            // Folders are only added after the loop, so an exception while reading leaves the list
            // empty.
            e.printStackTrace()
        }
    }
    return folderList
}


/**
 * 查找相册下的图片
 *
 * @param bucketId -1 : 全部相片
 * @param sortType
 * @return
 */
fun Context.findPhoto(bucketId: Long, sortType: SortType = SortType.DESC): List<PhotoModel> {
    val photos = mutableListOf<PhotoModel>()
    // content of type
    val selectArgs = getImageMimeTypes()

    // 拼装选择语句
    val selection = StringBuilder()
    // The text closes and reopens a parenthesis so that, inside the outer parentheses around the
    // selection, bucket 5 gives (bucket_id = '5') and (mime_type=? or ...).
    if (bucketId != -1L) {
        selection.append("bucket_id = '${bucketId}') and (")
    }

    selectArgs.forEachIndexed { index, _ ->
        if (index == 0) {
            selection.append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=?")
        } else {
            selection.append(" or ").append(MediaStore.Images.ImageColumns.MIME_TYPE).append("=?")
        }
    }

    val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.MIME_TYPE),
            selection.toString(),
            selectArgs,
            MediaStore.Images.ImageColumns.DATE_ADDED + " " + sortType.type
    )
    cursor.use {
        try {
            if (it != null && it.count > 0) {
                while (cursor!!.moveToNext()) {
                    val id = it.getString(it.getColumnIndex(MediaStore.Images.ImageColumns._ID))

                    // A null display name becomes an empty string.
                    val displayName = it.getString(it.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)) ?: ""
                    val imageType = it.getString(it.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE))

                    val type = XImageType.getImageType(imageType)
                    // Rows whose MIME string XImageType.getImageType does not map to a type are
                    // skipped.
                    if (null != type) {
                        // The path is null when buildImageUri returned null.
                        photos.add(PhotoModel(id, displayName, buildImageUri(id)?.toString(), type))
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    return photos
}


/**
 * More than 10 characters is read as milliseconds, otherwise as seconds times 1000; "1600000000"
 * becomes 1600000000000 ms. Any parse failure returns the fixed default text.
 */
private fun formatDate(timestamp: String): String {
    var result = "1990-01-19"
    try {
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        val date = Date(if (timestamp.length > 10) timestamp.toLong() else timestamp.toLong() * 1000)
        result = dateFormat.format(date)
    } catch (e: Exception) {
    }
    return result
}

/**
 * Appends the id as the last path segment of the external images URI, so id "42" gives that URI
 * plus "/42"; returns null on UnsupportedOperationException.
 */
fun buildImageUri(id: String): Uri? {
    var uri: Uri? = null
    try {
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id).build()
    } catch (e: UnsupportedOperationException) {
    }
    return uri
}


/**
 * @Description 获取相册中的第一张图片
 * @param context
 * @return
 */
fun getLatestThumbnail(context: Context): Bitmap? {
    // Only _ID is projected, so column 0 below is the id; sorted newest-modified first.
    val cursor = MediaStore.Images.Media.query(context.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), null, null, "date_modified DESC")
    var bitmap: Bitmap? = null
    // An empty table leaves bitmap null; a null cursor throws here.
    if (cursor!!.moveToFirst()) {
        val id = cursor.getLong(0)
        // MICRO_KIND requests the smallest thumbnail MediaStore generates.
        bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null)
    }
    cursor.close()
    return bitmap
}


private fun parseDate(userTime: String): Long {
    // Same pattern as formatDate, so its output parses back to midnight of that day in the default
    // time zone.
    val sdf = SimpleDateFormat("yyyy年MM月dd日")// 小写的mm表示的是分钟
    val d: Date
    try {
        d = sdf.parse(userTime)
        return d.time
    } catch (e: Exception) {

    }

    // Any parse failure yields 0.
    return 0
}

fun getImageMimeTypes(): Array<String> {
    // Order is JPEG, PNG, WEBP, and each getType may contribute several strings; the array's size
    // sets the number of placeholders in every query.
    val selectArgs = mutableListOf<String>()
    selectArgs.addAll(XImageType.JPEG.getType())
    selectArgs.addAll(XImageType.PNG.getType())
    selectArgs.addAll(XImageType.WEBP.getType())
    return selectArgs.toTypedArray()
}
