/*
 * Exposes server calls as LiveData of ResultDState<String> for a UI to observe: file uploads,
 * feature and language lists, an auth key, and a streamed summary. Most methods build a request
 * lambda and hand it with a target LiveData and a boolean flag to the library's request helper,
 * which runs the call and posts its state. generateSummarySSE instead runs its own coroutine, sets
 * loading, reads the whole response body as text and posts success or error itself.
 */
package com.taltania.client.baseview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.LanguageTypeRequest
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.network.AppException
import me.hgj.jetpackmvvm.state.ResultDState
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DefaultTranslationViewModel : BaseTranslationViewModel() {

    var updateData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    /**
     * Shared by every language-list method and getSceneLanguages, so an observer cannot tell which
     * call produced a value; whichever call finishes last sets it.
     */
    var languageData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var authKeyData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var summaryUploadData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    var mindUploadData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    /**
     * Only generateSummarySSE writes the mutable backing field; outside code gets the read-only
     * view below.
     */
    private val _summaryGenerateData = MutableLiveData<ResultDState<String>>()
    val summaryGenerateData: LiveData<ResultDState<String>> = _summaryGenerateData

    var featuresData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    /**
     * 纪要上传
     */
    fun uploadSummary(file: File?) {
        // A null file returns at once: no request is made and summaryUploadData is not changed.
        file?.let {
            // The file body is sent as a form part named "txt_file" with the file's own name, for
            // example notes.txt, as the filename.
            val fileBody = RequestBody.create(MultipartBody.FORM, it)
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("txt_file", it.name, fileBody)
                .build()

            request(
                { NetworkTranslationApi.service.uploadSummary(multipartBody) },
                summaryUploadData,
                true
            )
        }
    }

    fun getFeaturesFun() {
        request(
            { NetworkTranslationApi.service.getFeatures() },
            featuresData,
            false
        )
    }

    /**
     * 思维导图上传
     */
    fun uploadMindMap(file: File?) {
        // Same multipart shape as uploadSummary, but the result goes to mindUploadData.
        file?.let {
            val fileBody = RequestBody.create(MultipartBody.FORM, it)
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("txt_file", it.name, fileBody)
                .build()

            request(
                { NetworkTranslationApi.service.uploadMind(multipartBody) },
                mindUploadData,
                true
            )
        }
    }

    /**
     * The type argument is wrapped in a request object that the service call does not receive, so
     * each list is fetched the same way for any type.
     */
    fun getLanguageList(type: Int) {
        val languageTypeRequest = LanguageTypeRequest(type)
        request(
            { NetworkTranslationApi.service.getLanguageList() },
            languageData,
            true
        )
    }
    fun getPJLanguageList(type: Int) {
        val languageTypeRequest = LanguageTypeRequest(type)
        request(
            { NetworkTranslationApi.service.getPJLanguageList() },
            languageData,
            true
        )
    }
    fun getImgLanguageList(type: Int) {
        val languageTypeRequest = LanguageTypeRequest(type)
        request(
            { NetworkTranslationApi.service.getImgLanguageList() },
            languageData,
            true
        )
    }
    fun getDocLanguageList(type: Int) {
        val languageTypeRequest = LanguageTypeRequest(type)
        request(
            { NetworkTranslationApi.service.getDocLanguageList() },
            languageData,
            true
        )
    }
    fun getTxtLanguageList(type: Int) {
        val languageTypeRequest = LanguageTypeRequest(type)
        request(
            { NetworkTranslationApi.service.getTxtLanguageList() },
            languageData,
            true
        )
    }
    fun getAudioLanguageList(type: Int) {
        val languageTypeRequest = LanguageTypeRequest(type)
        request(
            { NetworkTranslationApi.service.getAudioLanguageList() },
            languageData,
            true
        )
    }

    fun getSceneLanguages() {
        request(
            { NetworkTranslationApi.service.sceneLanguages() },
            languageData,
            true
        )
    }

    /**
     * Passes false as the flag, unlike the uploads and language lists, which pass true.
     */
    fun getFusionPhoneAuthSecretKey() {
        request(
            { NetworkTranslationApi.service.getFusionPhoneAuthSecretKey() },
            authKeyData,
            false
        )
    }
    /**
     * 原生SSE方法：生成会议纪要
     */
    fun generateSummarySSE(taskId: String) {
        // viewModelScope runs on the main dispatcher by default, which is why the state can be set
        // with value here rather than postValue.
        viewModelScope.launch {
            try {
                // 设置加载状态
                _summaryGenerateData.value = ResultDState.onAppLoading("")

                // The call waits for the response headers; the body is then read below as a
                // stream.
                val response = NetworkTranslationApi.service.generateSummarySSE(taskId)

                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        // 原生方式读取流式响应
                        val inputStream = body.byteStream()
                        // Bytes are decoded as UTF-8 before being split into lines.
                        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))

                        val stringBuilder = StringBuilder()
                        // useLines closes the reader when done. Each line gets a "\n" after it, so
                        // the lines "data: a" and "data: b" become "data: a\ndata: b\n".
                        reader.useLines { lines ->
                            lines.forEach { line ->
                                stringBuilder.append(line).append("\n")
                            }
                        }

                        // Success is delivered only once, after the whole stream has ended;
                        // observers see no partial text while it arrives.
                        val result = stringBuilder.toString()
                        _summaryGenerateData.postValue(ResultDState.onAppSuccess(result))
                    }
                } else {
                    // For a non-2xx reply, the HTTP status code (for example 500) becomes the
                    // error code and the status message becomes the error text.
                    _summaryGenerateData.value = ResultDState.onAppError(AppException(response.code().toString(), response.message()))
                }
            } catch (e: Exception) {
                // Catches failures both from the call and from reading the stream, reporting them
                // under the fixed code "1002" with the exception's text and the exception itself
                // attached.
                _summaryGenerateData.value = ResultDState.onAppError(AppException("1002", "网络连接错误，请稍后重试", e.toString(), e))
            }
        }
    }
}
