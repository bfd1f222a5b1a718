/*
 * Stops the refresh layout's refreshing state and toasts that loading failed.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

private suspend fun RecordDetailActivity.loadDataFailed() {
    data.refreshLayout.finishRefreshing()
    ToastUtils.showShort("加载失败")
}
