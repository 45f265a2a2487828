/*
 * Shows a whole-second countdown in a TextView, updated every second on the main thread. cancelJob
 * keeps remainingMillis, so a later start resumes from there, while stop resets it so the next
 * start begins at duration.
 */
package ad.utils

import android.widget.TextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CountTask {
    private var job: Job? = null
    var textView: TextView? = null
    var remainingMillis: Int = 0
    var duration: Int = 0

    fun cancelJob() {
        job?.cancel()
    }

    fun stop() {
        cancelJob()
        remainingMillis = 0
    }

    fun startCountdown() {
        if (duration == 0 || textView == null) return
        // For example, with duration 5000, a cancelJob at 2000 makes the next start show 2s.
        val total = if (remainingMillis > 0) remainingMillis  else duration
        remainingMillis = total
        cancelJob()
        job = GlobalScope.launch(Dispatchers.Main) {
            while (isActive) {
                // Integer division rounds down, so 1500 shows "1s".
                textView?.text = "${remainingMillis / 1000}s"
                delay(1000)
                remainingMillis -= 1000
                // Starting from 5000, this shows 5s down to 1s and stops without ever showing 0s.
                if (remainingMillis <= 0) break
            }
        }
    }

    fun start() {
        startCountdown()
    }
}
