/*
 * Stops the refresh indicator, and does nothing while refreshLayout is null.
 */
package com.taltania.client.view.record

/**
 * 完成刷新状态
 */
private fun SimultaneousRecordFragment.refreshFinished() {
    refreshLayout?.finishRefreshing()
}
