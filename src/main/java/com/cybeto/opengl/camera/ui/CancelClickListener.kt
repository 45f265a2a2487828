/*
 * Shared click handler that records the album page cancel event and immediately flushes the
 * tracker.
 */
package com.cybeto.opengl.camera.ui

import android.view.View
import com.cybeto.opengl.camera.util.EventTracker

object CancelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventTracker.onEvent("photo_album_page_cancel")
        EventTracker.flush()
    }

}
