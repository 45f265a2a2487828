package com.ixvatia.qmct.component

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.RoutePaths
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvatia.qmct.R
import com.ixvatia.qmct.data.NavTabEntity
import com.ixvatia.qmct.viewmodule.MainViewModel
import com.zm.common.BaseFragment
import com.zm.common.router.Router
import com.zm.sport_zy.fragment.ZyMainFragment
import configs.Constants

/**
 * The main page: one tab per entry of the server's nav list, each showing the page routed at its
 * path. The tab marked default (else the first) is selected first.
 */
@Route(path = RoutePaths.APP_INDEX)
class MainFragment : BaseFragment() {

    /**
     * The ViewModel is activity scoped, so the list the splash loaded is the one seen here.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(MainViewModel::class.java) }
    private var tabs: List<NavTabEntity> = emptyList()
    private var selectedPath: String? = null
    /**
     * This allows a single reload, so an empty answer cannot trigger endless requests.
     */
    private var reloaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // In the HW state the HW main, with its own tabs, stands in place of the server's tabs.
        if (Constants.isHwState()) {
            view?.findViewById<View>(R.id.llMainTabs)?.visibility = View.GONE
            childFragmentManager.beginTransaction().add(R.id.flMainContainer, ZyMainFragment.create()).commitAllowingStateLoss()
            return
        }
        // The observer fires with the current value when registered, and again after any reload.
        viewModel.navTabs().observe(this) { list ->
            // The splash loads the list; it is asked for once more here if that gave nothing.
            if (list.isEmpty() && !reloaded) {
                reloaded = true
                viewModel.loadNavTabs()
            }
            showTabs(list)
        }
        // Null means the list was never loaded. The flag is set so an empty answer is not asked
        // for again.
        if (viewModel.navTabs().value == null) {
            reloaded = true
            viewModel.loadNavTabs()
        }
    }

    /** In the HW state the HW main answers the back press; otherwise the router does. */
    override fun onBackPressed(): Boolean =
        childFragmentManager.fragments.filterIsInstance<ZyMainFragment>().firstOrNull()?.onBackPressed() ?: false

    /** The path of the selected tab. */
    fun selectedPath(): String? = selectedPath

    private fun showTabs(list: List<NavTabEntity>) {
        tabs = list
        // Without a view the list is kept but no bar is drawn.
        val bar = view?.findViewById<LinearLayout>(R.id.llMainTabs) ?: return
        // The bar is rebuilt from scratch on every list.
        bar.removeAllViews()
        list.forEach { tab ->
            bar.addView(TextView(requireContext()).apply {
                text = tab.title
                tag = tab.path
                gravity = Gravity.CENTER
                setOnClickListener { selectPath(tab.path) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        // The current selection survives when its path is still in the new list.
        val keep = selectedPath?.takeIf { path -> list.any { it.path == path } }
        (keep ?: list.firstOrNull { it.is_default == 1 }?.path ?: list.firstOrNull()?.path)?.let { selectPath(it) }
    }

    /** Shows the tab at [path]; nothing happens when no tab has that path. */
    fun selectPath(path: String) {
        // childFragmentManager can be used only while the fragment is added.
        if (tabs.none { it.path == path } || !isAdded) return
        selectedPath = path
        view?.findViewById<LinearLayout>(R.id.llMainTabs)?.let { bar ->
            for (i in 0 until bar.childCount) bar.getChildAt(i).let { it.isSelected = it.tag == path }
        }
        val target = fragmentFor(path)
        val tx = childFragmentManager.beginTransaction()
        // Only pages already made are shown or hidden. A new page from fragmentFor starts hidden
        // and is shown here. With no route, every page is hidden.
        tabs.forEach { tab ->
            childFragmentManager.findFragmentByTag(tab.path)?.let { if (it === target) tx.show(it) else tx.hide(it) }
        }
        // A switch made after the state was saved may be lost on restore.
        tx.commitAllowingStateLoss()
    }

    /** The page of the tab at [path], made (and added, hidden) on first use; null without such a tab or route. */
    fun fragmentFor(path: String): Fragment? {
        if (tabs.none { it.path == path } || !isAdded) return null
        childFragmentManager.findFragmentByTag(path)?.let { return it }
        // A route that does not build a Fragment gives null.
        val fragment = Router.build(path) as? Fragment ?: return null
        // commitNow lets the page exist and be found by tag before selectPath's own transaction
        // shows it.
        childFragmentManager.beginTransaction().add(R.id.flMainContainer, fragment, path).hide(fragment).commitNowAllowingStateLoss()
        return fragment
    }
}
