/*
 * Sends a payment order to the service's payOrder2 endpoint and returns the wrapped string
 * response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.PayNewRequest
import com.taltania.client.utils.BodyRequestUtil

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun payOrder2Request(keepUpSinRequest: PayNewRequest): BaseTranslationResponse<String> {
     // The request is turned into a body by a new helper instance, the same way as the other order
     // calls.
     val body = BodyRequestUtil().cRequest(keepUpSinRequest)
     return NetworkTranslationApi.service.payOrder2(body)
}
