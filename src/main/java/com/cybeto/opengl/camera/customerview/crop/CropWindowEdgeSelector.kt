package com.cybeto.opengl.camera.customerview.crop

import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

/**
 * What a touch on the crop window grabbed: a corner (two sides), one side, or the whole window
 * (CENTER, which moves without resizing).
 */
enum class CropWindowEdgeSelector(private val horizontal: Edge?, private val vertical: Edge?) {
    /**
     * The first side follows the touch's y, the second its x.
     */
    TOP_LEFT(Edge.TOP, Edge.LEFT),
    TOP_RIGHT(Edge.TOP, Edge.RIGHT),
    BOTTOM_LEFT(Edge.BOTTOM, Edge.LEFT),
    BOTTOM_RIGHT(Edge.BOTTOM, Edge.RIGHT),
    LEFT(null, Edge.LEFT),
    TOP(Edge.TOP, null),
    RIGHT(null, Edge.RIGHT),
    BOTTOM(Edge.BOTTOM, null),
    CENTER(null, null);

    /** Moves the grabbed sides to (x, y), or the whole window's centre there for CENTER, inside [imageRect]. */
    fun updateCropWindow(x: Float, y: Float, imageRect: RectF) {
        if (this == CENTER) {
            // The shift that would put the window's centre at the touch.
            val dx = x - (Edge.LEFT.coordinate + Edge.RIGHT.coordinate) / 2f
            val dy = y - (Edge.TOP.coordinate + Edge.BOTTOM.coordinate) / 2f
            // The shift is cut so that no side leaves the image.
            val sx = max(imageRect.left - Edge.LEFT.coordinate, min(dx, imageRect.right - Edge.RIGHT.coordinate))
            val sy = max(imageRect.top - Edge.TOP.coordinate, min(dy, imageRect.bottom - Edge.BOTTOM.coordinate))
            Edge.LEFT.offset(sx)
            Edge.RIGHT.offset(sx)
            Edge.TOP.offset(sy)
            Edge.BOTTOM.offset(sy)
            return
        }
        // Each side is clamped on its own against the other sides' current positions.
        horizontal?.adjustCoordinate(x, y, imageRect)
        vertical?.adjustCoordinate(x, y, imageRect)
    }
}
