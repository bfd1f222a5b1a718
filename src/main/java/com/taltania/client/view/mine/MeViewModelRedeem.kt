/*
 * Redeems a code by sending it together with uSId to the service's redeem endpoint.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.ReemCodeData
import com.taltania.client.utils.BodyRequestUtil

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun redeemRequest(code: String,uSId: String): BaseTranslationResponse<String> {
     // Both strings are packed into one ReemCodeData before being turned into the request body.
     val body = BodyRequestUtil().cRequest(ReemCodeData(code,uSId))
     return NetworkTranslationApi.service.redeem(body)
}
