/*
 * Sends a UpUserInfoRequest2 to the same update_user_info endpoint that updataUserInfoRequest
 * uses.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.UpUserInfoRequest2
import com.taltania.client.utils.BodyRequestUtil

import me.hgj.jetpackmvvm.network.BaseTranslationResponse

internal suspend fun updataUserInfo2Request(upUserInfoRequest: UpUserInfoRequest2): BaseTranslationResponse<String> {
     // Only the request type differs from updataUserInfoRequest; the body is built the same way.
     val body = BodyRequestUtil().cRequest(upUserInfoRequest)
     return NetworkTranslationApi.service.update_user_info(body)
}
