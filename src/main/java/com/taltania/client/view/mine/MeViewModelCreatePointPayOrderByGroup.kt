/*
 * Subscribes to membership for a listened group by sending a RechargeNewByGroupRequest through the
 * body builder.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.RechargeNewByGroupRequest
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//订阅会员(监听群)
 suspend fun MeViewModel.createPointPayOrderByGroupRequest(keepUpSinRequest: RechargeNewByGroupRequest):BaseTranslationResponse<String>{
    // This posts to createPointPayOrder, the endpoint createPointPayOrderRequest also uses, so the
    // two calls differ only in the request object passed in.
    return  NetworkTranslationApi.getService().createPointPayOrder(BodyRequestUtil().cRequest(keepUpSinRequest))
 }
