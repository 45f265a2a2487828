package network

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A Retrofit call whose answer goes to an [ApiCallback]; callbacks arrive on Retrofit's callback
 * executor (the main thread on Android).
 */
class ApiCall<T>(private val call: Call<T>) {

    fun enqueue(callback: ApiCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(c: Call<T>, response: Response<T>) = callback.onResponse(this@ApiCall, response)

            override fun onFailure(c: Call<T>, t: Throwable) = callback.onFailure(this@ApiCall, t)
        })
    }

    fun cancel() = call.cancel()

    /** Lets Retrofit interfaces return ApiCall<T>. */
    class Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != ApiCall::class.java || returnType !is ParameterizedType) return null
            val bodyType = getParameterUpperBound(0, returnType)
            return object : CallAdapter<Any, ApiCall<Any>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): ApiCall<Any> = ApiCall(call)
            }
        }
    }
}
