/*
 * Registers request callbacks, wrapping each fulfilled/rejected pair in a RequestHandler kept in
 * registration order.
 */
package com.zm.common.repository.http.okhttp

import java.util.ArrayList

class RequestInterceptor {
    internal val handlers: ArrayList<RequestHandler> by lazy { arrayListOf<RequestHandler>() }

    data class RequestHandler(val fulfilled:((Request)->Unit)
                              ,val rejected:(()->Unit) = {})

    fun use(fulfilled: ((Request) -> Unit),rejected:(() -> Unit) = {}):RequestHandler{
        val requestHandler = RequestHandler(fulfilled, rejected)
        // Duplicates are not filtered, so registering the same callbacks twice stores two equal
        // entries.
        handlers.add(requestHandler)
        return requestHandler
    }
}
