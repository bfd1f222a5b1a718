/*
 * Handles the result of a record download: it closes the loading dialog, then either shows a
 * success toast and opens the record locally or, when the model is null, shows a failure toast.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customview.CustomLoadingDialog

/**
 * 下载记录回调实现
 */
internal class DownloadRecordCallback(
    private val loadingDialog: CustomLoadingDialog,
    private val activity: CloudRecordsActivity
) : (TranslateHisModel?) -> Unit {
    override fun invoke(downloadedModel: TranslateHisModel?) {
        // The dialog is dismissed first, so it closes on both outcomes.
        loadingDialog.dismiss()
        if (downloadedModel != null) {
            ToastUtils.showShort("下载成功")
            activity.openLocalRecord(downloadedModel)
        } else {
            ToastUtils.showShort("下载失败")
        }
    }
}
