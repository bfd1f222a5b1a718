/*
 * Sends a payment order to the translation service's payOrder endpoint and returns the wrapped
 * string response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.PayNewRequest
import com.taltania.client.utils.BodyRequestUtil

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun payOrderRequest(keepUpSinRequest: PayNewRequest): BaseTranslationResponse<String> {
     // A fresh body helper is built on each call to turn the request object into the request body.
     val body = BodyRequestUtil().cRequest(keepUpSinRequest)
     return NetworkTranslationApi.service.payOrder(body)
}
