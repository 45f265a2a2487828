// Stand-in for the ad SDK's HTTP plugin (com.android.sdk, not served): an OkHttp interceptor that
// passes each call on unchanged.
package com.android.sdk.lib.common.repository.http

import okhttp3.Interceptor
import okhttp3.Response

class HttpPlugin : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
