package com.zm.module.walk.core

import com.zm.common.Kue
import configs.getMyConfigs

/** The state the app's notifications are built for. */
object NotificationApiCompat {

    /** True while the user is a newcomer (the newcomer task is not done), whose notice is the newcomer one. */
    fun getNewcomer(): Boolean = getMyConfigs(Kue.getInstance()).getBoolean("NEWCOMER", false)
}
