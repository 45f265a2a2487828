package com.zm.common.router

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.base.router.Animations
import com.zm.common.BaseActivity
import java.io.Serializable

/**
 * Opens ARouter @Route fragments inside one container of [activity] and keeps them as a stack:
 * the top one is shown, the ones below are hidden. Services (IProvider) are looked up by path.
 */
class Router(val activity: FragmentActivity, private val containerId: Int) {

    /**
     * The tag is the path plus a serial, so the same path can be on the stack twice.
     */
    private class Entry(val path: String, val tag: String)

    private val stack = ArrayList<Entry>()
    /**
     * Only grows, so every tag this router makes is distinct.
     */
    private var serial = 0

    /** While on, the next navigation replaces the top page instead of covering it. */
    var splashMode = false

    fun currentPath(): String? = stack.lastOrNull()?.path

    fun topFragment(): Fragment? = stack.lastOrNull()?.let { activity.supportFragmentManager.findFragmentByTag(it.tag) }

    fun navigate(
        path: String,
        args: Map<String, Any?> = emptyMap(),
        clearTask: Boolean = false,
        animations: Animations? = null,
        activate: Boolean = true
    ): Fragment? {
        // Only fragments are placed. A service or unrouted path gives null and leaves the stack
        // unchanged.
        val fragment = build(path, args) as? Fragment ?: return null
        val fm = activity.supportFragmentManager
        // A commit after the state is saved would throw, so the navigation is dropped and null is
        // returned.
        if (fm.isStateSaved) return null
        val tx = fm.beginTransaction()
        animations?.let { tx.setCustomAnimations(it.enter, it.exit) }
        if (clearTask) {
            stack.forEach { e -> fm.findFragmentByTag(e.tag)?.let { tx.remove(it) } }
            stack.clear()
        } else if (splashMode && stack.isNotEmpty()) {
            // Splash mode pops the top page so that the new one takes its place. The mode stays on
            // until cleared.
            fm.findFragmentByTag(stack.removeAt(stack.size - 1).tag)?.let { tx.remove(it) }
        }
        // Read after any removal, so this is the page that ends up under the new one.
        val top = stack.lastOrNull()?.let { fm.findFragmentByTag(it.tag) }
        val tag = "$path#${serial++}"
        if (activate) {
            top?.let { tx.hide(it) }
            tx.add(containerId, fragment, tag)
            stack.add(Entry(path, tag))
        } else {
            // Put under the current page: shown only once the page above goes back.
            tx.add(containerId, fragment, tag)
            tx.hide(fragment)
            // Goes one below the top: [A, B] becomes [A, C, B]. Into an empty stack it becomes the
            // only entry, hidden.
            stack.add(maxOf(stack.size - 1, 0), Entry(path, tag))
        }
        // commit runs later, so findFragmentByTag may not find the new page until then.
        tx.commit()
        return fragment
    }

    fun navigateAnimated(path: String, args: Map<String, Any?>, animations: Animations, activate: Boolean = true) =
        navigate(path, args, animations = animations, activate = activate)

    fun push(path: String, args: Map<String, Any?> = emptyMap()) = navigate(path, args)

    fun navigateTo(path: String, args: Map<String, Any?> = emptyMap()) = navigate(path, args)

    fun startARoute(path: String) = navigate(path)

    fun route(path: String) = navigate(path)

    /** Closes the top page; false when it is the last one. */
    fun back(): Boolean {
        // The last page is never removed. Returning false lets the activity run its own back.
        if (stack.size <= 1) return false
        val fm = activity.supportFragmentManager
        if (fm.isStateSaved) return false
        val tx = fm.beginTransaction()
        fm.findFragmentByTag(stack.removeAt(stack.size - 1).tag)?.let { tx.remove(it) }
        // The page underneath is shown again. It hears this through onHiddenChanged, not through
        // resume.
        stack.lastOrNull()?.let { e -> fm.findFragmentByTag(e.tag)?.let { tx.show(it) } }
        tx.commit()
        return true
    }

    fun goBack() = back()

    /** Closes pages down to the nearest one at [path]; nothing happens if there is none. */
    fun backTo(path: String?) {
        val index = stack.indexOfLast { it.path == path }
        if (index < 0) return
        // Each step closes one page; the matched page itself stays.
        while (stack.size - 1 > index) back()
    }

    companion object {
        /** The router of the activity in front. */
        val global: Router get() = BaseActivity.activity.mRouter

        fun navigate(path: String, args: Map<String, Any?> = emptyMap()) = global.navigate(path, args)

        /** A service (IProvider) or page object for [path], null when none is routed there. */
        fun getService(path: String): Any? = ARouter.getInstance().build(path).navigation()

        fun goto(path: String): Any? = getService(path)

        /** Builds the routed object at [path]; a fragment gets [args] as its arguments. */
        fun build(path: String, args: Map<String, Any?> = emptyMap()): Any? {
            val bundle = bundleOf(args)
            val target = ARouter.getInstance().build(path).with(bundle).navigation()
            if (target is Fragment) {
                // Merged over any arguments the fragment already has, so values from args win on
                // equal keys.
                target.arguments = (target.arguments ?: Bundle()).apply { putAll(bundle) }
            }
            return target
        }

        fun bundleOf(args: Map<String, Any?>): Bundle = Bundle().apply {
            args.forEach { (k, v) ->
                when (v) {
                    // Null is stored as a null String. A getter of another type then returns its
                    // default.
                    null -> putString(k, null)
                    is Boolean -> putBoolean(k, v)
                    is Int -> putInt(k, v)
                    is Long -> putLong(k, v)
                    is Float -> putFloat(k, v)
                    is Double -> putDouble(k, v)
                    is String -> putString(k, v)
                    is Bundle -> putBundle(k, v)
                    is Parcelable -> putParcelable(k, v)
                    is Serializable -> putSerializable(k, v)
                    else -> putString(k, v.toString())
                }
            }
        }
    }
}
