/*
 * Hosts the health module: on creation it hands navigation to the router at the path supplied by
 * HelperFacade, and it offers a helper that swaps a fragment into the content area of whichever
 * activity is current, with the fragment's class name as its tag.
 */
package com.zm.module_health

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import helpers.HelperFacade

class ModuleHealthActivity : BaseActivity() {
    /**
     * Replaces the content of the current activity with [fragment],
     * removing any fragment already added under the same tag first.
     */
    fun hardReplaceToActivity(fragment: BaseFragment) {
        // The work runs on the activity returned by currentActivity(), which need not be this one;
        // if that returns null, nothing happens.
        currentActivity()?.apply {
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            val tag = fragment.javaClass.name
            var fragmentExists: Fragment? = supportFragmentManager.findFragmentByTag(tag)
            if (fragmentExists != null) {
                // commitNow removes the old instance right away, so when the replace is committed
                // no fragment of the same class is still held under this tag.
                supportFragmentManager.beginTransaction().remove(fragmentExists).commitNow()
            }
            fragmentTransaction.replace(android.R.id.content, fragment, fragment.javaClass.name)
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, at the cost of the change not being kept in that saved state.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRouter.navigate(HelperFacade.instance.routePath(), clearTask = false)
    }
}
