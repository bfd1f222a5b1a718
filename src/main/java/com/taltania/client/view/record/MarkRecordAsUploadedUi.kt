/*
 * Sets cloudId and uploaded on the first adapter item whose time matches the record and redraws
 * only that row; without a match nothing changes.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

private suspend fun RecordDetailActivity.markRecordAsUploadedUi(
    record: TranslateHisModel,
    cloudId: Int
) {
    val adapterIndex = mAdapter.data.indexOfFirst { it.time == record.time }
    if (adapterIndex != -1) {
        mAdapter.data[adapterIndex].cloudId = cloudId.toString()
        mAdapter.data[adapterIndex].uploaded = true
        mAdapter.notifyItemChanged(adapterIndex)
    }
}
