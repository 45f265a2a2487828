package com.cybeto.opengl.camera.data

import android.net.Uri
import java.io.Serializable

/**
 * Serializable lets a photo travel in an Intent or Bundle; its Uri field still has to serialize
 * too.
 */
data class PhotoModel(
    var id: String = "",
    var name: String = "",
    var photoPath: Uri? = null,
    var imageType: XImageType? = XImageType.JPEG,
    var path: String = "",
    var isCamera: Boolean = false
) : Serializable
