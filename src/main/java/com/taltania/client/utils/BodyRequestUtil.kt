/*
 * Turns a request object into an OkHttp RequestBody. By default the object is serialized with
 * Gson, passed through AesUtils.aesEncrypt and sent as application/json; otherwise a Map is sent
 * as a form body.
 */
package com.taltania.client.utils

import com.google.gson.Gson
import me.hgj.jetpackmvvm.AesUtils
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class BodyRequestUtil {

    fun cRequest(body: Any, isJson: Boolean = true): RequestBody {
        return if (isJson) {
            // 使用 Gson 将对象序列化为 JSON 字符串
            val gson = Gson()
            val jsonString = gson.toJson(body)

            val encryptedJson = AesUtils.aesEncrypt(jsonString)

            // 创建 JSON 类型的 RequestBody
            val requestBody = RequestBody.create(JSON_MEDIA_TYPE, encryptedJson)
            requestBody

        } else {
            if (body is Map<*, *>) {
                // 表单格式：确保 body 是 Map<String, String>
                val formBodyBuilder = FormBody.Builder()
                for ((key, value) in body) {
                    // Only entries whose key and value are both String are added, and the rest are
                    // dropped silently. For example, mapOf("a" to "1", "b" to 2) sends only a=1. A
                    // body that is not a Map throws IllegalArgumentException.
                    if (key is String && value is String) {
                        formBodyBuilder.add(key, value)
                    }
                }
                formBodyBuilder.build()
            } else {
                // 参数不符合要求时抛出异常
                throw IllegalArgumentException("表单请求仅支持 Map<String, String> 格式的数据")
            }
        }
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaTypeOrNull()
    }

}
