/*
 * Exposes the translation screen's server calls as methods that return nothing and report results
 * through MutableLiveData fields. Each method optionally builds a request bean, wraps it with
 * BodyRequestUtil().cRequest, and passes a lambda calling NetworkTranslationApi.service to the
 * inherited request helper together with the LiveData that receives the ResultDState. Callers
 * observe the field tied to a method, and every call of that method posts to the same field. The
 * billing and session methods checkBalance, createSession, startDeductBalance, keepup and
 * endTranslate send nothing when service_type is empty.
 */
package com.taltania.client.view.home

import androidx.lifecycle.MutableLiveData
import com.taltania.client.R
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.SwitchLanguageRequest
import com.taltania.client.bean.TranslateTxtRequest
import com.taltania.client.bean.UpdateRegionCodeRequest
import com.taltania.client.bean.checkBalanceRequest
import com.taltania.client.bean.endShareSessionRequest
import com.taltania.client.bean.keepUpDeductBalanceRequest
import com.taltania.client.bean.startDeductBalanceRequest
import com.taltania.client.bean.uploadKeyErrorRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

class TranslationViewModel : BaseTranslationViewModel() {

    /**
     * Each field receives the ResultDState of one endpoint. Because the fields are var, an
     * observer bound to the old object stops receiving updates if the field is reassigned.
     */
    var azKeyData = MutableLiveData<ResultDState<String>>()
    var pjStatusData = MutableLiveData<ResultDState<String>>()
    var pjCardData = MutableLiveData<ResultDState<String>>()
    var startDeductBalanceData = MutableLiveData<ResultDState<String>>()
    var checkBalanceData = MutableLiveData<ResultDState<String>>()
    var createSessionData = MutableLiveData<ResultDState<String>>()
    var keepupData = MutableLiveData<ResultDState<String>>()
    var keyErrorData = MutableLiveData<ResultDState<String>>()
    var endShareSessionData = MutableLiveData<ResultDState<String>>()
    var endTranslationData = MutableLiveData<ResultDState<String>>()
    var switchLanguage = MutableLiveData<ResultDState<String>>()
    var mineInfoData = MutableLiveData<ResultDState<String>>()
    var featuresData = MutableLiveData<ResultDState<String>>()
    var createShareSessionData = MutableLiveData<ResultDState<String>>()

    /**
     * This list has nine entries and is indexed 0 to 8 by scene. Indices 5, 7 and 8 all resolve to
     * scene5, so for example index 7 shows the same icon as index 5.
     */
    val mIconList = mutableListOf<Int>(
        R.drawable.scene0,
        R.drawable.scene1,
        R.drawable.scene2,
        R.drawable.scene3,
        R.drawable.scene4,
        R.drawable.scene5,
        R.drawable.scene6,
        R.drawable.scene5,
        R.drawable.scene5
    )

    /**
     * This call has no request body, and the response is delivered to mineInfoData.
     */
    fun getMeInfo() {
        request({ NetworkTranslationApi.service.getMeInfo() }, mineInfoData, false)
    }

    fun getFeaturesFun() {
        request({ NetworkTranslationApi.service.getFeatures() }, featuresData, false)
    }

    fun checkBalance(service_type: String) {
        // An empty service_type returns before any request is made, so checkBalanceData is not
        // updated and its observers receive nothing for this call.
        if (service_type.isEmpty()) {
            return
        }
        var request = checkBalanceRequest(service_type)
        // Passes true as the third argument to request, while getMeInfo, getPJStatus and
        // createSession pass false.
        request({ NetworkTranslationApi.service.checkBalance(BodyRequestUtil().cRequest(request)) }, checkBalanceData, true)
    }

    fun getPJStatus() {
        request({ NetworkTranslationApi.service.getPJ() }, pjStatusData, false)
    }

    fun getPJCard() {
        request({ NetworkTranslationApi.service.getPJCardClaim() }, pjCardData, false)
    }

    /**
     * When service_type is null, whether by default or explicitly, it is handed to getAzKey
     * unchanged, so the service decides how a missing type is treated.
     */
    fun getAzKey(service_type: String? = null) {
        request({ NetworkTranslationApi.service.getAzKey(service_type) }, azKeyData, true)
    }

    fun createSession(service_type: String) {
        if (service_type.isEmpty()) {
            return
        }
        // Builds a checkBalanceRequest rather than a session-specific bean, so the createSession
        // body has the same shape as the checkBalance body.
        var request = checkBalanceRequest(service_type)
        request({ NetworkTranslationApi.service.createSession(BodyRequestUtil().cRequest(request)) }, createSessionData, false)
    }

    fun startDeductBalance(service_type: String, characters_used: String, source_name: String, target_name: String, is_pause: Boolean, simultaneous_type: String, k_id: String) {
        if (service_type.isEmpty()) {
            return
        }
        // All seven arguments go into the bean in declaration order, and only service_type is
        // checked before sending.
        var request = startDeductBalanceRequest(service_type, characters_used, source_name, target_name, is_pause, simultaneous_type, k_id)
        request({ NetworkTranslationApi.service.startDeductBalance(BodyRequestUtil().cRequest(request)) }, startDeductBalanceData, false)
    }

    fun keepup(service_type: String, characters_used: String, source_name: String, target_name: String) {
        if (service_type.isEmpty()) {
            return
        }
        // keepup and endTranslate both send a keepUpDeductBalanceRequest and differ only in the
        // endpoint and the LiveData that receives the result.
        var request = keepUpDeductBalanceRequest(service_type, characters_used, source_name, target_name)
        request({ NetworkTranslationApi.service.keepup(BodyRequestUtil().cRequest(request)) }, keepupData, false)
    }

    fun endTranslate(service_type: String, characters_used: String, source_name: String, target_name: String,is_pause: Boolean = false) {
        if (service_type.isEmpty()) {
            return
        }
        // The request carries only the four fields of keepUpDeductBalanceRequest.
        var request = keepUpDeductBalanceRequest(service_type, characters_used, source_name, target_name)
        request({ NetworkTranslationApi.service.endTranslate(BodyRequestUtil().cRequest(request)) }, endTranslationData, true)
    }

    fun uploadKeyError(k_id: String, error_code: String, error_msg: String) {
        // Unlike the billing calls, this method has no guard, so an empty k_id is still sent.
        var request = uploadKeyErrorRequest(k_id, error_code, error_msg)
        request({ NetworkTranslationApi.service.uploadKeyError(BodyRequestUtil().cRequest(request)) }, keyErrorData, false)
    }

    fun switchLanguage(fromCode: String, fromName: String, toCode: String, toName: String) {
        // The constructor receives the codes and names interleaved as from code, from name, to
        // code, to name, which is a different order from this method's own parameters.
        var request = SwitchLanguageRequest(fromCode, fromName, toCode, toName)
        request({ NetworkTranslationApi.service.switchLanguage(BodyRequestUtil().cRequest(request)) }, switchLanguage, false)
    }

    /**
     * Each of the later LiveData fields is declared directly above the method that posts to it.
     */
    var translateTxtLiveData = MutableLiveData<ResultDState<String>>()
    fun translateTxt(content: String, fromCode: String, toCode: String) {
        var request = TranslateTxtRequest(content, fromCode, toCode)
        request({ NetworkTranslationApi.service.translateTxt(BodyRequestUtil().cRequest(request)) }, translateTxtLiveData, true)
    }

    var updateRegionLiveData = MutableLiveData<ResultDState<String>>()
    fun updateRegionCode(regionCode: String) {
        var request = UpdateRegionCodeRequest(regionCode)
        request({ NetworkTranslationApi.service.updateRegionCode(BodyRequestUtil().cRequest(request)) }, updateRegionLiveData, true)
    }

    var getRegionLiveData = MutableLiveData<ResultDState<String>>()
    fun getAzureVoiceRegionList() {
        request({ NetworkTranslationApi.service.getAzureVoiceRegionList() }, getRegionLiveData, true)
    }

    /**
     * Receives the status for the sharingId passed to getShareSessionStatus.
     */
    var getShareSessionStatusData = MutableLiveData<ResultDState<String>>()

    fun createShareSession(fromCode: String, toCode: String, fromName: String, toName: String) {
        request({ NetworkTranslationApi.service.createShareSession() }, createShareSessionData, false)
    }

    fun endShareSession(sessionId: String) {
        // The session id is wrapped in a request body, whereas getShareSessionStatus passes its id
        // directly as an argument.
        val requestBody = endShareSessionRequest(sessionId)
        request({ NetworkTranslationApi.service.endShareSession(BodyRequestUtil().cRequest(requestBody)) }, endShareSessionData, false)
    }

    fun getShareSessionStatus(sharingId: String) {
        // sharingId is passed to the service without being checked for emptiness.
        request({ NetworkTranslationApi.service.getShareSessionStatus(sharingId) }, getShareSessionStatusData, false)
    }
}
