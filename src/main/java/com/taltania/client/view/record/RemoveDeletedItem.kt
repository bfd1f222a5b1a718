/*
 * Removes the adapter row at position and shows a deletion-success toast.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 删除指定位置的项目
 */
private fun AllRecordActivity.removeDeletedItem(position: Int) {
    mAdapter.removeAt(position)
    ToastUtils.showShort("删除成功")
}
