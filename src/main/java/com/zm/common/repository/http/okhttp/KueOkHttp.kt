/*
 * Builds and runs HTTP calls. request() fills a Request, then either runs it on the caller's
 * thread or launches it on IO with its handlers re-posted to Main. execute runs the request
 * interceptors, builds the OkHttp request, reads the body, runs the response interceptors and then
 * calls the success or error handler. The OkHttpClient is cached and dropped whenever config or
 * plugins change, so the next call rebuilds it.
 */
package com.zm.common.repository.http.okhttp

import app.core.ApiConstants
import app.core.AuthTokenInterceptor
import app.core.TokenStore
import com.zm.common.Kue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client on OkHttp 3. Paths resolve against the base url (the app's server unless
 * configured otherwise); the stored token goes out as "Authorization" and [AuthTokenInterceptor]
 * keeps the one the server sends back.
 */
class KueOkHttp {

    /** Settings applied to the next client built. */
    inner class Config {
        fun setBaseURL(url: String) { baseUrl = url }
        fun setTimeout(millis: Long) { timeout = millis }
        fun setHostKey(key: String) { hostKey = key }
    }

    /** The request and response handlers run around every call. */
    inner class Interceptors {
        fun request(): RequestInterceptor = requestInterceptor
        fun response(): ResponseInterceptor = responseInterceptor
    }

    private var baseUrl: String? = null
    private var timeout = 15_000L
    private var hostKey = ""
    private val requestInterceptor = RequestInterceptor()
    private val responseInterceptor = ResponseInterceptor()
    private var client: OkHttpClient? = null
    private var plugins: List<Interceptor> = emptyList()

    fun config(block: Config.() -> Unit): KueOkHttp {
        Config().block()
        // Dropping the cached client makes the next call build one with the new timeout; baseUrl
        // takes effect without a rebuild, since resolve reads it on each call.
        client = null
        return this
    }

    fun configs(block: Config.() -> Unit) = config(block)

    fun interceptors() = Interceptors()

    /** OkHttp interceptors added to the client after the token one. */
    fun setPlugins(plugins: List<Interceptor>) {
        this.plugins = plugins
        client = null
    }

    fun get(block: Request.() -> Unit): HttpResponse? = request { method = "GET"; block() }

    fun post(block: Request.() -> Unit): HttpResponse? = request { method = "POST"; block() }

    /** Runs the call; POST unless the block says otherwise. Returns the answer of a [Request.synch] call. */
    fun request(block: Request.() -> Unit): HttpResponse? {
        // POST is set before the block runs, so get and post override it inside their own block; a
        // direct request() call stays POST unless its block sets method.
        val request = Request().apply { method = "POST" }.apply(block)
        if (request.synch) return execute(request)
        // Background call; its callbacks are handed to the main thread.
        val success = request.successHandler
        val error = request.errorHandler
        request.onSuccess { r -> GlobalScope.launch(Dispatchers.Main) { success?.invoke(r) } }
        request.onError { t -> GlobalScope.launch(Dispatchers.Main) { error?.invoke(t) } }
        // A background call always returns null; its result reaches only the handlers.
        GlobalScope.launch(Dispatchers.IO) { execute(request) }
        return null
    }

    private fun execute(request: Request): HttpResponse? {
        val result = try {
            requestInterceptor.handlers.forEach { it.fulfilled(request) }
            val call = client().newCall(toOkHttp(request))
            val raw = call.execute()
            // Reading the body consumes it, so stream requests skip the read and leave the raw
            // body to the caller.
            val content = if (request.stream) null else raw.body()?.string()
            HttpResponse(raw, content).also { response ->
                responseInterceptor.handlers.forEach { it.fulfilled(response) }
            }
        } catch (e: Exception) {
            // Exceptions from interceptors, the network or the body read all end here, with the
            // error handler called, null returned and no success call.
            request.errorHandler?.invoke(e)
            return null
        }
        if (result.isSuccessful()) {
            request.successHandler?.invoke(result)
        } else {
            // A non-2xx answer is still returned, but the error handler gets an exception whose
            // message reads, for example, "HTTP 404".
            request.errorHandler?.invoke(IllegalStateException("HTTP " + result.getRawResponse()?.code()))
        }
        return result
    }

    /**
     * Interceptors run in the order they are added: the token interceptor first, then the plugins.
     */
    private fun client(): OkHttpClient = client ?: OkHttpClient.Builder()
        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
        .readTimeout(timeout, TimeUnit.MILLISECONDS)
        .writeTimeout(timeout, TimeUnit.MILLISECONDS)
        .addInterceptor(AuthTokenInterceptor())
        .apply { plugins.forEach { addInterceptor(it) } }
        .build().also { client = it }

    private fun toOkHttp(request: Request): okhttp3.Request {
        val url = resolve(request.url)
        val builder = okhttp3.Request.Builder()
        // The stored token is attached to every request, GET or otherwise.
        TokenStore.instance.getToken(Kue.getContext())?.let { builder.header("Authorization", it) }
        if (request.method.equals("GET", ignoreCase = true)) {
            val httpUrl = HttpUrl.get(url).newBuilder()
            // Null values are dropped and the others are sent with toString, so data of page=2 and
            // q=null gives only ?page=2.
            request.data.forEach { (k, v) -> if (v != null) httpUrl.addQueryParameter(k, v.toString()) }
            return builder.url(httpUrl.build()).get().build()
        }
        // A set body takes precedence over data; with neither, an empty form body is sent.
        val body = request.body?.let { RequestBody.create(MediaType.get("application/json; charset=utf-8"), it) }
            ?: FormBody.Builder().apply {
                request.data.forEach { (k, v) -> if (v != null) add(k, v.toString()) }
            }.build()
        return builder.url(url).method(request.method.uppercase(), body).build()
    }

    private fun resolve(path: String): String {
        if (path.startsWith("http://") || path.startsWith("https://")) return path
        // Absolute urls pass through unchanged; otherwise one slash is trimmed from each side, so
        // a base ending in "/" and a path starting with "/" join with a single slash.
        return (baseUrl ?: ApiConstants.getBaseUrl()).trimEnd('/') + "/" + path.trimStart('/')
    }

    companion object {
        /** The client shared by the app. */
        val instance: KueOkHttp by lazy { KueOkHttp() }
    }
}
