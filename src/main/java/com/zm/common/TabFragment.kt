package com.zm.common

/**
 * A page shown as a tab; it names itself for reports.
 */
open class TabFragment : BaseFragment() {
    /**
     * Defaults to the class's simple name.
     */
    open fun getPageName(): String = javaClass.simpleName
}
