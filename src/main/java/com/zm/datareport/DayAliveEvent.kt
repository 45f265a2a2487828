package com.zm.datareport

/**
 * Event code and sub-codes used by the daily-alive report.
 */
object DayAliveEvent {
    const val DayAliveEvent_EN = "on"
    const val DayAliveEvent_SUBEN_O = "o"//今日安装用户数
    const val DayAliveEvent_SUBEN_A = "a"//日活
}
