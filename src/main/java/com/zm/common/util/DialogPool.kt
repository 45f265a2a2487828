package com.zm.common.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Shows queued dialogs one at a time, higher priority first; the next one shows when the one on
 * screen is gone.
 */
class DialogPool {

    class PriorityDialog(
        val dialog: DialogFragment,
        val tag: String,
        val fragmentManager: FragmentManager?,
        val priority: Int = 0
    )

    private val queue = ArrayList<PriorityDialog>()
    private var showing: PriorityDialog? = null

    fun addDialog(dialog: PriorityDialog) {
        queue.add(dialog)
        // The sort is stable, so dialogs of equal priority keep the order they were added in.
        queue.sortByDescending { it.priority }
        showNext()
    }

    fun add(dialog: PriorityDialog) = addDialog(dialog)

    fun show(dialog: PriorityDialog) = addDialog(dialog)

    /** Shows the next queued dialog if none is on screen. */
    fun resume() = showNext()

    private fun showNext() {
        // Only one dialog is on screen at a time. Queued ones wait until the shown one is
        // destroyed.
        if (showing != null) return
        while (queue.isNotEmpty()) {
            val next = queue.removeAt(0)
            // A dialog with no fragment manager is dropped from the queue, not kept for later.
            val fm = next.fragmentManager ?: continue
            // A manager with saved state or destroyed also drops its dialog; the next queued one
            // is tried.
            if (fm.isStateSaved || fm.isDestroyed) continue
            showing = next
            // The identity check ignores a destroy from a dialog that is no longer the tracked
            // one.
            next.dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && showing === next) {
                    showing = null
                    showNext()
                }
            })
            next.dialog.show(fm, next.tag)
            return
        }
    }
}

/** The dialog pools by name. */
object DialogPoolRegistry {
    private val pools = HashMap<String, DialogPool>()

    fun getPool(name: String): DialogPool = pools.getOrPut(name) { DialogPool() }

    fun get(name: String): DialogPool = getPool(name)
}
