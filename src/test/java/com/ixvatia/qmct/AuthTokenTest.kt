package com.ixvatia.qmct

import android.app.Application
import androidx.core.content.edit
import app.core.AuthTokenInterceptor
import app.core.TokenStore
import configs.Constants
import configs.preferences
import com.zm.common.Kue
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The token the server hands out, through AuthTokenInterceptor in an OkHttp client. */
@RunWith(RobolectricTestRunner::class)
class AuthTokenTest {
    private val context: Application get() = RuntimeEnvironment.getApplication()

    /** Calls through the interceptor; the answer is made here with [code] and [headers]. */
    private fun call(code: Int, vararg headers: Pair<String, String>) {
        // The second interceptor answers in place of the network, so AuthTokenInterceptor sees
        // this made-up answer.
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthTokenInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("m")
                    .apply { headers.forEach { (k, v) -> header(k, v) } }
                    .body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":0}")).build()
            }.build()
        // The request's own "old" token is never what gets stored; only the answer's headers
        // count. close() releases the answer.
        client.newCall(Request.Builder().url("http://127.0.0.1/user").header("Authorization", "old").build()).execute().close()
    }

    @Test
    fun keepsTheNewTokenAndItsExpiry() {
        // The header " t1 " is stored trimmed, as "t1".
        call(200, "Authorization" to " t1 ", "TokenExpTime" to "123")
        assertEquals("t1", TokenStore.instance.getToken(context))
        assertEquals(123L, TokenStore.instance.getTokenExpTime(context))
        // A malformed expiry is kept as -2, never as a real time.
        call(200, "Authorization" to "t2", "TokenExpTime" to "soon")
        // A non-numeric expiry replaces the earlier 123 with -2.
        assertEquals(-2L, TokenStore.instance.getTokenExpTime(context))
    }

    @Test
    fun failedAnswerKeepsNothing() {
        // A 500 answer stores no token, even though its header carries one.
        call(500, "Authorization" to "t3")
        assertNull(TokenStore.instance.getToken(context))
    }

    @Test
    fun expiredTokenLogsOut() {
        TokenStore.instance.saveToken("t0", context)
        preferences(Kue).edit { putString(Constants.KEY_USER_ID, "7") }
        // TokenIsExp and TokenIsReal set to "1" together make the answer a logout.
        call(200, "Authorization" to "t4", "TokenIsExp" to "1", "TokenIsReal" to "1")
        // Logged out through the user service: no token, no user; the expired one is not kept.
        assertNull(TokenStore.instance.getToken(context))
        // After logout the user id reads as an empty string.
        assertEquals("", Constants.getUserId())
    }
}
