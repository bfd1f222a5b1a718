/*
 * Sends document-translation calls to NetworkTranslationApi.service and posts each reply into its
 * own LiveData field of ResultDState<String>, which observers read. Calls with a JSON body wrap a
 * bean through BodyRequestUtil().cRequest, while the upload builds a multipart form. The class
 * keeps no state besides the six LiveData fields, and it does not enforce any order among check,
 * upload and start.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.CheckTranslationRequest
import com.taltania.client.bean.DocStartTranslateRequest
import com.taltania.client.bean.PageInfo
import com.taltania.client.bean.translationAudioRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class DocumentViewModel : BaseTranslationViewModel() {

    /**
     * 文档翻译须知
     */
    var describeData = MutableLiveData<ResultDState<String>>()

    /**
     * 上传文档结果
     */
    var startUploadData = MutableLiveData<ResultDState<String>>()

    /**
     * 翻译文档结果
     */
    var translationDocData = MutableLiveData<ResultDState<String>>()

    /**
     * 检查文档翻译结果
     */
    var checkData = MutableLiveData<ResultDState<String>>()

    /**
     * 开始文档翻译
     */
    var translateData = MutableLiveData<ResultDState<String>>()

    /**
     * 获取文档翻译列表
     */
    var pageData = MutableLiveData<ResultDState<String>>()

    //文档翻译须知
    fun getTranslateDescribe() {
        request(
            { NetworkTranslationApi.service.getTranslateDescribe() }, describeData, false
        )
    }

    //获取文档翻译列表
    fun getTranslateList(pageSize: Int,pageNum: Int) {
        // PageInfo takes pageNum first, so getTranslateList(10, 1) builds PageInfo(1, 10).
        val pageInfo=PageInfo(pageNum,pageSize)
        request(
            { NetworkTranslationApi.service.getTranslateList(
                BodyRequestUtil().cRequest(pageInfo)
            ) },
            pageData, false
        )
    }

    //开始文档翻译
    fun startTranslate(transId: Int) {
        request(
            { NetworkTranslationApi.service.startTranslate(
                BodyRequestUtil().cRequest(DocStartTranslateRequest(transId))
            ) },
            translateData, false
        )
    }

    //检查文档翻译
    fun checkTranslate(fileName: String,fileSize: Long,sourceLanguage: String,targetLanguage: String) {
        // Only metadata about the file is sent here, such as its name and byte size, not the file
        // content.
        val checkTranslationRequest=CheckTranslationRequest(fileName,fileSize,sourceLanguage,targetLanguage)
        request(
            { NetworkTranslationApi.service.checkTranslate(BodyRequestUtil().cRequest(checkTranslationRequest)) },
            checkData, false
        )
    }

    //上传文档
    fun uploadDocFile(file: File?,sourceLanguage: String,targetLanguage: String) {
        // When file is null, no request is made and startUploadData keeps its previous value.
        file?.let { fl ->
            val requestBody = RequestBody.create(MultipartBody.FORM, fl)
            // The server reads three form fields: doc_file, which carries the file content and its
            // name, plus source_language and target_language as plain text parts.
            val requestBodyMap: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("doc_file",file.name, requestBody)
                .addFormDataPart("source_language", sourceLanguage)
                .addFormDataPart("target_language", targetLanguage)
                .build()

            // Upload is the only call here that passes true in the flag slot that translationDoc
            // fills from isShowDialog.
            request(
                { NetworkTranslationApi.service.uploadDocFile(requestBodyMap) },
                startUploadData, true
            )
        }
    }

    fun translationDoc(
        file_t_id: String,
        type: String,
        isShowDialog: Boolean = false
    ) {
        val translationRequest = translationAudioRequest(file_t_id,type)
        // This is the only request here that passes a message string after that flag, and the flag
        // defaults to false.
        request(
            { NetworkTranslationApi.service.translationDoc(BodyRequestUtil().cRequest(translationRequest)) },
            translationDocData, isShowDialog,"确认翻译文档中..."
        )
    }
}
