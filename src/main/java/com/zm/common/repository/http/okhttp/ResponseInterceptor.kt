/*
 * Registers HttpResponse callbacks: use() stores each pair as a ResponseHandler in an internal
 * list, appended in call order.
 */
package com.zm.common.repository.http.okhttp

import java.util.ArrayList

class ResponseInterceptor {
    internal val handlers: ArrayList<ResponseHandler> by lazy { arrayListOf<ResponseHandler>() }

    /**
     * rejected defaults to a no-op, so callers may supply only fulfilled.
     */
    data class ResponseHandler(val fulfilled:((HttpResponse)->Unit)
                               ,val rejected:(()->Unit) = {})

    fun use(fulfilled: ((HttpResponse) -> Unit),rejected:(() -> Unit) = {}):ResponseHandler{
        val responseHandler = ResponseHandler(fulfilled, rejected)
        handlers.add(responseHandler)
        return responseHandler
    }
}
