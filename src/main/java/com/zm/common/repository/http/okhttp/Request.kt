package com.zm.common.repository.http.okhttp

/**
 * One call as the app describes it: path or full url, parameters, and what to do with the answer.
 * With [synch] (also [isSynch]) the call runs on the caller's thread and its answer is returned;
 * otherwise it runs in the background and only the callbacks see it.
 */
class Request {
    var url: String = ""
    /**
     * Entries with null values are not sent.
     */
    var data: Map<String, Any?> = emptyMap()
    /** A body sent as it is (JSON); when null, POST sends [data] as a form. */
    var body: String? = null
    var synch = false
    /**
     * A second name for synch. JvmName keeps its setter apart from synch's setSynch.
     */
    var isSynch: Boolean
        get() = synch
        @JvmName("setIsSynch") set(value) { synch = value }
    /** Leaves the response body unread for the caller. */
    var stream = false
    /**
     * Only a Request built directly defaults to GET; request() sets POST before the caller's block
     * runs.
     */
    var method = "GET"

    /**
     * Internal so that KueOkHttp can wrap them for the main thread.
     */
    internal var successHandler: ((HttpResponse) -> Unit)? = null
    internal var errorHandler: ((Throwable) -> Unit)? = null

    /** Called with every answer that came back with HTTP success. */
    fun onSuccess(handler: (HttpResponse) -> Unit) { successHandler = handler }

    fun onResponse(handler: (HttpResponse) -> Unit) = onSuccess(handler)

    fun success(handler: (HttpResponse) -> Unit) = onSuccess(handler)

    /** Called when the call failed or came back with an HTTP error. */
    fun onError(handler: (Throwable) -> Unit) { errorHandler = handler }

    fun fail(handler: (Throwable) -> Unit) = onError(handler)
}
