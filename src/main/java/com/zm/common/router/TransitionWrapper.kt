/*
 * Holds shared-element configuration as a SharedElement receiver lambda, defaulting to an empty
 * block.
 */
package com.zm.common.router

class TransitionWrapper {
    var sharedElements: (SharedElement.() -> Unit) = {}
    fun addSharedElements(vararg shareds: SharedElement.() -> Unit) {
    }
}
