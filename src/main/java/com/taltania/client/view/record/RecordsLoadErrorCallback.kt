/*
 * Handles a failed cloud records load by logging and toasting the error message; the list, paging
 * flags and load-more state are not touched.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * 记录数据加载失败回调
 */
class RecordsLoadErrorCallback(
    private val activity: CloudRecordsActivity
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.e(activity.TAG, "获取云端记录失败: ${error.errorMsg}")
        ToastUtils.showShort("获取云端记录失败: ${error.errorMsg}")
    }
}
