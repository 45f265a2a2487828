/*
 * Callers reach services through getApiProvider(); the single provider caches each service it
 * builds, and all services share one lazily built client, so the timeouts and interceptors apply
 * to every request.
 */
package configs

import app.core.AuthTokenInterceptor
import app.core.TokenStore
import com.zm.common.Kue
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit services on the app's server, one per interface and host; requests carry the stored
 * token and pass [AuthTokenInterceptor].
 */
object BaseTokenApi {

    class ApiProvider internal constructor() {
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val token = TokenStore.instance.getToken(Kue.getContext())
                    val request = chain.request()
                    // When no token is stored (null or empty), the request goes on unchanged;
                    // otherwise the token is sent as the bare Authorization value, with no prefix
                    // added.
                    chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("Authorization", token).build())
                }
                .addInterceptor(AuthTokenInterceptor())
                .build()
        }
        private val services = HashMap<String, Any>()

        /**
         * Synchronized, so concurrent calls with the same key share one instance; the key joins
         * class name and host, as "ApiService@" plus the host, and a trailing slash is added since
         * Retrofit requires one.
         */
        @Suppress("UNCHECKED_CAST")
        @Synchronized
        fun <T> getApi(service: Class<T>, host: String): T = services.getOrPut(service.name + "@" + host) {
            Retrofit.Builder()
                .baseUrl(if (host.endsWith("/")) host else "$host/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(Constants.gson))
                .build()
                .create(service) as Any
        } as T
    }

    private val provider = ApiProvider()

    fun getApiProvider(): ApiProvider = provider
}
