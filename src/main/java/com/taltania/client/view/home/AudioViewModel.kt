/*
 * Runs the network calls of an audio translation flow and hands each outcome to the UI through
 * LiveData. Each public method builds a request bean or multipart body from its arguments and
 * passes a call on NetworkTranslationApi.service to the request extension. That extension takes a
 * target MutableLiveData, where the result arrives wrapped in ResultDState for observers. Separate
 * holders keep cost, upload start, upload end, translation, download and config results apart,
 * except that both upload-start calls post to the same holder.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.CalculateCostRequest
import com.taltania.client.bean.PageInfo
import com.taltania.client.bean.UploadOssModel
import com.taltania.client.bean.translationAudioRequest
import com.taltania.client.utils.BodyRequestUtil
import java.io.File
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AudioViewModel : BaseTranslationViewModel() {

    /**
     * Receives the result of getVoiceTranslateConfig, despite its name.
     */
    var describeData = MutableLiveData<ResultDState<String>>()
    var pageData = MutableLiveData<ResultDState<String>>()
    var costData = MutableLiveData<ResultDState<String>>()
    /**
     * Written by both startUploadFile and uploadAudioFile, so an observer cannot tell from the
     * holder alone which call produced a given result.
     */
    var startUploadData = MutableLiveData<ResultDState<String>>()
    var translationAudioData = MutableLiveData<ResultDState<String>>()
    var endUploadData = MutableLiveData<ResultDState<String>>()
    var downloadData = MutableLiveData<ResultDState<String>>()

    /**
     * 下载口播内容
     */
    fun downloadTranslate(translateId: String) {
        request({ NetworkTranslationApi.service.downloadTranslateContent(translateId) }, downloadData)
    }

    /**
     * 获取音频文件列表
     */
    fun getVoiceTranslateList(pageSize: Int, pageNum: Int) {
        val model = PageInfo(pageNum, pageSize)
    }

    /**
     * calculateTranslateCost 计算口播翻译价格
     */
    fun calculateTranslateCost(
        durationSec: Long, fileName: String, fileSize: Long
    ) {
        // Constructor arguments are positional, so the duration, name and size must stay in this
        // order to match CalculateCostRequest.
        val model = CalculateCostRequest(
            durationSec,
            fileName,
            fileSize
        )
        // The bean is turned into a request body by BodyRequestUtil().cRequest before the service
        // call; the same pattern is used by startUploadFile, translationAudio and endUploadFile.
        request({
            NetworkTranslationApi.service.calculateTranslateCost(
                BodyRequestUtil().cRequest(
                    model
                )
            )
        }, costData)
    }

    /**
     * startUploadFile 开始上传
     */
    fun startUploadFile(ossModel: UploadOssModel) {
        request({
            NetworkTranslationApi.service.startUploadFile(
                BodyRequestUtil().cRequest(
                    ossModel
                )
            )
        }, startUploadData)
    }

    /**
     * translationAudio 开始翻译
     */
    fun translationAudio(
        file_t_id: String,
        type: String
    ) {
        val model = translationAudioRequest(
            file_t_id,
            type
        )
        request({
            NetworkTranslationApi.service.translationAudio(
                BodyRequestUtil().cRequest(
                    model
                )
            )
        }, translationAudioData)
    }

    fun uploadAudioFile(file: File?) {
        // A null file returns without any request, so no ResultDState is posted and observers get
        // no signal.
        if (file != null) {
            // The file content goes in a part whose media type is multipart/form-data.
            var mRequestBody = RequestBody.create(MultipartBody.FORM, file)
            val requestBody: MultipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("audio_file", file.name, mRequestBody)
                .build()
            // Unlike every other call here, this one passes true as the third argument to request.
            request({ NetworkTranslationApi.service.uploadAudioFile(requestBody) }, startUploadData,true)
        }

    }

    /**
     * endUploadFile 上传完成
     */
    fun endUploadFile(ossModel: UploadOssModel) {
        request({
            NetworkTranslationApi.service.endUploadFile(
                BodyRequestUtil().cRequest(
                    ossModel
                )
            )
        }, endUploadData)
    }

    /**
     * getVoiceTranslateConfig 获取口播配置
     */
    fun getVoiceTranslateConfig() {
        request({NetworkTranslationApi.service.getVoiceTranslateConfig()}, describeData)
    }

}
