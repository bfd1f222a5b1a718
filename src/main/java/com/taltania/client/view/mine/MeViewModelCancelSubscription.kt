/*
 * Asks the server to cancel the subscription through a suspending call that returns its string
 * response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//取消订阅
suspend fun MeViewModel.cancelSubscriptionRequest(): BaseTranslationResponse<String> {
    // An empty map still goes through cRequest, so no caller-supplied fields go into the body.
    return  NetworkTranslationApi.getService().cancelSubscription(BodyRequestUtil().cRequest(HashMap<String, Any>() ))

}
