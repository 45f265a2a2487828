package com.cybeto.opengl.camera.util

import com.zm.common.BaseActivity
import com.zm.common.util.Logger

/**
 * The camera pages' event log. There is no report service, so events are kept in memory: tracked
 * ones wait in [pending] until [flush] moves them to [sent]. It also ends or continues the photo
 * flow for the close buttons, which hold no page.
 */
object EventTracker {
    private const val FLOW_PREFIX = "/openglcamera/"
    private const val ALBUM_PATH = "/openglcamera/select_album"

    /**
     * Both lists change only under this object's lock, in onEvent and flush.
     */
    val pending = mutableListOf<String>()
    val sent = mutableListOf<String>()

    @Synchronized
    fun onEvent(name: String) {
        pending.add(name)
        Logger.tag("EventTracker").log(name)
    }

    @Synchronized
    fun flush() {
        // Adding and clearing happen under one lock, so no event is lost or counted twice.
        sent.addAll(pending)
        pending.clear()
    }

    /** Sends the events and closes every photo page, back to the page the flow was opened from. */
    fun closeFlow() {
        flush()
        // With no current activity the events are still flushed, but no page is closed.
        val router = BaseActivity.currentActivity()?.mRouter ?: return
        // This pops while the top page is under FLOW_PREFIX. A false back() also ends the loop, so
        // it cannot spin at the root.
        while (router.currentPath()?.startsWith(FLOW_PREFIX) == true && router.back()) {
        }
    }

    /** Sends the events and goes back to the album to make another picture. */
    fun continueFlow() {
        flush()
        BaseActivity.currentActivity()?.mRouter?.backTo(ALBUM_PATH)
    }
}
