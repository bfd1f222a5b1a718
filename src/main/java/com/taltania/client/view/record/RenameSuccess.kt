/*
 * Extension on SimultaneousRecordFragment that applies a new title to the in-memory record,
 * redraws only that list row, and shows a toast.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils
import com.taltania.client.bean.TranslateHisModel

    private suspend fun SimultaneousRecordFragment.renameSuccess(
        record: TranslateHisModel,
        title: String,
        position: Int
    ) {
        // 更新标题
        record.title = title

        // 刷新UI
        mAdapter.notifyItemChanged(position)

        ToastUtils.showShort("重命名成功")
    }
