/*
 * Sends a payment order and returns the wrapped string response from the service.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.PayNewRequest
import com.taltania.client.utils.BodyRequestUtil

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun payOrderV13Request(keepUpSinRequest: PayNewRequest): BaseTranslationResponse<String> {
     val body = BodyRequestUtil().cRequest(keepUpSinRequest)
     // This goes to the same payOrder endpoint as payOrderRequest, so both functions send the same
     // body to the same call.
     return NetworkTranslationApi.service.payOrder(body)
}
