package com.zm.sdk_badge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.badge.BadgeManager

/** The scheduled badge alarm: shows the planned count with its icon and target activity. */
class AutoUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras give count 0, icon 0 and an empty activity name.
        BadgeManager.showBadge(
            context,
            intent.getIntExtra("QUARITRO_NUM", 0),
            intent.getIntExtra("QUARITRO_ICON", 0),
            intent.getStringExtra("QUARITRO_ACTIVITY") ?: ""
        )
    }
}
