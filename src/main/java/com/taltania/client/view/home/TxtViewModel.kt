/*
 * Sends three kinds of requests to the translation service: a language switch, a text translation
 * and a history detail lookup. Each method builds a request bean, wraps it with
 * BodyRequestUtil().cRequest and passes the network call to the shared request helper. That helper
 * posts the ResultDState outcome into the matching LiveData, which the UI observes.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.SwitchLanguageRequest
import com.taltania.client.bean.TranslateTxtRequest
import com.taltania.client.bean.translationHisDetialsRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

class TxtViewModel : BaseTranslationViewModel() {

    /**
     * Holds the outcome of switchLanguage(). The property and the method share a name; Kotlin
     * tells them apart by whether it is called.
     */
    var switchLanguage = MutableLiveData<ResultDState<String>>()
    var translateTxtLiveData = MutableLiveData<ResultDState<String>>()
    var signLiveData = MutableLiveData<ResultDState<String>>()
    var historyDetailData = MutableLiveData<ResultDState<String>>()

    //切换语言
     fun switchLanguage(
        fromCode: String,
        fromName: String,
        toCode: String,
        toName: String,
    ) {
        // Both the codes and the display names go to the server.
        val request = SwitchLanguageRequest(
            fromCode = fromCode, fromCodeName = fromName, toCode = toCode, toCodeName = toName
        )
        request(
            block = { NetworkTranslationApi.service.switchLanguage(BodyRequestUtil().cRequest(request)) },
            resultState = switchLanguage,
            isShowDialog = false
        )
    }

    /*
      请求翻译接口
   */
     fun translateTxt(
        content: String,
        fromCode: String,
        toCode: String,
    ) {
        val request = TranslateTxtRequest(
            text = content, source_language = fromCode, target_language = toCode
        )
        // Of the three calls, only this one shows a loading dialog while the request runs.
        request(block = {
            NetworkTranslationApi.service.translateTxt(BodyRequestUtil().cRequest(request))
        }, resultState = translateTxtLiveData, isShowDialog = true)
    }

    //获取翻译历史详情
    fun getHistoryDetail(file_t_id:String){
        // The history entry is identified by file_t_id alone.
        val request = translationHisDetialsRequest(
            file_t_id = file_t_id
        )
        request(block = {
            NetworkTranslationApi.service.getHistoryDetail(BodyRequestUtil().cRequest(request))
        }, resultState = historyDetailData, isShowDialog = false)
    }
}
