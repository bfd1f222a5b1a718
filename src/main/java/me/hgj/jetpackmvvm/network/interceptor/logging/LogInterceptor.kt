/*
 * OkHttp interceptor that logs each request line, then the response's status, URL and elapsed
 * time, and for readable types the body. A failure from the rest of the chain is logged and
 * rethrown unchanged.
 */
package me.hgj.jetpackmvvm.network.interceptor.logging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 打印请求与响应：方法、地址、状态码、耗时；json / 文本响应再打印内容（最多 [maxBodyBytes] 字节，
 * 不消耗响应体）。事件流和文件下载不读内容，以免等待流结束。
 */
class LogInterceptor(private val maxBodyBytes: Long = 64 * 1024) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> ${request.method} ${request.url}")
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Log.d(TAG, "<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = (System.nanoTime() - start) / 1_000_000
        val type = response.body?.contentType()
        // peekBody copies up to maxBodyBytes without consuming the body, so the caller still reads
        // all of it. Event streams are left out because peeking would block until the stream ends.
        val readable = type != null && (type.subtype == "json" || type.type == "text" && type.subtype != "event-stream")
        Log.d(TAG, "<-- ${response.code} ${request.url} (${tookMs}ms)" +
                if (readable) "\n" + response.peekBody(maxBodyBytes).string() else "")
        return response
    }

    companion object {
        private const val TAG = "LogInterceptor"
    }
}
