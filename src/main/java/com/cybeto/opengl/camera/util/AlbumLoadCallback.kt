package com.cybeto.opengl.camera.util

import com.cybeto.opengl.camera.data.PhotoModel

/** Receives the photos an album query found (on the query's thread). */
interface AlbumLoadCallback {
    /**
     * This may not be the main thread, so post to it before touching views.
     */
    fun onLoaded(photos: MutableList<PhotoModel>)
}
