/*
 * Shared Runnable that sends one daily-alive report through BigDataReportV2Help each time it runs.
 */
package com.zm.sport_zy.fragment

import com.zm.datareport.BigDataReportV2Help

class AliveReporter : Runnable {

    companion object {
        val instance = AliveReporter()
    }

    override fun run() {
        BigDataReportV2Help.reportDayAlive("o", listOf("2" ))
    }
}
