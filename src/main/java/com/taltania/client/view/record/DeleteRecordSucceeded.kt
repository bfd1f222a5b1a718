/*
 * Removes the deleted row at position from mAdapter, then confirms by toast.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

internal suspend fun SimultaneousRecordFragment.deleteRecordSucceeded(position: Int) {
    mAdapter.removeAt(position)
    ToastUtils.showShort("删除成功")
}
