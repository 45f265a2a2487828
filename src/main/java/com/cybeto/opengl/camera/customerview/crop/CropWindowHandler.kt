package com.cybeto.opengl.camera.customerview.crop

import android.graphics.PointF
import kotlin.math.abs

/** Hit-testing of a touch against the crop window (l, t, r, b). */
object CropWindowHandler {

    /**
     * The corner within [radius] of (x, y) first, then a side, then the inside of the window
     * (CENTER); null when the touch is outside all of them.
     */
    fun findEdgeSelector(x: Float, y: Float, l: Float, t: Float, r: Float, b: Float, radius: Float): CropWindowEdgeSelector? {
        // Inclusive: a touch exactly radius away still counts as near.
        fun near(a: Float, c: Float) = abs(a - c) <= radius
        return when {
            // Corners are tested before sides, so a touch near a corner moves both of its sides.
            near(x, l) && near(y, t) -> CropWindowEdgeSelector.TOP_LEFT
            near(x, r) && near(y, t) -> CropWindowEdgeSelector.TOP_RIGHT
            near(x, l) && near(y, b) -> CropWindowEdgeSelector.BOTTOM_LEFT
            near(x, r) && near(y, b) -> CropWindowEdgeSelector.BOTTOM_RIGHT
            // A side needs the touch strictly between the two sides that cross it.
            near(x, l) && y > t && y < b -> CropWindowEdgeSelector.LEFT
            near(x, r) && y > t && y < b -> CropWindowEdgeSelector.RIGHT
            near(y, t) && x > l && x < r -> CropWindowEdgeSelector.TOP
            near(y, b) && x > l && x < r -> CropWindowEdgeSelector.BOTTOM
            // Strictly inside the window; a touch on the border that is not near any side gives
            // null.
            x > l && x < r && y > t && y < b -> CropWindowEdgeSelector.CENTER
            else -> null
        }
    }

    /**
     * The distance from the touch to what it grabbed, so the grabbed side does not jump to the
     * finger: moving then places it at touch + offset.
     */
    fun applyTouchOffset(selector: CropWindowEdgeSelector, x: Float, y: Float, l: Float, t: Float, r: Float, b: Float, offset: PointF) {
        var ox = 0f
        var oy = 0f
        when (selector) {
            // Example: left side at 100 touched at 95 gives ox 5, so the side stays at 100 and
            // does not jump to the finger.
            CropWindowEdgeSelector.TOP_LEFT -> { ox = l - x; oy = t - y }
            CropWindowEdgeSelector.TOP_RIGHT -> { ox = r - x; oy = t - y }
            CropWindowEdgeSelector.BOTTOM_LEFT -> { ox = l - x; oy = b - y }
            CropWindowEdgeSelector.BOTTOM_RIGHT -> { ox = r - x; oy = b - y }
            CropWindowEdgeSelector.LEFT -> ox = l - x
            CropWindowEdgeSelector.TOP -> oy = t - y
            CropWindowEdgeSelector.RIGHT -> ox = r - x
            CropWindowEdgeSelector.BOTTOM -> oy = b - y
            // Offset from the window's centre, as CENTER moves the window by its centre.
            CropWindowEdgeSelector.CENTER -> { ox = (l + r) / 2f - x; oy = (t + b) / 2f - y }
        }
        offset.x = ox
        offset.y = oy
    }
}
