package com.zm.module.walk.worker

import android.content.Context
import app.core.ApiConstants
import com.zm.common.Kue
import configs.http

/**
 * Fetches the system notifications once the home page starts, so the notification list is
 * current; the answer is kept by the HTTP layer's handlers.
 */
class SysNotifyWorkerManager(private val context: Context) {
    fun startWork() {
        Kue.http.get { url = ApiConstants.SYS_NOTIFY_LIST }
    }
}
