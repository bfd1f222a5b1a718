/*
 * Requests a summary for a task as a server-sent event stream and turns each data line into a
 * SummaryCallback call. generateSummary enqueues the request on this class's own OkHttp client.
 * onResponse reads the body line by line until an error or done event arrives. When the stream
 * closes without either event, it reports onError.
 */
package unnamed

import com.taltania.client.api.ApiDataService
import com.taltania.client.api.interceptor.CustomHeadInterceptor
import com.taltania.client.api.serverUrl
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * 跟随 summary/generate/{taskId} 的SSE流：每行 "data: {json}" 依次是
 * {"progress"}、{"content"}，最后 {"done":true,"summary_file_url"}；{"error"} 表示失败。
 * 回调在OkHttp的线程上执行。
 */
class SummarySSEClient {

    /**
     * A read timeout of 0 turns the timeout off, so long gaps between events while the summary is
     * generated do not fail the call.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(CustomHeadInterceptor())
        .readTimeout(0, TimeUnit.SECONDS)
        .build()

    fun generateSummary(taskId: String, callback: SummaryCallback) {
        val request = Request.Builder()
            .url(serverUrl(ApiDataService.PRO_URL) + "summary/generate/$taskId")
            .header("Accept", "text/event-stream")
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError("生成失败：${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every return, including the early returns inside the
                // loop.
                response.use {
                    if (!it.isSuccessful) {
                        callback.onError("生成失败：${it.code}")
                        return
                    }
                    val source = it.body!!.source()
                    while (true) {
                        val line = source.readUtf8Line() ?: break
                        // Other stream lines, such as event names, comments and blank separators,
                        // are skipped.
                        if (!line.startsWith("data:")) continue
                        // A data line that is not valid JSON is skipped without ending the stream.
                        val json = runCatching { JSONObject(line.removePrefix("data:").trim()) }.getOrNull() ?: continue
                        // error is checked first, so a line with both error and done reports
                        // onError. A missing done or "done":false falls through to progress, then
                        // content.
                        when {
                            json.has("error") -> {
                                callback.onError(json.getString("error"))
                                return
                            }
                            json.optBoolean("done", false) -> {
                                // A done event without summary_file_url completes with an empty
                                // URL.
                                callback.onComplete(taskId, json.optString("summary_file_url", ""))
                                return
                            }
                            json.has("progress") -> callback.onProgress(json.getString("progress"))
                            json.has("content") -> callback.onContent(json.getString("content"))
                        }
                    }
                    // Reached when the server closes the stream before an error or done event.
                    callback.onError("生成中断")
                }
            }
        })
    }
}
