package com.zm.module_health.helper

import com.zm.common.util.Logger

/**
 * The health pages' event reports: no analytics SDK is available, so events are logged.
 */
object EventTracker {
    fun track(event: String) {
        Logger.tag("EventTracker").log(event)
    }

    /**
     * Both names log exactly as track() does.
     */
    fun onEvent(event: String) = track(event)

    fun trackElementClick(event: String) = track(event)
}
