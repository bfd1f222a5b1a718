/*
 * Sends updated user info to the service's update_user_info endpoint and returns the wrapped
 * string response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.UpUserInfoRequest
import com.taltania.client.utils.BodyRequestUtil

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun updataUserInfoRequest(upUserInfoRequest: UpUserInfoRequest): BaseTranslationResponse<String> {
     // The request object is turned into a body by a new helper created for this call.
     val body = BodyRequestUtil().cRequest(upUserInfoRequest)
     return NetworkTranslationApi.service.update_user_info(body)
}
