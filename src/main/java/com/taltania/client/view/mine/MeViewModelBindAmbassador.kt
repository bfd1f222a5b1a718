/*
 * Sends the given u_s_id to the bind_ambassador endpoint and returns the server's string response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import com.taltania.client.bean.BindAmbassadorData
import com.taltania.client.utils.BodyRequestUtil
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//请求绑定大使
suspend fun MeViewModel.bindAmbassadorRequest(u_s_id: String): BaseTranslationResponse<String> {
    // The id is wrapped in BindAmbassadorData before cRequest builds the request body.
    return NetworkTranslationApi.getService().bind_ambassador(BodyRequestUtil().cRequest(BindAmbassadorData(u_s_id)))

}
