package com.zm.common.repository.http.okhttp

import okhttp3.Response

/**
 * An answer: the OkHttp response and its body read as text (unless the request asked for a
 * stream, in which case [getContent] stays null until set).
 */
class HttpResponse(private val raw: Response?, private var content: String?) {

    fun getRawResponse(): Response? = raw

    fun getContent(): String? = content

    fun setContent(content: String?) {
        this.content = content
    }

    fun string(): String? = content

    /**
     * Empty string in place of null.
     */
    fun bodyString(): String = content ?: ""

    /**
     * False when there is no raw response; success means a 2xx code.
     */
    fun isSuccessful(): Boolean = raw?.isSuccessful ?: false
}
