/*
 * Suspends on the shared translation service's point list call and returns that string response
 * directly.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getPointListRequest(): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getPointList()
