/*
 * Forwards the email and the type string to the shared service's email code call and returns that
 * response unchanged.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getEmailCodeRequest(email: String, type: String): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getEmailCode(email, type)
