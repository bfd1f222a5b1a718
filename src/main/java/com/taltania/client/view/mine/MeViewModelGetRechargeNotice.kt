/*
 * Fetches the recharge notice from the translation service and passes back the wrapped string
 * response as is.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun getRechargeNoticeRequest(): BaseTranslationResponse<String> {
     return NetworkTranslationApi.service.getRechargeNotice()
}
