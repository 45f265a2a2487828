/*
 * Turns a no-argument callback into a Boolean LiveData observer that ignores the value.
 */
package com.zm.module.walk.component

import androidx.lifecycle.Observer

class CallbackObserver<T>(private val callback: () -> Unit) : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        callback()
    }
}
