package com.cybeto.opengl.camera.customerview.crop

/** Told the crop window's size (pixels) on each draw. */
interface OnCropSizeListener {
    /**
     * Called on every draw, so it should return quickly.
     */
    fun onCropSizeChanged(width: Int, height: Int)
}
