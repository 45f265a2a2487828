package kit.widget.app.common

import android.content.res.Resources

/**
 * dp to px on the device's density, under the names the pages call.
 */
object DpUtils {
    /**
     * Adding 0.5 rounds to the nearest px: 10 dp at density 2.75 is 27.5, giving 28.
     */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    fun dpToPx(dp: Float): Int = dp2px(dp)

    fun dpToPxInt(dp: Float): Int = dp2px(dp)

    fun dpToPxInt(dp: Int): Int = dp2px(dp)
}
