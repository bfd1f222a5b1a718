/*
 * Streams an AI translation from the server over Server-Sent Events and forwards each event to an
 * AiTranslationCallback. translateText builds a JSON POST with auth and device headers and
 * enqueues it on the OkHttp client. The response is then read line by line, and each "data: "
 * payload goes to parseStreamData, which maps it to onStart, onContent, onComplete or onError.
 * Every callback runs on an OkHttp worker thread, not the main thread.
 */
package com.taltania.client.network

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.taltania.client.api.serverUrl
import com.taltania.client.bean.AiTranslationRequest
import com.taltania.client.utils.BodyRequestUtil
import com.taltania.client.utils.CacheUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class AiTranslationSSEClient {

    /**
     * With no read timeout, a long pause between streamed events does not abort the open stream.
     * Only connecting is limited, to 30 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.SECONDS) // 0 表示不设读取超时
        .build()

    companion object {
        private const val TAG = "AiTranslationSSE"
    }

    fun translateText(
        request: AiTranslationRequest,
        callback: AiTranslationCallback
    ) {
        Log.d(TAG, "开始AI翻译请求")
        Log.d(TAG, "请求参数: source_language=${request.source_language}, target_language=${request.target_language}")
        Log.d(TAG, "请求参数: text=${request.text}, domain_type=${request.domain_type}")
        Log.d(TAG, "请求参数: enable_deep_thinking=${request.enable_deep_thinking}, enable_web_search=${request.enable_web_search}")

        val requestBody = BodyRequestUtil().cRequest(request)
        val token = CacheUtil.getToken()
        val deviceId = DeviceUtils.getAndroidID()
        val version = AppUtils.getAppVersionName()

        Log.d(TAG, "请求URL: https://api.translator.example/app/ai_translation/translate")
        Log.d(TAG, "设备ID: $deviceId")
        Log.d(TAG, "应用版本: $version")

        // This val shadows the request parameter, so from here on request means the OkHttp
        // request. The Accept header asks the server for an event stream.
        val request = Request.Builder()
            .url(serverUrl("https://api.translator.example/app/ai_translation/translate"))
            .post(requestBody)
            .addHeader("Accept", "text/event-stream")
            .addHeader("Content-Type", "application/json")
            .addHeader("TOKEN", token)
            .addHeader("Version", version)
            .addHeader("Device-Id", deviceId)
            .addHeader("Channel-Type", "1")
            .build()

        Log.d(TAG, "发送HTTP请求...")
        // enqueue returns at once, and onFailure or onResponse runs later on a background thread.
        // Callers must switch threads before touching views.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val error = "网络错误: ${e.message}"
                Log.e(TAG, error, e)
                callback.onError(error)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d(TAG, "收到HTTP响应")
                Log.d(TAG, "响应码: ${response.code}")
                Log.d(TAG, "响应消息: ${response.message}")
                Log.d(TAG, "响应头: ${response.headers}")

                // A non-2xx response is closed and reported as one error, and no stream is read.
                if (!response.isSuccessful) {
                    val error = "请求失败: ${response.code} - ${response.message}"
                    Log.e(TAG, error)
                    response.close()
                    callback.onError(error)
                    return
                }

                Log.d(TAG, "开始读取SSE流数据...")
                try {
                // use closes the reader and the body when the loop ends or throws. A null body
                // skips reading entirely.
                response.body?.charStream()?.buffered()?.use { reader ->
                    var line: String
                    var lineCount = 0
                    // The null check applies to readLine's own result, so the loop stops at end of
                    // stream. The also block only copies that result into line, turning null into
                    // an empty string.
                    while (reader.readLine().also { line = it ?: "" } != null) {
                        lineCount++
                        Log.d(TAG, "收到第${lineCount}行数据: $line")
                        // Only data lines are parsed. Blank separator lines and other fields are
                        // just logged. For example, data: {"type":"start"} loses its six-character
                        // prefix at substring(6), leaving the JSON.
                        if (line.startsWith("data: ")) {
                            val data = line.substring(6)
                            Log.d(TAG, "解析JSON数据: $data")
                            parseStreamData(data, callback)
                        } else if (line.isNotEmpty()) {
                            Log.d(TAG, "非data行: $line")
                        }
                    }
                    Log.d(TAG, "SSE流读取完成，共读取${lineCount}行")
                }
                } catch (e: IOException) {
                    val error = "网络错误: ${e.message}"
                    Log.e(TAG, error, e)
                    callback.onError(error)
                }
            }
        })
    }

    /**
     * Payloads that have a type field use the event format. Without one, a payload with content is
     * read in the older format, and anything else is logged and ignored.
     */
    private fun parseStreamData(jsonData: String, callback: AiTranslationCallback) {
        try {
            Log.d(TAG, "开始解析JSON数据: $jsonData")
            val json = JSONObject(jsonData)
            Log.d(TAG, "JSON解析成功: $json")

            // 检查是否有type字段
            if (json.has("type")) {
                // 新的SSE格式
                val type = json.getString("type")
                Log.d(TAG, "检测到type字段: $type")
                when (type) {
                    "start" -> {
                        Log.d(TAG, "收到start事件")
                        callback.onStart()
                    }
                    "content" -> {
                        val content = json.optString("content", "")
                        Log.d(TAG, "收到content事件，内容长度: ${content.length}")
                        // Empty chunks are skipped, so onContent never gets an empty string.
                        if (content.isNotEmpty()) {
                            Log.d(TAG, "内容预览: ${content.take(100)}...")
                            callback.onContent(content)
                        } else {
                            Log.w(TAG, "content为空，跳过")
                        }
                    }
                    "done" -> {
                        val finalContent = json.optString("content", "")
                        Log.d(TAG, "收到done事件，最终内容长度: ${finalContent.length}")
                        // Passes done's own content field, or an empty string if it is absent.
                        callback.onComplete(finalContent)
                    }
                    "error" -> {
                        val error = json.optString("message", "未知错误")
                        Log.e(TAG, "收到error事件: $error")
                        callback.onError(error)
                    }
                    else -> {
                        Log.w(TAG, "未知的type类型: $type")
                    }
                }
            } else if (json.has("content")) {
                // 旧格式：content字段加可选的done字段
                val content = json.getString("content")
                // For {"content":"abc","done":true}, "abc" goes to onContent and then the same
                // "abc" goes to onComplete. The final call therefore holds only this chunk, not
                // the joined text.
                val isComplete = json.optBoolean("done", false)

                Log.d(TAG, "使用旧格式解析，content长度: ${content.length}, done: $isComplete")

                if (content.isNotEmpty()) {
                    callback.onContent(content)
                }

                if (isComplete) {
                    Log.d(TAG, "旧格式done事件")
                    callback.onComplete(content)
                }
            } else {
                Log.w(TAG, "JSON数据不包含type或content字段: $json")
            }
        } catch (e: JSONException) {
            val error = "解析数据失败: ${e.message}"
            Log.e(TAG, error, e)
            Log.e(TAG, "原始数据: $jsonData")
            // A malformed line is reported here, but the read loop goes on, so further callbacks
            // can follow this onError.
            callback.onError(error)
        }
    }

}
