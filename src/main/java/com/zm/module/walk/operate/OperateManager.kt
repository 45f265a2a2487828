package com.zm.module.walk.operate

import androidx.fragment.app.Fragment
import app.operate.check.OperateCheck

/**
 * The home page's operating activities. Nothing in the app shows them (OperateStore, which would,
 * is out of the build; see the README), so the pages' calls load and keep nothing.
 */
object OperateManager {

    /**
     * Loads nothing, so the pages can call it at any time.
     */
    fun getNewActivities() {}

    /**
     * The fragment and checker are not kept.
     */
    @Suppress("UNUSED_PARAMETER")
    fun addFragmentChecker(fragment: Fragment, checker: OperateCheck) {}
}
