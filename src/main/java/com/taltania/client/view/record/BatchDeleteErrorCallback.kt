/*
 * Reports a failed batch delete by logging and toasting the error message, leaving the list and
 * edit mode unchanged.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * 批量删除失败回调
 */
class BatchDeleteErrorCallback(
    private val activity: CloudRecordsActivity
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.e(activity.TAG, "批量删除记录失败: ${error.errorMsg}")
        ToastUtils.showShort("删除失败: ${error.errorMsg}")
    }
}
