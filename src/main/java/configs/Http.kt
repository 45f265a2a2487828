package configs

import com.zm.common.Kue
import com.zm.common.repository.http.okhttp.HttpResponse
import com.zm.common.repository.http.okhttp.KueOkHttp
import org.json.JSONObject

/**
 * The app's HTTP client under the names the callers use, and readers of the server's
 * {code, msg, data} answers.
 */
fun httpClient(kue: Kue): KueOkHttp = KueOkHttp.instance

/**
 * Every form returns the same instance; [kue] is not used.
 */
fun kueHttp(kue: Kue): KueOkHttp = KueOkHttp.instance

val Kue.http: KueOkHttp get() = KueOkHttp.instance

fun Kue.http(): KueOkHttp = KueOkHttp.instance

/** The answer's "code"; -1 when it has none or is not JSON. */
fun HttpResponse.code(): Int = runCatching { JSONObject(getContent() ?: "").optInt("code", -1) }.getOrDefault(-1)

fun responseCode(response: HttpResponse): Int = response.code()

/** The answer's "data" read as [cls] (null, unchecked, when there is none). */
fun <T> HttpResponse.parse(cls: Class<T>): T {
    val data = runCatching { JSONObject(getContent() ?: "").opt("data") }.getOrNull()
    // A missing or JSON-null "data" goes to Gson as "null", so null comes back despite T.
    return Constants.gson.fromJson(if (data == null || data == JSONObject.NULL) "null" else data.toString(), cls)
}

/**
 * Turns that null into an exception naming the answer's content.
 */
fun <T> parseData(response: HttpResponse, cls: Class<T>): T =
    response.parse(cls) ?: throw IllegalStateException("no data in answer: " + response.getContent())

fun <T> parseResponse(response: HttpResponse, cls: Class<T>): T = parseData(response, cls)
