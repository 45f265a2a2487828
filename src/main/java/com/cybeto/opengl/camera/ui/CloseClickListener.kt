/*
 * Logs a scanning-page close event, then calls EventTracker.closeFlow to end the flow.
 */
package com.cybeto.opengl.camera.ui

import android.view.View
import com.cybeto.opengl.camera.util.EventTracker

object CloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.onEvent("scanning_page_close")
        EventTracker.closeFlow()
    }
}
