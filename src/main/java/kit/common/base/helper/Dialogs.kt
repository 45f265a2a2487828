package kit.common.base.helper

import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolRegistry

/** The app's dialog queues by name. */
object Dialogs {
    /**
     * Looks the pool up on each call; nothing is kept here.
     */
    fun dg(name: String): DialogPool = DialogPoolRegistry.getPool(name)
}
