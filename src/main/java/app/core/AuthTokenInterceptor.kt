/*
 * Inspects successful responses for token headers after the request has passed through the rest of
 * the chain. A non-empty Authorization header is stored with its TokenExpTime in TokenStore unless
 * TokenIsExp is 1. In that case the user is logged out through the mine service, and when
 * TokenIsReal is also 1 a toast is shown and a "login" event is posted. When the request sent a
 * token but the response returns none, the response body is buffered and the request parameters
 * are read.
 */
package app.core

import com.zm.common.util.Logger as AdLogger
import lib.common.base.router.RouteNavigator
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseApplication
import com.zm.common.util.ToastUtils
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import service.IMineService

/**
 * 拦截器
 */
class AuthTokenInterceptor : Interceptor {
    companion object {
        /**
         * A process-wide flag shared by all instances. Nothing in this class resets it, so the
         * login event is posted at most once, apart from refresh calls.
         */
        private val loginExpiredNotified = AtomicBoolean(false)
        private val UTF8 = Charset.forName("UTF-8")

        fun isPrintable(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                val byteCount: Long = if (buffer.size() < 64) buffer.size() else 64
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain?): Response {
        AdLogger.instance.getLogger("AcTokenInterceptor").log("enter AcTokenInterceptor url = " + chain?.request()?.url())
        if (chain == null) {
            return Response.Builder().build()
        }
        // The request is sent first, and every check below reads the headers of this response.
        val response = chain.proceed(chain.request())
        val bearToken = chain.request().header("Authorization")
        val path = chain.request()?.url()?.encodedPath()
        // Matches the encoded path of API_URL plus REFRESH, such as "/api/refresh".
        val isRefreshCall = path?.contains("api/refresh") ?: false
        if (!response.isSuccessful) {
            return response
        }
        val newToken = response.header("Authorization")?.trim()
        val expTimeHeader = response.header("TokenExpTime")
        val expTime = parseLongOrDefault(expTimeHeader)
        val isReal = parseIntOrDefault(response.header("TokenIsReal"))
        // Null when the header is absent, and null counts as not expired below.
        val isExp = response.header("TokenIsExp")?.let { parseIntOrDefault(it) }
        if (!newToken.isNullOrEmpty()) {
            if (isExp != 1) {
                // Locks on this interceptor so the token and its expiry time are written as a
                // pair.
                synchronized(this) {
                    val store = TokenStore.instance
                    store.saveToken(newToken, BaseApplication.getContext())
                    store.saveTokenExpTime(expTime, BaseApplication.getContext())
                }
            } else {
                (RouteNavigator.instance.getService(RoutePaths.MINE_SERVICE) as IMineService).logout()
                if (isReal == 1) {
                    ToastUtils.showToast("登录状态已失效，请重新登录")
                    // getAndSet returns the old value. The first expiry posts the event and flips
                    // the flag; later expiries post only when the request was the refresh call.
                    if (!loginExpiredNotified.getAndSet(true) || isRefreshCall) {
                        LiveEventBus.get("login", Boolean::class.java).post(true)
                    }
                }
            }
        } else if (!bearToken.isNullOrEmpty()) {
            // 没有获取到新的Token时读取响应内容, 应用列表除外
            if (path == null || !path.contains(ApiConstants.APP_LIST)) {
                readResponseBody(response)
            }
            var param = ""
            // The fallback label matches neither branch, so param stays empty for unknown methods
            // and for methods other than GET and POST.
            when (chain.request()?.method() ?: "方法未知") {
                "GET" -> {
                    param = chain.request().url().encodedQuery().orEmpty()
                }
                "POST" -> {
                    val buffer = Buffer()
                    chain.request().body()?.writeTo(buffer)
                    var charset = UTF8
                    val contentType: MediaType? = chain.request().body()?.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(UTF8) ?: UTF8
                    }
                    param = if (isPrintable(buffer)) buffer.readString(charset) ?: "" else ""
                }
            }
        }
        return response
    }

    @Throws(IOException::class)
    private fun readResponseBody(resp: Response): String {
        val body = resp.body() ?: return "没有responseBody"
        val contentLength = body.contentLength()
        val source = body.source()
        // Loads the whole body into the source's buffer. Later reads work on clones, so the body
        // stays readable for whoever consumes the response.
        source.request(Long.MAX_VALUE)
        var buffer = source.buffer()
        if ("gzip".equals(resp.headers().get("Content-Encoding"), ignoreCase = true)) {
            try {
                // Decompression fills a new buffer from a clone. If it throws, buffer still holds
                // the compressed bytes.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            } catch (e: Exception) {
            }
        }
        var charset: Charset? = UTF8
        val contentType = body.contentType()
        if (contentType != null) {
            charset = contentType.charset(charset)
        }
        // Only a length of exactly 0 short-circuits here; an unknown length of -1 still reads the
        // buffer.
        return if (contentLength != 0L) {
            if (charset != null) {
                (if (isPrintable(buffer)) buffer.clone().readString(charset) else "返回数据无法读取") ?: "charset 未知"
            } else {
                "charset 未知"
            }
        } else {
            "contentLength 为0"
        }
    }

    /**
     * Null gives -1 and text that is not an integer gives -2; for example, "1" gives 1 and "x"
     * gives -2.
     */
    private fun parseIntOrDefault(value: String?): Int {
        return try {
            value?.toInt() ?: -1
        } catch (ignore: NumberFormatException) {
            -2
        }
    }

    private fun parseLongOrDefault(value: String?): Long {
        return try {
            value?.toLong() ?: -1
        } catch (ignore: NumberFormatException) {
            -2
        }
    }
}
