/*
 * Passes pageNum and pageSize unchanged to the shared service's getExpendDetailList call and
 * returns that response, so any paging rules are applied there.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

suspend fun getRechargeDetailListRequest(
    pageNum: Int,
    pageSize: Int
): BaseTranslationResponse<String> =
    NetworkTranslationApi.service.getExpendDetailList(pageNum, pageSize)
