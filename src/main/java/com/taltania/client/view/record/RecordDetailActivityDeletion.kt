/*
 * Updates the record list after delete requests. A single delete removes the adapter row at its
 * position. A multi-select delete leaves edit mode and reloads from page 1. Failures only show a
 * toast.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

fun RecordDetailActivity.onDeleteRecordSucceeded(position: Int) {
    mAdapter.removeAt(position)
    ToastUtils.showShort("删除成功")
}

fun onDeleteRecordFailed() {
    ToastUtils.showShort("删除失败")
}

fun RecordDetailActivity.onDeleteSelectedSucceeded() {
    exitEditMode()
    // 刷新列表
    page = 1
    isNoMoreData = false
    hasShowNoMoreToast = false
    loadPageData()
    ToastUtils.showShort("删除成功")
}

fun onDeleteSelectedFailed() {
    ToastUtils.showShort("删除失败")
}
