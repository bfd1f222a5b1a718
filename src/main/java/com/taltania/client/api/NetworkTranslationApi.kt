/*
 * Builds and holds the single Retrofit implementation of ApiDataService, created lazily on first
 * access. The class overrides two builder hooks of BaseNetworkApi: one adds OkHttp interceptors
 * and timeouts, and the other adds the Gson converter and the call adapter. The companion passes
 * the interface class and the base URL to getApi.
 */
package com.taltania.client.api

import com.google.gson.GsonBuilder
import com.taltania.client.api.interceptor.CustomHeadInterceptor
import me.hgj.jetpackmvvm.network.BaseNetworkApi
import me.hgj.jetpackmvvm.network.CoroutineCallAdapterFactory
import me.hgj.jetpackmvvm.network.interceptor.logging.LogInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkTranslationApi : BaseNetworkApi() {

    companion object {
        /**
         * Because the lazy delegate is synchronized, concurrent first callers wait on one lock and
         * all receive the same instance.
         */
        val instance: NetworkTranslationApi by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkTranslationApi()
        }

        fun getService(): ApiDataService = service

        /**
         * 伴生对象变量 api 实例化
         */
        @get:JvmName("service")
        val service: ApiDataService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Built once on first access, against PRO_URL as serverUrl() gives it.
            instance.getApi(ApiDataService::class.java, serverUrl(ApiDataService.PRO_URL))
        }
    }

    /**
     * 设置统一的 Header 头处理
     */
    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // OkHttp runs application interceptors in the order they were added, so the headers from
        // CustomHeadInterceptor are already on the request when LogInterceptor sees it.
        builder.addInterceptor(CustomHeadInterceptor())
        builder.addInterceptor(LogInterceptor())
        // Each timeout is 15 seconds. The read limit counts the wait between successive reads, so
        // a streamed body stays open for as long as bytes keep arriving.
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)

        return builder
    }

    /**
     * 设置 Retrofit 对象的 Builder
     */
    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        //设置自定义的GSON 解析
        val gson = GsonBuilder().create()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        //添加自定义的CallAdapterFactory
        builder.addCallAdapterFactory(CoroutineCallAdapterFactory.create())
        return builder
    }
}
