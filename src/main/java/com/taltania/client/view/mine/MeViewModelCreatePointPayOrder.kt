/*
 * Creates a payment order by sending a RechargeNewRequest through createPointPayOrder.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.RechargeNewRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//创建支付订单
suspend fun MeViewModel.createPointPayOrderRequest(keepUpSinRequest: RechargeNewRequest): BaseTranslationResponse<String> {
   // The request object is handed straight to cRequest to build the body, and this function checks
   // none of its fields.
   return NetworkTranslationApi.getService().createPointPayOrder(BodyRequestUtil().cRequest(keepUpSinRequest))

}
