/*
 * Marks the row with an equal time as uploaded and redraws only that row.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

// 标记记录已上传 - 仅通知指定位置刷新
internal fun markRecordUploaded(activity: AllRecordActivity, cloudId: Int, record: TranslateHisModel) {
    // 找到记录在当前列表中的位置
    val position = activity.mAdapter.data.indexOfFirst { it.time == record.time }

    // If no row shares the time, the index is -1 and nothing changes; with duplicate times, only
    // the first match is updated.
    if (position >= 0) {
        // 更新本地数据状态
        activity.mAdapter.data[position].cloudId = cloudId.toString()
        activity.mAdapter.data[position].isUploaded = true

        // 仅通知指定位置刷新
        activity.mAdapter.notifyItemChanged(position)
    }
}
