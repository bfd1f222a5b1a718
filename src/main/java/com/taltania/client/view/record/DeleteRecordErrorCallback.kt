/*
 * Reports a failed single delete with a log and a toast, then asks the adapter to rebind the row
 * at the given position from its unchanged data.
 */
package com.taltania.client.view.record

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import me.hgj.jetpackmvvm.network.AppException

/**
 * 删除记录失败回调
 */
class DeleteRecordErrorCallback(
    private val activity: CloudRecordsActivity,
    private val position: Int
) : (AppException) -> Unit {
    override fun invoke(error: AppException) {
        Log.e(activity.TAG, "删除记录失败: ${error.errorMsg}")
        ToastUtils.showShort("删除失败: ${error.errorMsg}")
        
        // 恢复列表项
        activity.mAdapter.notifyItemChanged(position)
    }
}
