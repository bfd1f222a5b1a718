/*
 * Suspends while the shared translation service fetches the cost explanation, and hands back its
 * response unchanged.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getCostExplainRequest(): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getCostExplain()
