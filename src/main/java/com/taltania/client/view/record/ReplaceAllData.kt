/*
 * Replaces the cached records while holding dataLock, then shows the same list in the adapter and
 * stops refreshing.
 */
package com.taltania.client.view.record

import com.taltania.client.bean.TranslateHisModel

/**
 * 更新全部数据并完成刷新
 */
private fun SimultaneousRecordFragment.replaceAllData(newData: List<TranslateHisModel>) {
    synchronized(dataLock) {
        allData.clear()
        allData.addAll(newData)
    }
    mAdapter.setList(newData)
    refreshLayout?.finishRefreshing()
}
