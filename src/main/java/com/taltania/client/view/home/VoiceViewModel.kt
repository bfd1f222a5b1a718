/*
 * Wraps the translation backend calls a voice screen needs and reports each outcome through a
 * LiveData field. Each method with arguments follows one path: build a request bean, turn it into
 * a body with BodyRequestUtil().cRequest inside the lambda handed to request, call the matching
 * NetworkTranslationApi.service endpoint, and let request publish a ResultDState into the field
 * passed alongside. Observers read replies only from these fields, so the field paired with each
 * call decides where its result lands.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.KeepUpRequest
import com.taltania.client.bean.SwitchLanguageRequest
import com.taltania.client.bean.TranslateTxtRequest
import com.taltania.client.bean.UpdateRegionCodeRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

class VoiceViewModel :BaseTranslationViewModel() {
    var keepupSignData = MutableLiveData<ResultDState<String>>()
    var keepupData = MutableLiveData<ResultDState<String>>()
    var microsoftSinData = MutableLiveData<ResultDState<String>>()
    var microsoftSin12Data = MutableLiveData<ResultDState<String>>()
    var microsoftPuTongData = MutableLiveData<ResultDState<String>>()
    var microsoftVoiceData = MutableLiveData<ResultDState<String>>()
    var endTranslationData = MutableLiveData<ResultDState<String>>()
    var switchLanguage = MutableLiveData<ResultDState<String>>()
    var mineInfoData = MutableLiveData<ResultDState<String>>()
    var translateTxtLiveData = MutableLiveData<ResultDState<String>>()
    var updateRegionLiveData = MutableLiveData<ResultDState<String>>()
    var getRegionLiveData = MutableLiveData<ResultDState<String>>()

    fun getMeInfo() {
        // Sends no body and passes isShowDialog = false, publishing the reply to mineInfoData.
        request({ NetworkTranslationApi.service.getMeInfo() }, mineInfoData,isShowDialog = false)
    }
    fun keepup(keepupKey: String,operateType: Int ) {
        // An empty key returns before any request, so keepupData gets no new state for that call.
        if (keepupKey.isEmpty())return

        // The send time goes in as epoch milliseconds in string form, e.g. a millis value of 1234
        // becomes "1234", next to operateType.
        val request = KeepUpRequest( keepupKey, System.currentTimeMillis().toString(),operateType)
        request({
            val body = BodyRequestUtil().cRequest(request)
            NetworkTranslationApi.service.keepup(body )
        }, keepupData,isShowDialog = false)
    }
    //结束翻译
    fun endTranslate(keepupKey: String) {
        // Same empty-key guard as keepup, so endTranslationData stays unchanged then.
        if (keepupKey.isEmpty())return

        // Built from only the key and timestamp, so operateType is whatever the KeepUpRequest
        // constructor supplies without it.
        val request = KeepUpRequest( keepupKey, System.currentTimeMillis().toString())
        request({
            val body = BodyRequestUtil().cRequest(request)
            NetworkTranslationApi.service.endTranslate(body )
        }, endTranslationData,isShowDialog = false)
    }
    //切换语言
    fun switchLanguage(fromCode: String, fromName: String, toCode: String, toName: String) {
        // Replies land in the switchLanguage field, which shares this method's name.
        val request = SwitchLanguageRequest( fromCode, fromName,toCode,toName)
        request({
            val body = BodyRequestUtil().cRequest(request)
            NetworkTranslationApi.service.switchLanguage(body )
        }, switchLanguage,isShowDialog = false)
    }
    fun translateTxt(content: String, fromCode: String, toCode: String) {

        val request = TranslateTxtRequest( content, fromCode,toCode)
        request({
            val body = BodyRequestUtil().cRequest(request)
            NetworkTranslationApi.service.translateTxt(body )
        }, translateTxtLiveData,true)
    }

    //同步定位区域
    fun updateRegionCode(regionCode: String) {

        val request = UpdateRegionCodeRequest( regionCode)
        request({
            val body = BodyRequestUtil().cRequest(request)
            NetworkTranslationApi.service.updateRegionCode(body )
        }, updateRegionLiveData,true)
    }
    //获取语音区域列表
    fun getAzureVoiceRegionList() {
        // Calls the endpoint with no body and posts the region list reply to getRegionLiveData.
        request({ NetworkTranslationApi.service.getAzureVoiceRegionList() }, getRegionLiveData,true)
    }
}
