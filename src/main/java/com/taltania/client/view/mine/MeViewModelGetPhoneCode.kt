/*
 * Forwards the phone and the type string to the shared service's phone code call and returns its
 * response unchanged.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getPhoneCodeRequest(phone: String, type: String): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getPhoneCode(phone, type)
