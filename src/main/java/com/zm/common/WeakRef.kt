package com.zm.common

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Delegated property used to hold a value as a weak reference.
 */
class WeakRef<T>(initializer: () -> T? = { null }) {

    /** weak reference to the property value */
    private var reference: WeakReference<T> = WeakReference(initializer())

    /** returns the property value, or null if it is gone or the activity is destroyed */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        val value = reference.get()
        return if (value != null) {
            // Only an AppCompatActivity can be destroyed; any other value is returned as it is.
            if ((value as? AppCompatActivity)?.isDestroyed == true) {
                null
            } else {
                value
            }
        } else {
            null
        }
    }

    /** sets the property value to a new weak reference */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = WeakReference(value)
    }
}
