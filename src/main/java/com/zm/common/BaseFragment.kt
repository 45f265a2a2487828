package com.zm.common

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.router.Router
import com.zm.common.util.ToastUtils

/**
 * Base of the routed pages: arguments injection, visibility callbacks (first visible, visible,
 * hidden), key and back handling, and the hosting activity's router under the names pages use
 * ([router], [scope], [navigator], [navigator()]).
 */
open class BaseFragment : Fragment() {

    /**
     * Kept per fragment instance, so first-visible fires once per fragment, not once per view.
     */
    private var firstVisible = true
    private var loadingDialog: LoadingDialogManager? = null

    /**
     * Throws if the page is not attached to a BaseActivity.
     */
    val router: Router get() = (requireActivity() as BaseActivity).mRouter

    val scope: Router get() = router

    val navigator: Router get() = router

    fun navigator(): Router = router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills @Autowired fields from the arguments; this must happen before any of them is read.
        if (arguments != null) ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // A hidden page also resumes. It counts as visible only when it is both resumed and shown.
        if (!isHidden) dispatchVisible()
    }

    override fun onPause() {
        super.onPause()
        // A hidden page already sent onHidden, so it is not sent twice.
        if (!isHidden) onHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A page shown while paused waits for onResume to dispatch.
        if (hidden) onHidden() else if (isResumed) dispatchVisible()
    }

    override fun onDestroyView() {
        // The dialog belongs to the activity. Dismissing it here keeps it from staying up after
        // the page's view is gone.
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    private fun dispatchVisible() {
        if (firstVisible) {
            // Cleared before the callback, so a visibility change inside it cannot fire it again.
            firstVisible = false
            onFragmentFirstVisible()
        }
        onVisible()
    }

    /** Called once, the first time the page is shown. */
    open fun onFragmentFirstVisible() {}

    /** Called each time the page comes into view. */
    open fun onVisible() {}

    /** Called each time the page leaves view. */
    open fun onHidden() {}

    /** True when the page handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    /** True when the page consumed the key. */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /** While on, leaving this page replaces it rather than keeping it below the next one. */
    fun setSplashMode(on: Boolean) {
        (activity as? BaseActivity)?.mRouter?.splashMode = on
    }

    /** Leaves this page; pages that log their back press override it. */
    open fun goBack() {
        router.goBack()
    }

    fun hostContext(): Context = requireActivity()

    fun loadingDialogManager(): LoadingDialogManager? {
        val host = activity ?: return null
        // Made once per page and reused; null while the page is detached.
        return loadingDialog ?: LoadingDialogManager(host).also { loadingDialog = it }
    }

    fun showToast(message: String?) = ToastUtils.showToast(message)

    /** Hides the soft keyboard if this page's window shows it. */
    fun closeSoftInput() {
        val window = activity?.window ?: return
        val imm = window.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Flags 0. It hides only if this window holds the keyboard.
        imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    fun showToast(resId: Int) = ToastUtils.showToast(getString(resId))

    fun toast(message: String?) = showToast(message)

    fun toast(resId: Int) = showToast(resId)

    /** False when called again within [CLICK_INTERVAL] ms of the last accepted click. */
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: accepted at 1000 ms; 1300 is rejected (300 < 500); 1600 is accepted (600).
        if (now - lastClick < CLICK_INTERVAL) return false
        lastClick = now
        return true
    }

    companion object {
        private const val CLICK_INTERVAL = 500L
        /**
         * Lives in the companion, so one interval is shared by every page.
         */
        private var lastClick = 0L

        /** Set when the next back press may leave the app. */
        var canBack = false
    }
}
