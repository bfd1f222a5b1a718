/*
 * Stops the refresh indicator if refreshLayout exists; otherwise it does nothing.
 */
package com.taltania.client.view.record

/**
 * 完成刷新状态
 */
private fun SimultaneousRecordFragment.refreshFinishedAgain() {
    refreshLayout?.finishRefreshing()
}
