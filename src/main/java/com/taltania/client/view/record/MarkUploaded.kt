/*
 * Marks one adapter row as uploaded by matching the record's time, then redraws only that row.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

/**
 * 将记录标记为已上传并更新UI
 */
private fun SimultaneousRecordFragment.markUploaded(cloudId: Int, record: TranslateHisModel) {
    val position = mAdapter.data.indexOfFirst { it.time == record.time }
    // indexOfFirst returns -1 when no time matches, so nothing changes.
    if (position >= 0) {
        mAdapter.data[position].cloudId = cloudId.toString()
        mAdapter.data[position].isUploaded = true
        mAdapter.notifyItemChanged(position)
    }
}
