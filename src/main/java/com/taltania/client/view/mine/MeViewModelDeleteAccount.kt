/*
 * Requests account deletion through deleteAccount, sending no arguments and returning the server's
 * string response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//注销帐号
suspend fun MeViewModel.deleteAccountRequest(): BaseTranslationResponse<String> {

    return  NetworkTranslationApi.getService() .deleteAccount()

}
