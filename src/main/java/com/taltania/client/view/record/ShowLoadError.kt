/*
 * Ends refreshing, then shows a toast for the failure; a null exception message prints as null.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

/**
 * 显示加载错误提示
 */
private fun SimultaneousRecordFragment.showLoadError(e: Exception) {
    refreshLayout?.finishRefreshing()
    ToastUtils.showShort("加载数据失败: ${e.message}")
}
