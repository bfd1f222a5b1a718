/*
 * Turns a callback-style download result into a coroutine result by completing the given deferred
 * with the model, which may be null.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel
import kotlinx.coroutines.CompletableDeferred

/**
 * 下载结果回调
 */
internal class DownloadResultCallback(
    private val downloadResult: CompletableDeferred<TranslateHisModel?>
) : (TranslateHisModel?) -> Unit {
    override fun invoke(downloadedModel: TranslateHisModel?) {
        downloadResult.complete(downloadedModel)
    }
}
