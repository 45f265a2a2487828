package service

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** The main page's tabs ("/main/service"). */
interface OnBottomNavigationSelected : IProvider {
    fun onSelected(path: String)

    fun fragmentFor(path: String): Fragment?

    fun setBottomNavigationVisible(visible: Boolean)

    /** Selects the tab at [path] and returns its page. */
    fun select(path: String): Fragment? {
        // The tab is selected first; the page returned is whatever [fragmentFor] gives after that,
        // possibly null.
        onSelected(path)
        return fragmentFor(path)
    }
}

/** The user account ("/module_mine/service"). */
interface IMineService : IProvider {
    /** Sets up the user on the server (first start); false when that failed. Blocking. */
    fun initUserInfo(): Boolean

    fun logout()
}

/** The tasks ("/task/service"). */
interface ITaskService : IProvider {
    fun refresh(force: Boolean)
}
