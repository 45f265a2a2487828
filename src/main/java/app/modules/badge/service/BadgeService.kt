package app.modules.badge.service

/** The launcher badge: shown again when the app comes back, a new one planned when it leaves. */
interface BadgeService {
    /**
     * Called when the app comes back to the foreground.
     */
    fun refreshBadge()

    fun scheduleUpdate()
}
