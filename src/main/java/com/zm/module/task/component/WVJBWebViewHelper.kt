package com.zm.module.task.component

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import wendu.webviewjavascriptbridge.WVJBWebView

/** Sets up the task pages' web views and loads their pages. */
object WVJBWebViewHelper {

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(fragment: Fragment, webview: WVJBWebView, chromeClient: WebChromeClient) {
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.webChromeClient = chromeClient
    }

    /**
     * Only the client is set here.
     */
    fun bindWebViewClient(fragment: Fragment, webview: WVJBWebView, rootView: ViewGroup, client: WebViewClient) {
        webview.webViewClient = client
    }

    /**
     * Loads [url] unless the view already shows it from a finished preload ([isPreloaded]);
     * [extras] are the page's arguments.
     */
    fun loadUrl(webview: WVJBWebView, url: String, extras: Bundle?, isPreloaded: Boolean) {
        // Loads whenever the view wasn't preloaded, or its current url doesn't contain url. A null
        // current url counts as not containing it, so the page loads.
        if (!isPreloaded || webview.url?.contains(url) != true) webview.loadUrl(url)
    }

    /**
     * Reloads whatever page the view shows now.
     */
    fun reload(webview: WVJBWebView) = webview.reload()
}
