/*
 * Makes pill-shaped GradientDrawable backgrounds for chips, picking one of three colours by
 * position.
 */
package shape

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Rounded backgrounds of the album tag chips, one colour per position (cycling).
 */
object TagBackgroundFactory {
    private val COLORS = intArrayOf(0xFFFF8A3D.toInt(), 0xFF4FA6FF.toInt(), 0xFF35C48A.toInt())

    fun createBackground(context: Context, index: Int): Drawable = GradientDrawable().apply {
        // floorMod keeps the index in range, so index 4 gives colour 1 and index -1 gives colour
        // 2.
        setColor(COLORS[Math.floorMod(index, COLORS.size)])
        // The radius is 100 dp, converted to pixels by the screen density.
        cornerRadius = 100 * context.resources.displayMetrics.density
    }

    fun create(context: Context, index: Int): Drawable = createBackground(context, index)
}
