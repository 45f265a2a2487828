package com.zm.common

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

/**
 * Delegated property used to hold a value as a weak reference.
 */
class Weak<T>(initializer: () -> T? = { null }) {

    /** weak reference to the property value */
    private var reference: WeakReference<T> = WeakReference(initializer())

    /** returns the property value as non-nullable */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        reference.get()!!

    /** returns weak reference to property value */
    fun getReference(): WeakReference<T> = reference

    /** sets the property value to a new weak reference */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Only a weak reference is kept, so the value can be collected once nothing else holds it;
        // getValue then throws because of the non-null assertion.
        reference = WeakReference(value)
    }

    /** sets property to a new weak reference */
    fun setReference(ref: WeakReference<T>) {
        // Replaces the reference object itself, so a reference shared with a caller is read from
        // directly.
        reference = ref
    }
}
