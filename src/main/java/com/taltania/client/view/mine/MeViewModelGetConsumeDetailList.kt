/*
 * Fetches one page of the consumption detail list, passing pageNum and pageSize straight to
 * getConsumeDetailList without checking their range.
 */
package com.taltania.client.view.mine

import com.taltania.client.api.NetworkTranslationApi
import me.hgj.jetpackmvvm.network.BaseTranslationResponse

//消费明细
suspend fun MeViewModel.getConsumeDetailListRequest(pageNum:Int,pageSize:Int): BaseTranslationResponse<String> {
    return NetworkTranslationApi.getService().getConsumeDetailList(pageNum, pageSize)
}
