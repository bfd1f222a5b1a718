/*
 * Fetches contact information through getContactInfo with no arguments and returns the server's
 * string response as it arrives.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun MeViewModel.getContactInfoRequest(): BaseTranslationResponse<String> {
    return NetworkTranslationApi.getService().getContactInfo()

}
