// Stand-in for the ad SDK's screen helper (com.android.sdk, not served).
package com.android.sdk.lib.common.util

import android.content.res.Resources

object ScreenUtils {
    /** [px] in dp on this screen. */
    @JvmStatic
    fun pxToDp(px: Float): Float = px / Resources.getSystem().displayMetrics.density
}
