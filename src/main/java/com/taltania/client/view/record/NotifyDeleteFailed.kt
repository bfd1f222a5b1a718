/*
 * Shows a deletion-failed toast and redraws the row at position.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 通知删除失败并恢复列表项
 */
private fun AllRecordActivity.notifyDeleteFailed(position: Int) {
    ToastUtils.showShort("删除失败")
    mAdapter.notifyItemChanged(position)
}
