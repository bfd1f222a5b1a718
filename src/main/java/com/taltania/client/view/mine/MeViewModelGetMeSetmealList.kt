/*
 * Passes pageNum and pageSize unchanged to the shared service's setmeal list call, so any paging
 * or bounds rules apply there, and returns its response.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getMeSetmealListRequest(
    pageNum: Int,
    pageSize: Int
): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getMeSetmealList(pageNum, pageSize)
