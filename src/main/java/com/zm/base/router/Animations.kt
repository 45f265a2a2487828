package com.zm.base.router

/**
 * Enter/exit animations the router applies to a navigation.
 */
enum class Animations(val enter: Int, val exit: Int) {
    /**
     * Anim resource ids, passed to setCustomAnimations.
     */
    DEFAULT(android.R.anim.fade_in, android.R.anim.fade_out)
}
