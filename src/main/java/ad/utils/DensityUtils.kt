/*
 * Converts dp to pixels with the screen density, rounding half up: 10 dp at density 2.75 is 27.5,
 * which becomes 28.
 */
package ad.utils

import android.content.Context

object DensityUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
