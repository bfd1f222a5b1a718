/*
 * Fetches the contact-us content from the contact_us endpoint, a suspending call with no arguments
 * that returns a string response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//联系我们
suspend fun MeViewModel.getContactUsRequest(): BaseTranslationResponse<String> {

    return  NetworkTranslationApi.getService().contact_us()

}
