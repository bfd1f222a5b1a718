/*
 * Suspends on the shared service's membership packages call and returns that string response
 * without changing it.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getMembershipPackagesRequest(): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getMembershipPackages()
