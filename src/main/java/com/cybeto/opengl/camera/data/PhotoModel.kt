package com.cybeto.opengl.camera.data

import java.io.Serializable

/**
 * Serializable lets a photo travel in an Intent or Bundle; its content Uri is kept as a string,
 * since Uri itself does not serialize.
 */
data class PhotoModel(
    var id: String = "",
    var name: String = "",
    var photoPath: String? = null,
    var imageType: XImageType? = XImageType.JPEG,
    var path: String = "",
    var isCamera: Boolean = false
) : Serializable
