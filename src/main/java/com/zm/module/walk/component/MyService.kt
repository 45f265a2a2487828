/*
 * A JobScheduler job that starts TodayStepService as a foreground service, both when the job
 * starts and when it is stopped. Failures to start are only printed.
 */
package com.zm.module.walk.component

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import androidx.core.content.ContextCompat
import com.zm.common.util.Logger
import com.zm.module.walk.core.TodayStepService

class MyService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        Logger.tag("stepLog").d("params = $params")
        try {
            ContextCompat.startForegroundService(this, Intent(this, TodayStepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false tells the scheduler the job is finished, with no work left running.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        try {
            ContextCompat.startForegroundService(this, Intent(this, TodayStepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Returning false here means the stopped job is not rescheduled.
        return false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY
    }
}
