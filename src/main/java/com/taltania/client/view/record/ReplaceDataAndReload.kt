/*
 * Replaces the full record list, resets paging to page one, reloads that page and stops the
 * refresh animation.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

// 替换本地数据并重新加载
internal fun replaceDataAndReload(activity: AllRecordActivity, newData: List<TranslateHisModel>) {
    // 同步替换本地数据
    synchronized(activity.dataLock) {
        // Clearing and refilling happen inside dataLock, so other holders of the lock never see a
        // half-filled list.
        activity.allData.clear()
        activity.allData.addAll(newData)
    }
    // 页码重置
    activity.page = 1
    // 重置加载状态
    activity.isNoMoreData = false
    activity.hasShowNoMoreToast = false
    // 重新加载第一页数据
    activity.loadPageData()
    // 停止下拉刷新动画
    activity.data.swipeRefresh.finishRefreshing()
}
