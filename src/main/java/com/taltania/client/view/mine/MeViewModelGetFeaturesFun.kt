/*
 * Suspends on the shared translation service's features call and returns its string response
 * without changing it.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getFeaturesFunRequest(): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getFeatures()
