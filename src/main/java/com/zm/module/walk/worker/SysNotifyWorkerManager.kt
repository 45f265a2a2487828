package com.zm.module.walk.worker

import android.content.Context

/**
 * The system notifications' work, started with the home page. Nothing in the app lists system
 * notifications, so there is nothing to fetch.
 */
class SysNotifyWorkerManager(@Suppress("UNUSED_PARAMETER") context: Context) {
    /**
     * Empty body: any number of calls has no effect.
     */
    fun startWork() {}
}
