/*
 * Shows a web page in a bridge-enabled web view as a routed tab. onCreateView inflates the layout
 * once and either adopts a shared preloaded web view, when it already shows this url, or keeps the
 * layout's own. onActivityCreated then configures and loads the page and installs a client that
 * swaps in an error panel on load failures. The progress client restores the web view once a load
 * reaches 100 with the panel hidden. Lifecycle callbacks pause, resume and destroy the web view,
 * and back presses go to the page first.
 */
package com.zm.module.task.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.umeng.analytics.MobclickAgent
import com.zm.common.TabFragment
import com.zm.common.util.Logger
import com.zm.common.util.PreloadWebView
import com.zm.module.task.R
import configs.ConfigHolder
import helpers.Analytics
import kotlin.jvm.JvmField
import livedata.RefreshLiveData
import livedata.UserInfoLiveData
import utils.NetworkUtils
import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * The same path is compared with router.currentPath() in the user-info observer.
 */
@Route(path = "/module_task/active")
class ActiveFragment : TabFragment() {
    
    override fun getPageName(): String {
        return "ll_page"
    }
    
    @JvmField
    @Autowired
    var url: String = ""
    /**
     * Assigned only in onCreateView, which is why the lifecycle methods check isInitialized.
     */
    private lateinit var webview: WVJBWebView
    private lateinit var groupView: ViewGroup
    
    /**
     * Offline, the tap only shows a toast. Online, it hides the panel and reloads, but the web
     * view stays hidden until ProgressChromeClient sees the load reach 100.
     */
    private fun bindRetryClick() {
        requireView().findViewById<ConstraintLayout>(R.id.clNetError)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Analytics.track(
                        "user_action",
                        listOf(
                            "null",
                            "off_network_page_click",
                            "null",
                            "null"
                        )
                    )
                    if (NetworkUtils.isConnected()) {
                        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.GONE
                        view?.findViewById<ProgressView>(R.id.progressView)?.visibility =
                            View.VISIBLE
                        WVJBWebViewHelper.reload(webview)
                    } else {
                        toast(R.string.tip_net_error)
                    }
                }
            })
    }
    
    private fun initWebView() {
        // A detached fragment has no context, so setup is skipped.
        if (context == null) return
        WVJBWebViewHelper.setupWebView(this, webview, ProgressChromeClient())
        webview.settings.apply {
            setAllowFileAccess(true)
            cacheMode = WebSettings.LOAD_DEFAULT
        }
    }
    
    /**
     * Keeps the progress bar in step with loading. It also brings back a web view that
     * showNetError hid, but only after a complete load while the error panel is gone, so a failed
     * retry keeps the panel showing.
     */
    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                this@ActiveFragment.view?.findViewById<ProgressView>(R.id.progressView)?.visibility = View.GONE
            } else {
                this@ActiveFragment.view?.findViewById<ProgressView>(R.id.progressView)?.setProgress(newProgress)
            }
            if (webview.visibility == View.GONE
                && requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility == View.GONE
                && newProgress == 100
            ) {
                webview.visibility = View.VISIBLE
            }
            super.onProgressChanged(view, newProgress)
        }
    }
    
    /**
     * Both onReceivedError overloads below route here.
     */
    private fun showNetError() {
        Analytics.track(
            "user_action",
            listOf(
                "null",
                "off_network_page_show",
                "null",
                "null"
            )
        )
        requireView().findViewById<ConstraintLayout>(R.id.clNetError).visibility = View.VISIBLE
        webview.visibility = View.GONE
    }
    
    
    /**
     * initWebView must run before loadUrl so the settings and chrome client apply to the first
     * load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        RefreshLiveData.subscribe(this, Observer{
            WVJBWebViewHelper.reload(webview)
        })
        UserInfoLiveData.observe(this, Observer {
            // Results that arrive while the tab is not resumed are dropped, not queued.
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@Observer
            }
            // errorCode 0 reloads the page and confirms. Other codes show their message only when
            // this route is the router's current path.
            if (it.errorCode == 0) {
                WVJBWebViewHelper.reload(webview)
                toast("绑定微信成功！")
            } else if (router.currentPath() == "/module_task/active") {
                toast(it.errorMessage)
            }
        })
        val extras = arguments
        initWebView()
        // isPreloaded was chosen in onCreateView: the shared instance's flag, or true for the
        // layout's own web view.
        WVJBWebViewHelper.loadUrl(webview, url, extras, isPreloaded)
        if (extras != null) {
            // The "no_bar" extra hides the app bar. It is absent by default.
            if (extras.getBoolean("no_bar", false)) {
                requireView().findViewById<AppBarLayout>(R.id.app_bar).visibility = View.GONE
            }
        }
        val rootView = requireView().findViewById<CoordinatorLayout>(R.id.root_view)
        WVJBWebViewHelper.bindWebViewClient(this, webview, rootView, object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Logger.tag("ActiveFragmentTag").log("showErrorView1")
                showNetError()
            }
            
            // This only logs the address and returns the default, so no request is replaced.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                Logger.tag("ActiveFragmentTag").log("url = ${request!!.url}")
                return super.shouldInterceptRequest(view, request)
            }
            
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                Logger.tag("ActiveFragmentTag").log("showErrorView2")
                showNetError()
            }
        })
        // A page already at 80 or more, such as a preloaded one, starts with the bar hidden; for
        // example, 100 gives GONE and 40 gives VISIBLE.
        requireView().findViewById<ProgressView>(R.id.progressView).visibility =
            if (webview.progress < 80) View.VISIBLE else View.GONE
        bindRetryClick()
    }
    
    override fun onBackPressed(): Boolean {
        // Only pages under the configured web base url get the bridge call. For any other url,
        // false lets the caller handle back.
        if (::webview.isInitialized && webview.url?.startsWith(ConfigHolder.webBaseUrl()) == true) {
            // The page handles back itself; "0" means it did not consume the press
            webview.callHandler(
                "clickBack",
                null
            ) { myResult ->
                if (myResult == "0") {
                    router.back()
                }
            }
            // Returned at once, before the page answers, so the press is always consumed here.
            return true
        }
        return false
    }
    
    private val PERMISSION_REQUEST_CODE = 1
    private var isPreloaded = true
    
    /**
     * groupView survives a destroyed view, so later calls return the same layout and web view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::groupView.isInitialized) {
            groupView = inflater.inflate(R.layout.fragment_task_active, container, false) as ViewGroup
            val preWebview = groupView.findViewById<WVJBWebView>(R.id.webview_real)
            webview = PreloadWebView.getInstance().getWebView(activity)
            // A match moves the shared web view into the layout in place of the inflated one. The
            // scrolling behavior keeps it laid out below the app bar.
            if (webview.url?.contains(url) == true) {
                groupView.removeView(preWebview)
                groupView.addView(webview, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also {
                    it.behavior = AppBarLayout.ScrollingViewBehavior()
                })
                isPreloaded = PreloadWebView.getInstance().isPreloaded
            } else {
                webview = preWebview
                isPreloaded = true
            }
        }
        return groupView
    }
    
    
    // The layout and its web view are kept for a recreated view, so the web view lives as long as the fragment.
    override fun onDestroy() {
        super.onDestroy()
        // Guarded because the web view is set only in onCreateView.
        if (::webview.isInitialized) {
            webview.destroy()
        }
    }
    
    override fun onPause() {
        super.onPause()
        if (::webview.isInitialized) {
            // pauseTimers is process-wide and stops JavaScript timers in every WebView, so it is
            // paired with resumeTimers in onResume.
            webview.onPause()
            webview.pauseTimers()
        }
        MobclickAgent.onPageEnd(ActiveFragment::class.java.simpleName)
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CODE ->
                toast(permissions.size.toString())
        }
        
        
    }
    
    override fun onResume() {
        super.onResume()
        if (::webview.isInitialized) {
            // Undoes the pause from onPause before the page-view tracking starts.
            webview.onResume()
            webview.resumeTimers()
        }
        MobclickAgent.onPageStart(ActiveFragment::class.java.simpleName)
        
    }
}
