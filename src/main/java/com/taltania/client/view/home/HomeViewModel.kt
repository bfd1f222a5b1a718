/*
 * Wraps the home screen's network calls. Each public method hands the `request` helper a lambda
 * that calls `NetworkTranslationApi.service` and the one `MutableLiveData<ResultDState<String>>`
 * field that belongs to that call. Screens observe those fields to get results. The methods share
 * no other state and can be called in any order.
 */
package com.taltania.client.view.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.SubscribeVipRequest
import com.taltania.client.bean.VerifyQrData
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

class HomeViewModel : BaseTranslationViewModel() {

    /**
     * Starts with a fixed string that nothing here changes; `text` exposes it read-only.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text

    /**
     * These are `var`, so assigning a new object to one leaves observers attached to the old one,
     * which no longer gets results.
     */
    var bannerData = MutableLiveData<ResultDState<String>>()
    var newbieEligibilityData = MutableLiveData<ResultDState<String>>()
    var vipStatusData = MutableLiveData<ResultDState<String>>()
    var subscribeVipData = MutableLiveData<ResultDState<String>>()
    var updateData = MutableLiveData<ResultDState<String>>()
    var featuresData = MutableLiveData<ResultDState<String>>()
    var contactUsData = MutableLiveData<ResultDState<String>>()
    var verify_qr = MutableLiveData<ResultDState<String>>()


    fun getBannerData() {
        request({ NetworkTranslationApi.service.getBanner() }, bannerData, false)
    }

    fun getVerifyQr(scanResult: String) {
        // The body is wrapped by `BodyRequestUtil` inside the lambda, so the wrapping runs only
        // when `request` runs the block.
        request({
            val cRequest = BodyRequestUtil().cRequest(
                VerifyQrData(
                    scanResult
                )
            )
            NetworkTranslationApi.service.getVerifyQR(cRequest)
        }, verify_qr, false)

    }

    fun chkAppUpd() {
        // Sends the installed app's version name as the call's only argument.
        request({ NetworkTranslationApi.service.chkAppUpd(AppUtils.getAppVersionName()) }, updateData, false)
    }

    fun getContactUs() {
        request({ NetworkTranslationApi.service.contact_us() }, contactUsData, false)
    }

    fun getFeaturesFun() {
        request({ NetworkTranslationApi.service.getFeatures() }, featuresData, false)
    }
    
    fun checkNewbieEligibility() {
        request({ NetworkTranslationApi.service.checkNewbieEligibility() }, newbieEligibilityData, false)
    }
    
    fun checkVipStatus() {
        request({ NetworkTranslationApi.service.getVipStatus() }, vipStatusData, false)
    }
    
    fun subscribeVip(planId: String) {
        // The request object is built before the lambda, unlike in `getVerifyQr`. This is the only
        // call that passes `true` as the third argument.
        val subscribeRequest = SubscribeVipRequest(planId)
        request({
            val cRequest = BodyRequestUtil().cRequest(subscribeRequest)
            NetworkTranslationApi.service.subscribeVip(cRequest)
        }, subscribeVipData, true)
    }

}
