/*
 * Forwards bottom-navigation path selection and fragment lookup to any MainFragment attached to
 * the activity in BaseActivity.context; visibility and init calls do nothing.
 */
package com.ixvatia.qmct.component

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity
import service.OnBottomNavigationSelected

@Route(path = "/main/service")
class MainService : OnBottomNavigationSelected {
    override fun onSelected(path: String) {
        // With no context, nothing happens, and every attached MainFragment receives the path.
        BaseActivity.context?.supportFragmentManager?.fragments?.forEach { fragment ->
            if (fragment is MainFragment) {
                fragment.selectPath(path)
            }
        }
    }

    override fun fragmentFor(path: String): Fragment? {
        BaseActivity.context?.supportFragmentManager?.fragments?.forEach { fragment ->
            if (fragment is MainFragment) {
                // The first MainFragment found answers, even with null; later ones are never
                // asked.
                return fragment.fragmentFor(path)
            }
        }
        // Reached when no context or MainFragment exists.
        return null
    }

    override fun setBottomNavigationVisible(visible: Boolean) {
    }

    override fun init(context: Context?) {

    }
}
