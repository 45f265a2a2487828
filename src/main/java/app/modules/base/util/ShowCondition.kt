package app.modules.base.util

/** Whether something may be shown now. */
interface ShowCondition {
    /**
     * Asked again at each call, so the answer can change over time.
     */
    fun check(): Boolean
}
