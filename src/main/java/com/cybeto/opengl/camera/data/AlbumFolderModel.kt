/*
 * Describes one album bucket for a picker: its name, id, preview Uri, image type and photo count.
 */
package com.cybeto.opengl.camera.data

import android.net.Uri

/**
 * The count defaults to -1 rather than 0 until a caller sets it.
 */
data class AlbumFolderModel(
    var bucketName: String = "",
    var bucketId: Long = 0,
    var previewImgPath: Uri? = null,
    var count:Int = -1,
    var imageType: XImageType? = null,
    var isCamera: Boolean = false
){
    override fun toString(): String {
        return "AlbumFolderModel(bucketName=$bucketName, bucketId=$bucketId, previewImgPath=$previewImgPath, count=$count, imageType=$imageType, isCamera=$isCamera)"
    }
}
