/*
 * Hosts four child fragments behind a bottom navigation bar and keeps only the selected one shown.
 * onActivityCreated places the first fragment and registers this class as the bar's listener. Each
 * menu id then maps to a list index, and switchFragment hides the old fragment and adds or shows
 * the new one, while currentIndex records which one is shown. On first visibility the fragment
 * schedules a delayed alive report and queues the user agreement dialog unless a stored flag is
 * set. onHidden and onVisible hide and reshow that dialog.
 */
package com.zm.sport_zy.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvatia.module.mine.component.MineFragment as ZyMineFragment
import com.ixvatia.qmct.component.EmptyFragment as ZyHealthFragment
import com.ixvatia.qmct.component.EmptyFragment as ZyJZFragment
import com.ixvatia.qmct.component.EmptyFragment as ZyRunFragment
import com.tencent.bugly.beta.Beta
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolRegistry
import com.zm.module.walk.dialog.UserAgreementDialog
import com.zm.sport_zy.R

import configs.ConfigHolder
import configs.configPreferences

import kotlinx.android.synthetic.main.hwmain_fragment.*

import timber.log.Timber

@Route(path = "/sport_zy/zy_index")
class ZyMainFragment : BaseFragment(), BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Index into fragments of the one shown. It starts at 0 to match the fragment placed in
     * onActivityCreated, and switchFragment uses it as the "from" side.
     */
    var currentIndex: Int = 0

    /**
     * One dialog instance is reused for the whole fragment, so the isAdded checks below all refer
     * to this object.
     */
    private var userAgreementDialog = UserAgreementDialog.newInstance()
    /**
     * The list order must match hw_navigation_0 to hw_navigation_3, because both navigation
     * methods turn those ids into these indexes.
     */
    val fragments: List<Fragment> = listOf(
        ZyHealthFragment(),
        ZyJZFragment(),
        ZyRunFragment(),
        ZyMineFragment()
    )

    companion object Factory {
        fun create(): ZyMainFragment {
            return ZyMainFragment()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    private fun showUserAgreementDialog() {
        val sp = configPreferences(Kue.context)
        // A missing key reads as false, so the dialog is queued when the flag was never stored.
        val isShowed = sp.getBoolean("isShowedUserAgreement", false)
        if (isShowed) {
            return
        }
        try {
            // When fragmentManager is null the fragment is not attached, and nothing is queued.
            fragmentManager?.also { fm ->
                userAgreementDialog.apply {
                    // An instance that is already added is dismissed before it is set up and
                    // queued again.
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                    setCancelAble(true)
                    // Code 1 opens the privacy policy and code 2 opens the service agreement, both
                    // through the secrets route; any other code only hides the dialog.
                    setListener {
                        userAgreementDialog.dialog?.hide()
                        when (it) {
                            1 -> {
                                ARouter.getInstance().build("/module_mine/index/secrets")
                                    .withString("url", ConfigHolder.privacyPolicyUrl())
                                    .navigation()
                            }
                            2 -> {
                                ARouter.getInstance().build("/module_mine/index/secrets")
                                    .withString("url", ConfigHolder.serviceAgreementUrl())
                                    .navigation()
                            }
                        }
                    }
                    // The dialog is not shown directly; it goes to the "main" pool with the
                    // fragment manager, and that pool decides when it appears.
                    DialogPoolRegistry.getPool("main").addDialog(DialogPool.PriorityDialog(this, "ZyHealthFragment", fm))
                }
            }
        } catch (e: Throwable) {
            // Any failure while queuing is logged and swallowed, so first visibility continues.
            Timber.tag("ZyHealthFragment").e(e)
        }

    }

    /**
     * Fragments are added the first time they are visited and only shown after that. For example,
     * the first switch from 0 to 2 hides 0, adds 2 to hw_main_pager and shows it.
     * commitAllowingStateLoss lets the switch commit even after state is saved.
     */
    private fun switchFragment(from: Int, to: Int) {
        childFragmentManager.beginTransaction().apply {
            hide(fragments[from])
            if (!fragments[to].isAdded) {
                add(R.id.hw_main_pager, fragments[to])
            }
            show(fragments[to])
            commitAllowingStateLoss()
        }
    }

    /**
     * Setting selectedItemId makes the bar call onNavigationItemSelected, so this uses the same
     * switching path. Indexes outside 0 to 3 are ignored.
     */
    fun selectNavigationItem(index: Int) {
        when (index) {
            0 -> {
                hw_bottom_navigation.apply {
                    selectedItemId = R.id.hw_navigation_0
                }
            }
            1 -> {
                hw_bottom_navigation.apply {
                    selectedItemId = R.id.hw_navigation_1
                }
            }
            2 -> {
                hw_bottom_navigation.apply {
                    selectedItemId = R.id.hw_navigation_2
                }
            }
            3 -> {

                hw_bottom_navigation.apply {
                    selectedItemId = R.id.hw_navigation_3
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //检查最新版本更新
        Beta.checkUpgrade(false, false)

        // The initial fragment is placed with plain commit, so this must run before state is
        // saved.
        childFragmentManager.beginTransaction().
            replace(R.id.hw_main_pager, fragments[0]).
            show(fragments[0]).
            commit()
        hw_bottom_navigation.
        setOnNavigationItemSelectedListener(this)
    }

    /**
     * If canBack is set, the press is consumed once and the flag is cleared. Otherwise the user
     * either goes to the home screen or sees a toast asking them to press again. The method always
     * returns true.
     */
    override fun onBackPressed(): Boolean {
        if (BaseFragment.canBack) {
            BaseFragment.canBack = false
            return true
        }
        if (!canClick()) {
            super.onBackPressed()
            val home = Intent(Intent.ACTION_MAIN)
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        } else {
            val toast = Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, 300)
            toast.show()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hwmain_fragment, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Handler() binds to the calling thread's looper and runs the shared reporter once, 3000
        // ms after first visibility.
        Handler().postDelayed(AliveReporter.instance, 3000)

        showUserAgreementDialog()

    }

    override fun onHidden() {
        super.onHidden()
        // The dialog is hidden rather than dismissed, so it stays added and onVisible can show it
        // again.
        if (userAgreementDialog.isAdded) {
            userAgreementDialog.dialog?.hide()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.hw_navigation_0 -> {
                // Reselecting the current tab is skipped, so switchFragment never hides and then
                // shows the same fragment.
                if (currentIndex != 0) {
                    switchFragment(currentIndex, 0)
                    currentIndex = 0
                }
            }
            R.id.hw_navigation_1 -> {
                if (currentIndex != 1) {
                    switchFragment(currentIndex, 1)
                    currentIndex = 1
                }
            }
            R.id.hw_navigation_2 -> {
                if (currentIndex != 2) {
                    switchFragment(currentIndex, 2)
                    currentIndex = 2
                }
            }
            R.id.hw_navigation_3 -> {
                if (currentIndex != 3) {
                    switchFragment(currentIndex, 3)
                    currentIndex = 3
                }
            }
            else -> return false
        }
        // Returning true lets the bar mark the item as selected; unknown ids return false above.
        return true
    }

    override fun onVisible() {
        super.onVisible()
        if (userAgreementDialog.isAdded) {
            userAgreementDialog.dialog?.show()
        }
    }
}
