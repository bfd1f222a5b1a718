/*
 * Lets Retrofit interface methods return a Deferred that completes when the HTTP call does. get
 * accepts only Deferred return types and decides whether the caller gets the whole Response or
 * only the body. DeferredAdapter enqueues the call and ties the two together: the call's result or
 * failure completes the Deferred, and cancelling the Deferred cancels the call.
 */
package me.hgj.jetpackmvvm.network

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit 的 [CallAdapter.Factory]：接口方法返回 Deferred<T> 或 Deferred<Response<T>> 时使用，
 * 其他返回类型（包括 suspend 方法）交给 Retrofit 自带的适配器。取消 Deferred 会取消请求。
 */
class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create() = CoroutineCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit to ask the next factory.
        if (getRawType(returnType) != Deferred::class.java) return null
        require(returnType is ParameterizedType) { "Deferred return type must be parameterized as Deferred<Foo>" }
        // For Deferred<Response<User>> the adapter gets User with wrapResponse true; for
        // Deferred<User> it gets User with wrapResponse false.
        val responseType = getParameterUpperBound(0, returnType)
        return if (getRawType(responseType) == Response::class.java) {
            require(responseType is ParameterizedType) { "Response must be parameterized as Response<Foo>" }
            DeferredAdapter<Any>(getParameterUpperBound(0, responseType), wrapResponse = true)
        } else {
            DeferredAdapter<Any>(responseType, wrapResponse = false)
        }
    }

    private class DeferredAdapter<T>(
        private val responseType: Type,
        private val wrapResponse: Boolean
    ) : CallAdapter<T, Deferred<Any?>> {

        override fun responseType() = responseType

        override fun adapt(call: Call<T>): Deferred<Any?> {
            val deferred = CompletableDeferred<Any?>()
            // Cancelling the Deferred completes it, so this handler stops the network call; a
            // normal completion leaves the call as it is.
            deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
            call.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    when {
                        wrapResponse -> deferred.complete(response)
                        // A 2xx reply with no body completes with null. With wrapResponse, every
                        // status, even 500, completes normally.
                        response.isSuccessful -> deferred.complete(response.body())
                        else -> deferred.completeExceptionally(HttpException(response))
                    }
                }
            })
            return deferred
        }
    }
}
