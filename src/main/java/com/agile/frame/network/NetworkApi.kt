package com.agile.frame.network

import configs.BaseTokenApi

/**
 * Retrofit services by interface and base url, under the names the view models call; the
 * services come from [BaseTokenApi].
 */
object NetworkApi {
    /**
     * JvmName keeps this getter from clashing with getInstance() on the JVM.
     */
    @get:JvmName("instanceValue")
    val instance: NetworkApi get() = this

    fun getInstance(): NetworkApi = this

    fun <T> create(service: Class<T>, baseUrl: String): T = BaseTokenApi.getApiProvider().getApi(service, baseUrl)

    fun <T> createService(service: Class<T>, baseUrl: String): T = create(service, baseUrl)
}
