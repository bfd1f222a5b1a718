/*
 * Leaves edit mode, then reloads from page one with the end-of-list flags reset.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

internal suspend fun SimultaneousRecordFragment.deleteSelectedItemsSucceeded() {
    exitEditMode()
    page = 1
    isNoMoreData = false
    hasShowNoMoreToast = false
    loadPageData()
    ToastUtils.showShort("删除成功")
}
