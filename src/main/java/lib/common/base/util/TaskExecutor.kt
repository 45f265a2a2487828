package lib.common.base.util

import android.os.Handler
import android.os.Looper

/** Runs blocks on the main thread. */
class TaskExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(block: () -> Unit) {
        // Always posted, even from the main thread, so the block runs later.
        handler.post { block() }
    }
}
