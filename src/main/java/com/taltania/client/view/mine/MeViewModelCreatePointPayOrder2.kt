/*
 * Follows the same flow as createPointPayOrderRequest but calls the createPointPayOrder2 endpoint.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.RechargeNewRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//创建支付订单2
suspend fun MeViewModel.createPointPayOrder2Request(keepUpSinRequest: RechargeNewRequest): BaseTranslationResponse<String> {
    // It takes the same RechargeNewRequest type and returns the server's string response
    // unchanged.
    return  NetworkTranslationApi.getService().createPointPayOrder2(BodyRequestUtil().cRequest(keepUpSinRequest))

}
