/*
 * Holds a fixed placeholder string as read-only LiveData and exposes featuresData, which
 * getFeaturesFun fills by passing the service's getFeatures call to the request helper.
 */
package com.taltania.client.view.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultDState

class DashboardViewModel : BaseTranslationViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text


    var featuresData: MutableLiveData<ResultDState<String>> = MutableLiveData()

    //获取 features 信息
    fun getFeaturesFun() {
        // Nothing is returned here, so callers must observe featuresData to see the state request
        // posts for this call.
        request(
            {
                NetworkTranslationApi.service.getFeatures()
            },
            featuresData,
            false
        )
    }

}
