package com.zm.common.util

import android.content.Context
import wendu.webviewjavascriptbridge.WVJBWebView

/**
 * One web view kept ready for the task pages, so a page opened again can show what it has loaded.
 */
class PreloadWebView private constructor() {

    private var webView: WVJBWebView? = null

    /** True once the kept view finished loading its page. */
    var isPreloaded = false

    /** The kept web view (made on the application's context, so it outlives pages). */
    fun getWebView(context: Context?): WVJBWebView {
        // A null context throws rather than giving a view.
        val host = context ?: throw IllegalStateException("no context for the web view")
        // Only the first call creates the view; later calls return it whatever context they pass.
        return webView ?: WVJBWebView(host.applicationContext).also { webView = it }
    }

    companion object {
        /**
         * One instance for the whole process, made when the class loads.
         */
        private val instance = PreloadWebView()

        fun getInstance() = instance
    }
}
