/*
 * Exposes the translation-history and cloud-recording network operations to the view layer. Every
 * operation except downloadFile wraps a NetworkTranslationApi service call in request and pairs it
 * with one MutableLiveData field, which the view observes for the outcome. downloadFile is a
 * suspend function that hands the raw Response back to its caller instead. Both cloud-record
 * deletions report into the same LiveData.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import retrofit2.Response
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.TranslateIdInfo
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState
import okhttp3.ResponseBody

class TranslationHisViewModel : BaseTranslationViewModel() {

    var pageData = MutableLiveData<ResultDState<String>>()

    var cloudRecordsListData = MutableLiveData<ResultDState<String>>()

    /**
     * Shared by deleteCloudRecord and batchDeleteCloudRecords, so an observer cannot tell from
     * this field alone which of the two produced a result.
     */
    var deleteCloudRecordData = MutableLiveData<ResultDState<String>>()

    var delData = MutableLiveData<ResultDState<String>>()

    var delVoiceData = MutableLiveData<ResultDState<String>>()

    fun getTranslateList(pageSize: Int, pageNum: Int, type: Int) {
        // The arguments are reordered here: pageNum is sent before pageSize, the reverse of this
        // method's parameter order.
        request({ NetworkTranslationApi.service.getTranslationHistory(pageNum, pageSize,
            when(type){
                // Maps the numeric filter to a type string. For example, type 1 sends "audio", and
                // any value outside 0..2 sends null.
                0->"document"
                1->"audio"
                2->"image"
                else -> null
            }
        ) }, pageData, false)
    }

    /**
     * 删除历史记录
     */
    fun delTranslate(translateId: String) {
        val zcBody = TranslateIdInfo(translateId)
        request({
            NetworkTranslationApi.service.delTranslate(
                BodyRequestUtil().cRequest(zcBody)
            )
        }, delData, false)
    }

    /**
     * 删除语音历史记录
     */
    fun deleteVoiceTranslate(translateId: String) {
        val zcBody = TranslateIdInfo(translateId)
        request({
            NetworkTranslationApi.service.deleteVoiceTranslate(
                BodyRequestUtil().cRequest(zcBody)
            )
        }, delVoiceData, false)
    }

    //获取云端录音列表
    fun getCloudRecordList(pageSize: Int, pageNum: Int) {
        request({
            NetworkTranslationApi.service.getCloudRecordList(
                pageNum, pageSize
            )
        }, cloudRecordsListData, false)
    }
    //删除云端录音
    fun deleteCloudRecord(recordId: String) {
        // A single id goes under "collection_id", while the batch variant sends a list of ints
        // under "collection_ids".
        val params = HashMap<String,Any>()
        params["collection_id"] = recordId
        request({
            NetworkTranslationApi.service.deleteCloudRecord(
                BodyRequestUtil().cRequest(params)
            )

        }, deleteCloudRecordData, false)
    }

    //下载云端录音/文档
    suspend fun downloadFile(url: String): Response<ResponseBody> {
        // This must be called from a coroutine. The Response comes back unchecked and does not go
        // through request, so the caller must handle errors and close the body.
        return NetworkTranslationApi.service.downloadFile(url)
    }

    /**
     * 批量删除云端语音/文档
     */
    fun batchDeleteCloudRecords(recordIds: List<Int>) {
        val params = HashMap<String,Any>()
        params["collection_ids"] = recordIds
        request({
            NetworkTranslationApi.service.batchDeleteCloudRecords(
                BodyRequestUtil().cRequest(params)
            )
        }, deleteCloudRecordData, false)
    }
}
