package network

import retrofit2.Response

/** The answer or failure of an [ApiCall]. */
interface ApiCallback<T> {
    fun onFailure(call: ApiCall<T>, t: Throwable)

    fun onResponse(call: ApiCall<T>, response: Response<T>)
}
