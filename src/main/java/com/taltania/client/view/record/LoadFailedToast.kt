/*
 * Shows a short load-failed toast and ends the activity's pull-to-refresh animation.
 */
package com.taltania.client.view.record

import com.blankj.utilcode.util.ToastUtils

// 数据加载失败
internal fun showLoadFailed(activity: AllRecordActivity) {
    ToastUtils.showShort("加载数据失败")
    // 停止下拉刷新动画
    activity.data.swipeRefresh.finishRefreshing()
}
