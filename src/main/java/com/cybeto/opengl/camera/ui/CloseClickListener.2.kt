package com.cybeto.opengl.camera.ui

import android.view.View
import com.cybeto.opengl.camera.util.EventTracker

/**
 * Close only records the event and flushes tracking; it does not leave the page.
 */
object CloseClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        EventTracker.onEvent("template_page_close")
        EventTracker.flush()
    }
}
