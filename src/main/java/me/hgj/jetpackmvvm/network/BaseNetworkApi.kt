/*
 * Builds a Retrofit service for a base URL, and subclasses configure the OkHttp client and the
 * Retrofit builder through two hooks. Each getApi call builds a new client and a new Retrofit, so
 * callers that want one shared service must keep the result.
 */
package me.hgj.jetpackmvvm.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 网络请求构建器基类：子类通过 setHttpClientBuilder / setRetrofitBuilder 配置 OkHttp 与 Retrofit。
 */
abstract class BaseNetworkApi {

    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        val client = setHttpClientBuilder(OkHttpClient.Builder()).build()
        val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl).client(client)
        return setRetrofitBuilder(retrofitBuilder).build().create(serviceClass)
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}
