/*
 * Replaces the cached records under dataLock, shows them in the adapter, stops refreshing, then
 * logs the count.
 */
package com.taltania.client.view.record

import android.util.Log

import com.taltania.client.bean.TranslateHisModel

/**
 * 更新全部数据并完成刷新 - 带日志版本
 */
private fun SimultaneousRecordFragment.replaceAllDataAndLog(newData: List<TranslateHisModel>) {
    synchronized(dataLock) {
        allData.clear()
        allData.addAll(newData)
    }
    mAdapter.setList(newData)
    refreshLayout?.finishRefreshing()
    // An empty list logs "Loaded 0 records".
    Log.d(TAG, "Loaded ${newData.size} records")
}
