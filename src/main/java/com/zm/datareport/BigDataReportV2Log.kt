package com.zm.datareport

import android.util.Log

/**
 * The report layer's log: each line goes to logcat and is kept in memory (newest last, at most
 * [MAX_LINES]).
 */
object BigDataReportV2Log {
    private const val TAG = "BigDataReportV2"
    private const val MAX_LINES = 200
    private val kept = ArrayDeque<String>()

    val lines: List<String> get() = synchronized(kept) { kept.toList() }

    fun d(msg: String) {
        Log.d(TAG, msg)
        synchronized(kept) {
            if (kept.size == MAX_LINES) kept.removeFirst()
            kept.addLast(msg)
        }
    }
}
