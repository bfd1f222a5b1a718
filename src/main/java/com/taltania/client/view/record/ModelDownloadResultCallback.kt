/*
 * Turns a download's boolean outcome into the model or null for the caller; on failure the caller
 * gets null first and then the network retry toast is shown.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel

/**
 * 模型下载结果回调处理类
 * 处理模型下载成功或失败的结果
 */
class ModelDownloadResultCallback(
    private val callback: (TranslateHisModel?) -> Unit,
    private val model: TranslateHisModel
) : (Boolean) -> Unit {
    
    override fun invoke(result: Boolean) {
        if (result) {
            callback.invoke(model)
        } else {
            callback.invoke(null)
            ToastUtils.showShort("网络波动，请稍后重试")
        }
    }
}
