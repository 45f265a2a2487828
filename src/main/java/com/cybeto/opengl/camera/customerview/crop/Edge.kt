package com.cybeto.opengl.camera.customerview.crop

import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

/**
 * The four sides of the crop window, each holding its position in view coordinates. The window is
 * one per screen, so the sides are shared singletons.
 */
enum class Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /**
     * Shared mutable state: every crop window in the process reads and writes these four values.
     */
    var coordinate = 0f

    fun initCoordinate(value: Float) {
        coordinate = value
    }

    fun offset(distance: Float) {
        coordinate += distance
    }

    /**
     * Moves this side to the touch (x for LEFT/RIGHT, y for TOP/BOTTOM), kept inside [imageRect]
     * and at least [MIN_CROP_LENGTH] away from the opposite side.
     */
    fun adjustCoordinate(x: Float, y: Float, imageRect: RectF) {
        coordinate = when (this) {
            // The minimum-length limit is applied first and the image bound last, so the image
            // bound wins. Example: right side 200, touch at 180 gives a left side at 160.
            LEFT -> max(imageRect.left, min(x, RIGHT.coordinate - MIN_CROP_LENGTH))
            TOP -> max(imageRect.top, min(y, BOTTOM.coordinate - MIN_CROP_LENGTH))
            RIGHT -> min(imageRect.right, max(x, LEFT.coordinate + MIN_CROP_LENGTH))
            BOTTOM -> min(imageRect.bottom, max(y, TOP.coordinate + MIN_CROP_LENGTH))
        }
    }

    companion object {
        /** Smallest side of the crop window, in pixels. */
        const val MIN_CROP_LENGTH = 40f

        @JvmStatic
        fun width(): Float = RIGHT.coordinate - LEFT.coordinate

        @JvmStatic
        fun height(): Float = BOTTOM.coordinate - TOP.coordinate
    }
}
