// Stand-in for WVJBWebView (wendu.webviewjavascriptbridge, not served): Android's WebView with the
// bridge calls the app makes. callHandler runs the page's handler registered as
// window.WebViewJavascriptBridge.registerHandler(name, fn) and hands back its answer as text;
// a page without that handler answers "0" (not handled).
package wendu.webviewjavascriptbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import org.json.JSONObject

open class WVJBWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /** Answer of a page handler. */
    fun interface WVJBResponseCallback {
        fun onResult(data: Any?)
    }

    fun callHandler(handlerName: String, data: Any?, callback: WVJBResponseCallback?) {
        val arg = if (data == null) "null" else JSONObject.quote(data.toString())
        val script = "(function(){var b=window.WebViewJavascriptBridge;" +
            "var h=b&&b.handlers&&b.handlers[" + JSONObject.quote(handlerName) + "];" +
            "return h?String(h(" + arg + ")):'0';})()"
        evaluateJavascript(script) { value ->
            callback?.onResult(unquote(value))
        }
    }

    private fun unquote(value: String?): String? {
        if (value == null || value == "null") return null
        return if (value.length >= 2 && value.startsWith("\"")) JSONObject("{\"v\":$value}").getString("v") else value
    }
}
