package com.zm.sdk_badge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.modules.badge.service.BadgeService

/**
 * Watches the app's process: in front again, the badge is refreshed; gone to the background, the
 * next badge is scheduled.
 */
class LifecyclerChecker(private val service: BadgeService) : LifecycleEventObserver {
    /**
     * Only start and stop act; every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> service.refreshBadge()
            Lifecycle.Event.ON_STOP -> service.scheduleUpdate()
            else -> {}
        }
    }
}
